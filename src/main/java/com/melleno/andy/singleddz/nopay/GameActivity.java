/*
 * Game activity that sends every in-game purchase through PayUtil.pay and passes the SDK result
 * back to the matching success or failure hook. Each purchase entry point calls onPay, which
 * stores the PayEnum and, for COIN_5W, the COIN_5W_TYPE. GameActivityPayCallback later calls
 * onPaySuccess or onPayFail, which read those two fields to pick the hook. onCreate starts the
 * Migu SDK and replaces the charge config list, and finish exits the SDK.
 */
package com.melleno.andy.singleddz.nopay;

import android.os.Bundle;
import android.os.Message;

import com.dravefen.canvasgame.util.ToastUtil;
import com.migu.sdk.api.MiguSdk;
import com.migu.sdk.api.PayCallBack;
import com.melleno.andy.futonddz.domain.ChargeConfig;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.singleddz.nopay.PayUtil.PayEnum;

public class GameActivity extends com.melleno.andy.futonddz.activitys.GameActivity {
	private static final String QUIT_GAME_DIALOG_TAG = "quit_game_dialog_tag";
	private QuitGameDialog mQuitGameDialog;
	private PayCallBack.IPayCallback callback = new GameActivityPayCallback(this);
	/**
	 * Set by onPay and read by onPaySuccess and onPayFail, so a result is routed by whichever
	 * purchase was started last.
	 */
	PayEnum payConfig;
	private COIN_5W_TYPE coin5wType;
	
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
	
	@Override
	protected void onPayForBeg() {
		onPay(PayEnum.COIN_5W, COIN_5W_TYPE.BEG);
	}

	@Override
	protected void pay10Yuan() {
		onPay(PayEnum.COIN_5W, COIN_5W_TYPE.COIN_5W);
	}

	@Override
	protected void payWhileFirstLose() {
		onPay(PayEnum.COIN_5W, COIN_5W_TYPE.FIRST_TIME_LOSE);
	}

	@Override
	protected void onPayForBegAgain() {
		onPay(PayEnum.COIN_5W, COIN_5W_TYPE.BEG_AGAIN);
	}
	
	@Override
	protected void buyCardRemainder() {
		onPay(PayEnum.CARD_REMAINDER, null);
	}
	
	@Override
	protected void buyGoodStart() {
		onPay(PayEnum.GOOD_START, null);
	}
	
	/**
	 * The fields are stored before PayUtil.pay so they are in place when the callback reports
	 * back; purchases other than COIN_5W pass a null type.
	 */
	private void onPay(PayEnum payConfig, COIN_5W_TYPE coin5wType){
		this.payConfig = payConfig;
		this.coin5wType = coin5wType;
		PayUtil.pay(this, this.payConfig, callback);
	}
	
	protected void onPaySuccess() {
		if(payConfig == PayEnum.COIN_5W){
			// BEG and BEG_AGAIN share the same success hook.
			if(coin5wType == COIN_5W_TYPE.BEG){
				payForBegSuccess();
			} else if(coin5wType == COIN_5W_TYPE.BEG_AGAIN){
				payForBegSuccess();
			} else if(coin5wType == COIN_5W_TYPE.COIN_5W){
				pay10YuanSuccess();
			} else if(coin5wType == COIN_5W_TYPE.FIRST_TIME_LOSE){
				payWhileFirstLoseSuccess();
			}
		} else if (payConfig == PayEnum.CARD_REMAINDER){
			buyCardRemainderSuccess();
		} else if (payConfig == PayEnum.GOOD_START){
			buyGoodStartSuccess();
		}
	}
	
	protected void onPayFail() {
		if(payConfig == PayEnum.COIN_5W){
			// A failed BEG purchase sends handler message 47 with arg1 set to 40 instead of
			// calling a fail hook.
			if(coin5wType == COIN_5W_TYPE.BEG){
				Message msg = handler.obtainMessage(47);
				msg.arg1 = 40;
				msg.sendToTarget();
			} else if(coin5wType == COIN_5W_TYPE.BEG_AGAIN){
				payForBegFail();
			} else if(coin5wType == COIN_5W_TYPE.COIN_5W){
				pay10YuanFail();
			} else if(coin5wType == COIN_5W_TYPE.FIRST_TIME_LOSE){
				payWhileFirstLoseFailed();
			}
		} else if (payConfig == PayEnum.CARD_REMAINDER){
			buyCardRemainderFail();
		} else if (payConfig == PayEnum.GOOD_START){
			buyGoodStartFail();
		}
	}

	@Override
	public void finish() {
		// The SDK exit runs before the activity finishes.
		MiguSdk.exitApp(this);
		super.finish();
	}

	/**
	 * The exit confirmation is this flavour's QuitGameDialog, made once and shown again.
	 */
	@Override
	protected void showQuitDialog(String tip, Message quitMessage) {
		if (mQuitGameDialog == null) {
			mQuitGameDialog = new QuitGameDialog();
		}
		mQuitGameDialog.setActivityFailSafe(this);
		mQuitGameDialog.setTipString(tip);
		// No cancel message is passed, so the cancel button only dismisses the dialog.
		mQuitGameDialog.setMsgs(quitMessage, null);
		mQuitGameDialog.show(getSupportFragmentManager(), QUIT_GAME_DIALOG_TAG);
	}

	@Override
	protected void onClosePayDialog() {
		ToastUtil.show(this, "取消支付");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MiguSdk.initializeApp(this, null);
		// The first argument of each config matches a type that ChargeDialog.getPayEnum maps.
		GameConfig.getInstance().chargeConfigs = new ChargeConfig[]{
				new ChargeConfig(10, 45000, 5000),
				new ChargeConfig(8, 31000, 4000),
				new ChargeConfig(6, 22000, 3000),
				new ChargeConfig(4, 15000, 2000),
				new ChargeConfig(2, 7000, 1200),
				new ChargeConfig(1, 3000, 1000),
				new ChargeConfig(-1, 300, 0)
		};
	}

	/**
	 * Tells onPaySuccess and onPayFail which coin purchase a COIN_5W payment belongs to.
	 */
	enum COIN_5W_TYPE {
		BEG,
		BEG_AGAIN,
		COIN_5W,
		FIRST_TIME_LOSE
	}
}
