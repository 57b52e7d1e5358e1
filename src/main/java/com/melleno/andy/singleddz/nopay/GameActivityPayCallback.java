/*
 * Receives payment results for GameActivity: code 1 calls onPaySuccess, while code 2, code 3 and
 * any other code all call onPayFail. Each case then shows its text as a toast, with userData
 * appended on code 2.
 */
package com.melleno.andy.singleddz.nopay;

import com.dravefen.canvasgame.util.ToastUtil;
import com.migu.sdk.api.PayCallBack;

class GameActivityPayCallback implements PayCallBack.IPayCallback {
	final GameActivity activity;

	GameActivityPayCallback(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, String transactionId, String userData) {
		String txt = "";
		switch (resultCode) {
			case 1:  //购买道具成功
				txt = "购买道具成功！";
				activity.onPaySuccess();
				break;
			case 2:  //购买道具失败
				txt = "购买道具失败！" + userData;
				activity.onPayFail();
				break;
			case 3:  //取消购买道具
				txt = "购买道具取消";
				activity.onPayFail();
				break;
			default:
				txt = "购买道具取消";
				activity.onPayFail();
				break;
		}
		if (txt.length() > 0) {
			ToastUtil.show(activity, txt);
		}
	}
}
