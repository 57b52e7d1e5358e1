/*
 * Receives payment results for ChargeDialog: code 1 calls onChargeResult, code 2 reports failure
 * with userData appended, and code 3 or any other code is treated as a cancel; each case then
 * shows its text as a toast.
 */
package com.melleno.andy.singleddz.nopay;

import com.dravefen.canvasgame.util.ToastUtil;
import com.migu.sdk.api.PayCallBack;

class ChargeDialogPayCallback implements PayCallBack.IPayCallback {
	final ChargeDialog chargeDialog;

	ChargeDialogPayCallback(ChargeDialog chargeDialog) {
		this.chargeDialog = chargeDialog;
	}

	@Override
	public void onResult(int resultCode, String transactionId, String userData) {
		String txt = "";
		switch (resultCode) {
		case 1:  //购买道具成功
			txt = "购买道具成功！";

			chargeDialog.onChargeResult();
			break;
		case 2:  //购买道具失败
			txt = "购买道具失败！" + userData;
			break;
		case 3:  //取消购买道具
			txt = "购买道具取消";
			break;
		default:
			txt = "购买道具取消";
			break;
		}
		if (txt.length() > 0) {
			ToastUtil.show(chargeDialog.getActivityFailSafe(), txt);
		}
	}
}
