/*
 * A plain Dialog built with the host fragment's theme; the host is read only for that theme and is
 * not kept.
 */
package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The Dialog a BaseDialog builds in onCreateDialog, in the fragment's theme.
 */
public class FragmentDialogHost extends Dialog {

    public FragmentDialogHost(BaseDialog host, Context context) {
        super(context, host.getTheme());
    }

}
