/*
 * Lazily creates one shared proxy. Every call returns a fixed answer: startPay reports false,
 * initPayEnv does nothing, and both lookups return null.
 */
package com.mellario.pay.sdk.normal.zimon.maxture;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

/**
 * Reaches the payment service that MaxtureEntry detects. That service is not shipped, so no payment
 * starts and it reports neither a pay class nor an ability; the exit flow lets the app exit.
 */
class MaxturePayProxy {
	private static MaxturePayProxy instance = null;

	static synchronized MaxturePayProxy getInstance() {
		if (instance == null) {
			instance = new MaxturePayProxy();
		}
		return instance;
	}

	boolean startPay(Activity activity, String payData, Handler callback) {
		return false;
	}

	void initPayEnv(Context context) {
	}

	void exitApp(Activity activity, EpsAppExit appExit) {
		// A null appExit is skipped, so nothing is called for it. Otherwise the callback runs on
		// the caller's thread before exitApp returns.
		if (appExit != null) {
			appExit.appExit();
		}
	}

	String getEnvPayCls() {
		return null;
	}

	String getMaxtureAbility(Context context) {
		return null;
	}
}
