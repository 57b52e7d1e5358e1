/*
 * Charge dialog that turns the selected charge config's numeric type into the images, hint text,
 * dialog config and PayEnum used for payment. The inherited currentChargeConfig drives every
 * lookup. onCharge hands the PayEnum to PayUtil.pay with a ChargeDialogPayCallback bound to this
 * dialog, and that callback reports success back through onChargeResult.
 */
package com.melleno.andy.singleddz.nopay;

import android.content.res.Resources;
import android.util.TypedValue;

import com.dravefen.canvasgame.util.ToastUtil;
import com.kaix.ddz.R;
import com.migu.sdk.api.PayCallBack;
import com.melleno.andy.futonddz.dialog.GamePayDialog;
import com.melleno.andy.futonddz.dialog.GamePayDialog.GamePayDialogConfig;
import com.melleno.andy.futonddz.domain.ChargeConfig;
import com.melleno.andy.singleddz.nopay.PayUtil.PayEnum;

public class ChargeDialog extends com.melleno.andy.futonddz.dialog.ChargeDialog {
	/**
	 * Created once per dialog and reused for every onCharge call.
	 */
	private PayCallBack.IPayCallback callback = new ChargeDialogPayCallback(this);
	/**
	 * Joins items with commas and no trailing comma, so {"a","b"} gives "a,b"; an empty array
	 * gives an empty string.
	 */
	private String getItemString(String []items){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < items.length; ++i){
			sb.append(items[i]);
			if(i != items.length - 1){
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * Types 1, 2, 4, 6, 8, -1 and 10 each map to one PayEnum, so type 10 gives COIN_50K; any other
	 * type returns null, which onCharge passes on unchanged.
	 */
	private PayEnum getPayEnum(){
		if (currentChargeConfig.type == 1){
			return PayEnum.COIN_4K;
		} else if (currentChargeConfig.type == 2){
			return PayEnum.COIN_8K2;
		} else if (currentChargeConfig.type == 4){
			return PayEnum.COIN_17K;
		} else if (currentChargeConfig.type == 6) {
			return PayEnum.COIN_25K;
		} else if (currentChargeConfig.type == 8) {
			return PayEnum.COIN_35K;
		} else if (currentChargeConfig.type == -1) {
			return PayEnum.COIN_3B;
		} else if (currentChargeConfig.type == 10) {
			return PayEnum.COIN_50K;
		}
		return null;
	}
	@Override
	protected float getDialogHeight(Resources resources) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 314,
				resources.getDisplayMetrics());
	}

	@Override
	protected GamePayDialogConfig getGamePayDialogConfig() {
		// Only types 2, 4, 6 and 8 get their own config; every other type, including -1, 1 and 10,
		// falls back to CHARGE_2.
		return currentChargeConfig.type == 2 ? GamePayDialogConfig.CHARGE_2
				: (currentChargeConfig.type == 4 ? GamePayDialogConfig.CHARGE_4
				: (currentChargeConfig.type == 6 ? GamePayDialogConfig.CHARGE_6
				: (currentChargeConfig.type == 8 ? GamePayDialogConfig.CHARGE_8 : GamePayDialogConfig.CHARGE_2)));
	}

	@Override
	protected String getMainHintStr(ChargeConfig chargeConfig) {
		// Type -1 gets its own fixed-price hint built from its coin count; all other types use the
		// inherited text.
		if(chargeConfig.type == -1){
			return "短信：0.1元充" + chargeConfig.coin + "银币";
		}
		return super.getMainHintStr(chargeConfig);
	}

	@Override
	protected String getSubTitleHintStr(ChargeConfig chargeConfig) {
		// A zero bonus yields an empty subtitle rather than a line offering 0 extra coins.
		return chargeConfig.bonus == 0 ? "" : "加送" + chargeConfig.bonus + "银币";
	}

	@Override
	protected void onCharge() {
		PayUtil.pay(getActivityFailSafe(), getPayEnum(), callback);
	}

	@Override
	protected void onClosePayDialog() {
		ToastUtil.show(getActivityFailSafe(), "取消支付");
	}

	@Override
	protected void showConfirmChargeDialog() {
		// The confirm dialog is built once and then reconfigured each time it is shown.
		if(null == mConfirmChargeDialog){
			mConfirmChargeDialog = new GamePayDialog();
		}
		if( currentChargeConfig.type == -1 ){
			mConfirmChargeDialog.setSecondaryResId(R.drawable.pay_dialog_desc_charge_0_1);
			mConfirmChargeDialog.setPrimaryResId(R.drawable.pay_dialog_text_charge_01);
		} else if ( currentChargeConfig.type == 10 ) {
			mConfirmChargeDialog.setSecondaryResId(R.drawable.pay_dialog_desc_charge_10);
			mConfirmChargeDialog.setPrimaryResId(R.drawable.pay_dialog_text_charge_10);
		} else if ( currentChargeConfig.type == 1 ) {
			mConfirmChargeDialog.setSecondaryResId(R.drawable.pay_dialog_desc_charge_1);
			mConfirmChargeDialog.setPrimaryResId(R.drawable.pay_dialog_text_charge_1);
		} else {
			// Types without their own artwork reset both ids to 0, so images chosen for an earlier
			// type are not kept on the reused dialog.
			mConfirmChargeDialog.setSecondaryResId(0);
			mConfirmChargeDialog.setPrimaryResId(0);
		}
		mConfirmChargeDialog.setConfig(getGamePayDialogConfig());
		mConfirmChargeDialog.setMessages(mHandler.obtainMessage(2), mHandler.obtainMessage(GameActivity.MSG_CLOSE_PAY_DIALOG));
		mConfirmChargeDialog.show(getActivityFailSafe().getSupportFragmentManager(), "confirm_charge_dialog");
	}

}
