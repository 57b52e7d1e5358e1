/*
 * Fragment dialog asking whether to quit, showing a tip text and two image buttons whose listeners
 * send the static quitMsg or cancelMsg and then dismiss. The view is built only in onCreateDialog,
 * so setTipString stores the text and also applies it when the view already exists.
 */
package com.melleno.andy.singleddz.nopay;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kaix.ddz.R;
import com.melleno.andy.futonddz.dialog.BaseDialog;
import com.melleno.andy.futonddz.dialog.FragmentDialogHost;

/**
 * 退出游戏的对话框
 *
 */
public class QuitGameDialog extends BaseDialog {
	private ImageButton mustQuitBtn;
	private ImageButton cancelQuitBtn;
	private View view;
	private TextView textViewTip;
	private String tipString;

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Inflated with no parent; the dialog attaches the view through setContentView in
		// onCreateDialog.
		view = LayoutInflater.from(getActivityFailSafe()).inflate(
				R.layout.game_dialog_quit_game_normal, null);
		mustQuitBtn = (ImageButton) view
				.findViewById(R.id.image_btn_must_quit);
		cancelQuitBtn = (ImageButton) view
				.findViewById(R.id.image_btn_cancel_quit);
		textViewTip = (TextView) view.findViewById(R.id.text_view_quit_game_tip);
		mustQuitBtn.setOnClickListener(new MustQuitClickListener(this));
		cancelQuitBtn
				.setOnClickListener(new CancelQuitClickListener(this));
		// Applies a tip that was set before the view existed.
		if (tipString != null) {
			textViewTip.setText(tipString);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final FragmentDialogHost dialog = new FragmentDialogHost(this, getActivityFailSafe());
		// initView must run first because it fills view, which setContentView needs.
		initView();
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
		attrs.copyFrom(dialog.getWindow().getAttributes());
		Resources resources = getActivityFailSafe().getResources();
		// Fixed at 321 by 180 dp and converted to pixels; at density 2.0 that is 642 by 360, and
		// the int cast drops any fraction.
		float widthDp = 321;
		float heightDp = 180;
		float widthPixcels = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, widthDp,
				resources.getDisplayMetrics());
		float heightPixcels = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, heightDp,
				resources.getDisplayMetrics());
		attrs.width = (int) widthPixcels;
		attrs.height = (int) heightPixcels;
		dialog.getWindow().setAttributes(attrs);
		return dialog;
	}

	/**
	 * Static, so the last setMsgs call applies to every instance, and the click listeners read
	 * these fields without going through the dialog.
	 */
	static Message quitMsg;
	static Message cancelMsg;

	public void setMsgs(Message quitMsg, Message cancelMsg) {
		QuitGameDialog.quitMsg = quitMsg;
		QuitGameDialog.cancelMsg = cancelMsg;
	}

	public void setTipString(String tipString) {
		this.tipString = tipString;
		if (textViewTip != null) {
			textViewTip.setText(tipString);
		}
	}
}
