/*
 * Shows a fixed 340 by 178 dp confirm/cancel dialog whose text can be set before or after its view
 * exists. onCreateDialog inflates the layout, applies the optional icon, cancel image and message,
 * and routes the buttons. Confirm and cancel post copies of their stored Messages and then
 * dismiss. The close button, hidden unless closeVisible is set, only dismisses. setMessage writes
 * straight to the view once it is inflated; otherwise the text is picked up when the dialog is
 * built.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaix.ddz.R;
import com.dravefen.canvasgame.util.MessageHelper;

public class CommonConfirmCancelDialog extends BaseDialog {

    private View contentView;

    private TextView messageView;

    private View confirmButton;

    private ImageButton cancelButton;

    private ImageButton closeButton;

    private ImageView iconView;

    /**
     * Off by default, so the close button is GONE unless this is set.
     */
    private boolean closeVisible = false;

    private boolean confirmVisible = true;

    private int cancelResId;

    private String message;

    private int iconResId;

    private Message confirmMessage;

    private Message cancelMessage;

    protected final void confirm() {
        if (this.confirmMessage != null) {
            MessageHelper.copy(this.confirmMessage).sendToTarget();
        }

        dismiss();
    }

    /**
     * Replaces the message that confirm posts; with null, the confirm button only dismisses.
     */
    public final void setConfirmMessage(Message message) {
        this.confirmMessage = message;
    }

    /**
     * Keeps the text for onCreateDialog and, if the view already exists, updates it now; here null
     * is passed to setText, while the creation path skips a null text.
     */
    public final void setMessage(String message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    /**
     * Posts the cancel message if one is set, then always dismisses.
     */
    protected final void cancel() {
        if (this.cancelMessage != null) {
            MessageHelper.copy(this.cancelMessage).sendToTarget();
        }

        dismiss();
    }

    // The argument is ignored; the cancel message is always cleared.
    public final void clearCancelMessage(Message cancelMessage) {
        this.cancelMessage = null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentDialogHost dialog = new FragmentDialogHost(this, getActivityFailSafe());

        LayoutInflater inflater = LayoutInflater.from(getActivityFailSafe());

        this.contentView =
                inflater.inflate(R.layout.common_confirm_cancel_dialog,
                        null);

        this.messageView = (TextView) this.contentView.findViewById(R.id.common_dialog_message);
        this.confirmButton = this.contentView.findViewById(R.id.common_dialog_confirm);
        this.cancelButton = (ImageButton) this.contentView.findViewById(R.id.common_dialog_cancel);
        this.closeButton = (ImageButton) this.contentView.findViewById(R.id.common_dialog_close);
        this.iconView = (ImageView) this.contentView.findViewById(R.id.dialog_icon);

        if (this.iconResId != 0) {
            this.iconView.setImageResource(this.iconResId);
        }

        if (this.cancelResId != 0) {
            this.cancelButton.setImageResource(this.cancelResId);
        }

        if (this.message != null) {
            this.messageView.setText(this.message);
        }

        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no confirm message the button still closes the dialog, so every confirm
                // click ends in dismiss.
                if (confirmMessage == null) {
                    dismiss();
                    return;
                }

                confirm();
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses even with no message set, so this button always closes the
                // dialog.
                cancel();
            }
        });

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without posting either message.
                dismiss();
            }
        });

        dialog.setContentView(contentView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A touch outside closes the dialog the same way as the close button, posting nothing.
        dialog.setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        Resources resources = getActivityFailSafe().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // At density 2.0 this gives 680 by 356 px; the int casts below drop any fraction.
        float newWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340, metrics);
        float newHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 178, metrics);
        lp.width  = (int) newWidth;
        lp.height = (int) newHeight;

        dialog.getWindow().setAttributes(lp);

        // Both visibility flags are read each time the dialog is built, so changes made after
        // creation show only on the next build.
        if (!closeVisible) {
            this.closeButton.setVisibility(View.GONE);
        } else {
            this.closeButton.setVisibility(View.VISIBLE);
        }

        if (!confirmVisible) {
            this.confirmButton.setVisibility(View.GONE);
        } else {
            this.confirmButton.setVisibility(View.VISIBLE);
        }

        return dialog;
    }

}
