package com.melleno.andy.futonddz;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.kaix.ddz.R;
import com.melleno.andy.futonddz.dialog.ChargeDialog;

/** The application chain with the nopay flavour's answers, while its GameActivity can't compile. */
public class TestApp extends FutonDdzApplication {

	@Override
	public int getPayDialogHintId() {
		return R.drawable.pay_dialog_hint_with_kefu_mmpj;
	}

	@Override
	public Class<? extends ChargeDialog> getChargeDialogClass() {
		return com.melleno.andy.singleddz.nopay.ChargeDialog.class;
	}

	@Override
	public Class<? extends Activity> getGameActivityClass() {
		return FragmentActivity.class;
	}
}
