/*
 * Application for this pay flavour: tells the shared game code which ChargeDialog and GameActivity
 * subclasses and which pay-hint image to use. At startup it sets game flags, initialises PayUtil,
 * loads the mg20pbase native library and starts the EpsApplication.
 */
package com.melleno.andy.singleddz.nopay;

import com.kaix.ddz.R;
import com.mellario.pay.sdk.normal.zimon.EpsApplication;
import com.melleno.andy.futonddz.FutonDdzApplication;
import com.melleno.andy.futonddz.domain.GameConfig;

public class SingleDdzApplication extends FutonDdzApplication {

	private EpsApplication app = new EpsApplication();

	@Override
	public Class<? extends com.melleno.andy.futonddz.dialog.ChargeDialog> getChargeDialogClass() {
		return ChargeDialog.class;
	}

	@Override
	public Class<? extends com.melleno.andy.futonddz.activitys.GameActivity> getGameActivityClass() {
		return GameActivity.class;
	}
	
	@Override
	public int getPayDialogHintId() {
		return R.drawable.pay_dialog_hint_with_kefu_mmpj;
	}
	
	@Override
	public void onCreate() {
		GameConfig.getInstance().useSingleMode = false;
		super.onCreate();
		GameConfig.getInstance().showAds = false;
		GameConfig.getInstance().offlineMode = true;
		PayUtil.init(this);
		try {
			// A missing library is only logged, and startup continues.
			System.loadLibrary("mg20pbase");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		app.onStart(getApplicationContext());
	}
}
