/*
 * Shows a full-screen purchase dialog whose images come from a GamePayDialogConfig entry. Callers
 * set the config, optional override images and the confirm and close Messages before it is shown.
 * onCreateDialog inflates the layout, finds the views, wires both buttons to post a copy of their
 * message and dismiss, then applyConfig fills the views. applyConfig runs again on every onResume,
 * so changes to the config, the overrides and the global pay text show when the dialog comes back
 * to the front. The back key posts the close message at most once.
 */
package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaix.ddz.R;
import com.melleno.andy.futonddz.FutonDdzApplication;
import com.melleno.andy.futonddz.domain.GameConfig;

public class GamePayDialog extends BaseDialog {

    protected View contentView;

    protected int secondaryResId = 0;

    protected int backgroundResId = 0;

    protected int primaryResId = 0;

    protected Message confirmMessage;

    protected Message closeMessage;

    protected GamePayDialogConfig config;

    protected ImageView backgroundView;

    protected ImageView badgeView;

    protected ImageView buttonView;

    protected ImageView iconView;

    protected ImageView hintView;

    protected TextView priceText;

    /**
     * Uses the view fields, so it works only after onCreateDialog has looked them up; with no
     * config it returns early and the override ids are not applied either.
     */
    private void applyConfig() {
        if (this.config == null) {
            return;
        }

        this.iconView.setImageResource(this.config.iconResId);
        this.backgroundView.setImageResource(this.config.backgroundResId);

        // A badge id of -1, as COIN_1000 and FREE_GOOD_START use, hides both the badge and the
        // hint.
        if (this.config.badgeResId > 0) {
            this.badgeView.setImageResource(this.config.badgeResId);
            this.badgeView.setVisibility(View.VISIBLE);
        } else {
            this.hintView.setVisibility(View.INVISIBLE);
            this.badgeView.setVisibility(View.INVISIBLE);
        }

        // Runs after the badge branch, so when global pay text is set it hides the badge and shows
        // the text instead, even if the config has a badge.
        if (GameConfig.getInstance().payDialogText != null) {
            this.badgeView.setVisibility(View.INVISIBLE);
            this.priceText.setText(GameConfig.getInstance().payDialogText);
            this.priceText.setVisibility(View.VISIBLE);
        } else {
            this.priceText.setVisibility(View.INVISIBLE);
        }

        this.buttonView.setImageResource(this.config.buttonResId);

        // A nonzero dialog-level background id goes on the confirm button's background;
        // backgroundView always takes the config's image.
        if (backgroundResId != 0) {
            ImageButton background = (ImageButton) contentView.findViewById(R.id.pay_dialog_confirm);
            background.setBackgroundResource(backgroundResId);
        }

        FutonDdzApplication appContext = (FutonDdzApplication) getActivityFailSafe().getApplication();

        // The hint needs both an application hint id and a config badge; e.g. COIN_1000, with
        // badge -1, never shows it.
        if (appContext.getPayDialogHintId() > 0 && this.config.badgeResId > 0) {
            this.hintView.setImageResource(appContext.getPayDialogHintId());
            this.hintView.setVisibility(View.VISIBLE);
        } else {
            this.hintView.setVisibility(View.INVISIBLE);
        }

        // The overrides run last so they beat the config images; only the images change, so a
        // badge hidden above stays hidden.
        if (secondaryResId != 0) {
            this.badgeView.setImageResource(secondaryResId);
        }

        if (primaryResId != 0) {
            this.iconView.setImageResource(primaryResId);
        }
    }

    /**
     * Zero means no override; applyConfig picks up the value on its next run.
     */
    public final void setSecondaryResId(int secondaryResId) {
        this.secondaryResId = secondaryResId;
    }

    /**
     * Either message may be null, in which case its button only dismisses.
     */
    public final void setMessages(Message confirmMessage, Message closeMessage) {
        this.confirmMessage = confirmMessage;
        this.closeMessage = closeMessage;
    }

    public final void setConfig(GamePayDialogConfig config) {
        this.config = config;
    }

