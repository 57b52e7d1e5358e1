package com.melleno.andy.futonddz.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class BaseDialog extends DialogFragment {

    protected FragmentActivity activityFailSafe;

    /**
     * Returns the stored activity while detached, and null if setActivityFailSafe was never
     * called.
     */
    public FragmentActivity getActivityFailSafe() {
        FragmentActivity activity = getActivity();
        return activity == null ? activityFailSafe : activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL: the other styles make the support DialogFragment request a window feature
        // after onCreateDialog has set the content, which throws, and STYLE_NO_INPUT takes no touches.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing and then adding in one transaction lets an instance that is already shown be
        // shown again. Allowing state loss avoids an exception when this is called after state is
        // saved.
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(this);
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void setActivityFailSafe(FragmentActivity activity) {
        this.activityFailSafe = activity;
    }

}
