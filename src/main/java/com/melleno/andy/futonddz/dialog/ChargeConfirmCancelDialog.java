/*
 * Builds a fixed-size confirm/cancel dialog from a layout. onCreateDialog inflates the view and
 * fills in the optional icon, cancel image and text. It wires the two buttons to post copies of
 * stored Messages and sizes the window in dp times a scale factor. Button clicks dismiss only when
 * autoDismiss is set, while confirm() and cancel() always dismiss after posting.
 */
package com.melleno.andy.futonddz.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaix.ddz.R;
import com.dravefen.canvasgame.util.MessageHelper;

public class ChargeConfirmCancelDialog extends BaseDialog {

    private View contentView;

    private TextView messageView;

    private View confirmButton;

    private ImageView cancelButton;

    private ImageView iconView;

    /**
     * When false, the default, the button listeners post their message but leave the dialog open.
     */
    private boolean autoDismiss = false;

    private boolean confirmVisible = true;

    private int cancelResId;

    private String messageText;

    /**
     * Multiplies the base 388 by 214 dp window size in onCreateDialog.
     */
    private float scale = 1f;

    private int iconResId;

    /**
     * Stored message templates; every send goes through MessageHelper.copy rather than posting the
     * stored instance itself.
     */
    private Message confirmMessage;

    private Message cancelMessage;

    /**
     * Posts the confirm message if one is set, then dismisses whether or not anything was posted.
     */
    protected final void confirm() {
        if (this.confirmMessage != null) {
            MessageHelper.copy(this.confirmMessage).sendToTarget();
        }

        dismiss();
    }

    protected final void cancel() {
        if (this.cancelMessage != null) {
            MessageHelper.copy(this.cancelMessage).sendToTarget();
        }

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentDialogHost dialog = new FragmentDialogHost(this, getActivityFailSafe());

        LayoutInflater inflater = LayoutInflater.from(getActivityFailSafe());

        this.contentView =
                inflater.inflate(R.layout.charge_confirm_cancel_dialog,
                        null);

        this.messageView = (TextView) this.contentView.findViewById(R.id.charge_dialog_message);
        this.confirmButton = this.contentView.findViewById(R.id.charge_dialog_confirm);
        this.cancelButton = (ImageView) this.contentView.findViewById(R.id.charge_dialog_cancel);
        this.iconView = (ImageView) this.contentView.findViewById(R.id.dialog_icon);

        // A zero id means no override, so the layout's own image stays.
        if (this.iconResId != 0) {
            this.iconView.setImageResource(this.iconResId);
        }

        if (this.cancelResId != 0) {
            this.cancelButton.setImageResource(this.cancelResId);
        }

        if (this.messageText != null) {
            this.messageView.setText(this.messageText);
        }

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the send; with autoDismiss off the dialog stays up after
                // the click, and with no message set the click does nothing else.
                if (autoDismiss) {
                    dismiss();
                }

                if (confirmMessage == null) {
                    return;
                }

                MessageHelper.copy(confirmMessage).sendToTarget();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoDismiss) {
                    dismiss();
                }

                if (cancelMessage == null) {
                    return;
                }

                MessageHelper.copy(cancelMessage).sendToTarget();
            }
        });

        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A touch outside the window dismisses without posting the cancel message.
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        Resources resources = getActivityFailSafe().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // Converts dp to pixels with the display density, and the int cast truncates; e.g. scale 1
        // at density 1.5 gives 582 by 321 px.
        float newWidth  = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 388 * this.scale, metrics);
        float newHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 214 * this.scale, metrics);
        lp.width  = (int) newWidth;
        lp.height = (int) newHeight;

        dialog.getWindow().setAttributes(lp);

        // GONE removes the confirm button from the layout, so it takes no space, not just goes
        // blank.
        if (!confirmVisible) {
            this.confirmButton.setVisibility(View.GONE);
        } else {
            this.confirmButton.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

}