    public final void setPrimaryResId(int primaryResId) {
        this.primaryResId = primaryResId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentDialogHost dialog = new FragmentDialogHost(this, getActivityFailSafe());
        // The same style as BaseDialog.onCreate sets, so this dialog receives touches.
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        LayoutInflater inflater = LayoutInflater.from(getActivityFailSafe());
        this.contentView =
                inflater.inflate(R.layout.game_pay_dialog, null);

        this.contentView.findViewById(R.id.pay_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeMessage != null) {
                    // Message.obtain posts a copy, so the stored template is left as is and can be
                    // sent again on later clicks.
                    Message.obtain(closeMessage).sendToTarget();
                }

                dismiss();
            }
        });

        this.contentView.findViewById(R.id.pay_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmMessage != null) {
                    Message.obtain(confirmMessage).sendToTarget();
                }

                dismiss();
            }
        });

        this.iconView = (ImageView) this.contentView.findViewById(R.id.pay_dialog_icon);
        this.badgeView = (ImageView) this.contentView.findViewById(R.id.pay_dialog_badge);
        this.buttonView = (ImageView) this.contentView.findViewById(R.id.pay_dialog_button);
        this.hintView = (ImageView) this.contentView.findViewById(R.id.pay_dialog_hint);
        this.backgroundView = (ImageView) this.contentView.findViewById(R.id.pay_dialog_background);
        this.priceText = (TextView) this.contentView.findViewById(R.id.pay_dialog_text);

		// The listener removes itself on its first call, so onLayoutReady runs once, after the
		// first layout pass of the content.
		final ViewTreeObserver observer = this.contentView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				onLayoutReady();
			}
		});

        // Fills the views before they go into the dialog; the view lookups above must come first.
        this.applyConfig();

        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Taps outside are ignored, so only the buttons or the back key close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Matching the parent with a transparent window background lets the layout cover the whole
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Uses the fail-safe activity, so an owner is set even when getActivity returns null.
        dialog.setOwnerActivity(getActivityFailSafe());

        dialog.getWindow().setAttributes(lp);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // onKey fires for both key down and key up; clearing closeMessage before sending
                // posts it once, and the close button then posts nothing either.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if (null != closeMessage) {
                        Message msgToSend = Message.obtain(closeMessage);
                        closeMessage = null;
                        msgToSend.sendToTarget();
                    }
                }

                // Returning false lets the dialog's default back handling go on and cancel it.
                return false;
            }
        });

        return dialog;
    }

    protected static void onLayoutReady() {
    }

    /**
     * Reapplying here shows the current pay text and any config or override set since the dialog
     * was built.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.applyConfig();
    }

    /**
     * Image sets per purchase type, given as background, badge, icon, button; a badge of -1 means
     * none, which also hides the hint.
     */
    public enum GamePayDialogConfig {

        GOOD_START(R.drawable.pay_bg_good_start,
                R.drawable.pay_badge_good_start,
                R.drawable.pay_icon_good_start,
                R.drawable.pay_button_good_start),

        COIN_1000(R.drawable.pay_bg_coin,
                -1,
                R.drawable.pay_icon_coin_1000,
                R.drawable.pay_button_coin),

        COIN_50000(R.drawable.pay_bg_coin,
                R.drawable.pay_badge_coin_50000,
                R.drawable.pay_icon_coin_50000,
                R.drawable.pay_button_coin),

        CARD_REMAINDER(R.drawable.pay_bg_card_remainder,
                R.drawable.pay_badge_card_remainder,
                R.drawable.pay_icon_card_remainder,
                R.drawable.pay_button_card_remainder),

        FREE_GOOD_START(R.drawable.pay_bg_good_start,
                -1,
                R.drawable.pay_icon_free_good_start,
                R.drawable.pay_button_good_start),

        HE_FAN(R.drawable.pay_bg_he_fan,
                R.drawable.pay_badge_he_fan,
                R.drawable.pay_icon_he_fan,
                R.drawable.pay_button_he_fan),

        CHARGE_2(R.drawable.pay_bg_charge,
                R.drawable.pay_badge_charge_2,
                R.drawable.pay_icon_charge_2,
                R.drawable.pay_button_charge),

        CHARGE_4(R.drawable.pay_bg_charge,
                R.drawable.pay_badge_charge_4,
                R.drawable.pay_icon_charge_4,
                R.drawable.pay_button_charge),

        CHARGE_6(R.drawable.pay_bg_charge,
                R.drawable.pay_badge_charge_6,
                R.drawable.pay_icon_charge_6,
                R.drawable.pay_button_charge),

        CHARGE_8(R.drawable.pay_bg_charge,
                R.drawable.pay_badge_charge_8,
                R.drawable.pay_icon_charge_8,
                R.drawable.pay_button_charge);

        protected int backgroundResId;

        protected int iconResId;

        protected int badgeResId;

        protected int buttonResId;

        protected boolean enabled = true;

        /**
         * The badge is the second argument but is assigned third, so keep the argument order when
         * adding entries.
         */
        GamePayDialogConfig(int backgroundResId, int badgeResId, int iconResId, int buttonResId) {
            this.backgroundResId = backgroundResId;
            this.iconResId = iconResId;
            this.badgeResId = badgeResId;
            this.buttonResId = buttonResId;
            this.enabled = true;
        }

    }

}
