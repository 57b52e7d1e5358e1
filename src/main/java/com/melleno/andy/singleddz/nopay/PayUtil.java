/*
 * init must run before any pay call that passes a null activity, because the stored application
 * context is the only fallback.
 */
package com.melleno.andy.singleddz.nopay;

import android.app.Activity;
import android.content.Context;

import com.migu.sdk.api.MiguSdk;
import com.migu.sdk.api.PayCallBack;

/**
 * Hands each purchase to the billing SDK, which answers the callback once.
 */
public final class PayUtil {
	private static Context appContext;

	public enum PayEnum {
		COIN_4K,
		COIN_8K2,
		COIN_17K,
		COIN_25K,
		COIN_35K,
		COIN_3B,
		COIN_50K,
		COIN_5W,
		CARD_REMAINDER,
		GOOD_START
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	/**
	 * The item's name is its billing code. A null activity falls back to the application; a null
	 * item is handed on and answered as failed.
	 */
	public static void pay(Activity activity, PayEnum item, PayCallBack.IPayCallback callback) {
		Context context = activity != null ? activity : appContext;
		// The enum constant's name is sent as the code, with an empty string as the third
		// argument.
		MiguSdk.pay(context, item != null ? item.name() : null, "", callback);
	}
}
