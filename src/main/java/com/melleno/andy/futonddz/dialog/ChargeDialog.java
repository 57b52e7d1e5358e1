/*
 * Builds a fixed-size dialog with a close button and one tappable row per coin pack. Tapping a row
 * stores that pack in currentChargeConfig and opens the shared confirmation dialog, which is wired
 * to mHandler so its replies come back on the main thread. Subclasses supply onCharge and may
 * override the row texts, the confirmation style, the height and onClosePayDialog. Once a pack is
 * paid, onChargeResult credits coin plus bonus through the activity and closes this dialog.
 */
package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.kaix.ddz.R;
import com.melleno.andy.futonddz.activitys.GameActivity;
import com.melleno.andy.futonddz.domain.ChargeConfig;
import com.melleno.andy.futonddz.domain.GameConfig;

/**
 * Lists the coin packs of GameConfig.chargeConfigs. A tapped pack is confirmed in a GamePayDialog,
 * whose confirm (message 2) pays through onCharge and whose close (MSG_CLOSE_PAY_DIALOG) calls
 * onClosePayDialog. How a pack is paid is the flavour's.
 */
public abstract class ChargeDialog extends BaseDialog {

    /**
     * Set on each tap before the confirmation shows, so onCharge and onChargeResult act on the
     * pack tapped last.
     */
    protected ChargeConfig currentChargeConfig;

    protected GamePayDialog mConfirmChargeDialog;

    /**
     * Bound to the main looper, so handling runs on the UI thread whichever thread sends the
     * messages; codes other than these two are consumed and ignored.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 2) {
                onCharge();
            } else if (msg.what == GameActivity.MSG_CLOSE_PAY_DIALOG) {
                onClosePayDialog();
            }
            return true;
        }
    });

    protected float getDialogHeight(Resources resources) {
        // 300 dp converted to pixels; at density 2.0 this is 600 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, resources.getDisplayMetrics());
    }

    protected GamePayDialog.GamePayDialogConfig getGamePayDialogConfig() {
        return GamePayDialog.GamePayDialogConfig.CHARGE_2;
    }

    protected String getMainHintStr(ChargeConfig chargeConfig) {
        return chargeConfig.type + "元充" + chargeConfig.coin + "银币";
    }

    protected String getSubTitleHintStr(ChargeConfig chargeConfig) {
        // A pack with bonus 100 shows "+100" after the main text; a bonus of 0 adds nothing.
        return chargeConfig.bonus == 0 ? "" : "+" + chargeConfig.bonus;
    }

    protected abstract void onCharge();

    protected void onClosePayDialog() {
    }

    protected void showConfirmChargeDialog() {
        // One confirmation dialog is reused across taps, and its style and reply messages are
        // reset before every show.
        if (mConfirmChargeDialog == null) {
            mConfirmChargeDialog = new GamePayDialog();
        }
        mConfirmChargeDialog.setConfig(getGamePayDialogConfig());
        // New Message objects are obtained for every show, both targeting mHandler.
        mConfirmChargeDialog.setMessages(mHandler.obtainMessage(2), mHandler.obtainMessage(GameActivity.MSG_CLOSE_PAY_DIALOG));
        mConfirmChargeDialog.show(getActivityFailSafe().getSupportFragmentManager(), "confirm_charge_dialog");
    }

    /**
     * A paid pack: its coins and bonus go to the user, are saved and show on the table at once.
     */
    public void onChargeResult() {
        ((GameActivity) getActivityFailSafe()).creditCoins(currentChargeConfig.coin + currentChargeConfig.bonus);
        // Runs after crediting; for example, a pack of 600 coins with bonus 100 adds 700.
        // dismissAllowingStateLoss still closes the dialog after the activity has saved its state,
        // where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentDialogHost dialog = new FragmentDialogHost(this, getActivityFailSafe());
        View contentView = LayoutInflater.from(getActivityFailSafe()).inflate(R.layout.charge_dialog, null);
        contentView.findViewById(R.id.charge_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Resources resources = getActivityFailSafe().getResources();
        ViewGroup list = (ViewGroup) contentView.findViewById(R.id.charge_dialog_list);
        ChargeConfig[] configs = GameConfig.getInstance().chargeConfigs;
        // A null pack list leaves the list empty instead of failing.
        for (int i = 0; configs != null && i < configs.length; i++) {
            final ChargeConfig config = configs[i];
            TextView item = new TextView(getActivityFailSafe());
            item.setText(getMainHintStr(config) + "  " + getSubTitleHintStr(config));
            item.setTextColor(resources.getColor(R.color.dialog_text));
            item.setBackgroundResource(R.drawable.charge_item);
            // setPadding takes raw pixels, so this padding does not scale with screen density.
            item.setPadding(16, 12, 16, 12);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentChargeConfig = config;
                    showConfirmChargeDialog();
                }
            });
            list.addView(item);
        }
        dialog.setContentView(contentView);
        // A transparent window background lets only the inflated layout show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        // The window's current attributes are copied and only the size is changed, so every other
        // attribute keeps its value.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The width is fixed at 400 dp, while the height comes from getDialogHeight so that a
        // subclass can change it.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, resources.getDisplayMetrics());
        lp.height = (int) getDialogHeight(resources);
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

}
