// Stand-in for the billing SDK (com.migu.sdk.api.MiguSdk). The billing service is not rebuilt:
// every purchase is answered unpaid (result 2, failed) on the UI thread. Only a test's own call to
// answerPaid(true) makes it answer paid.
package com.migu.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MiguSdk {
	private static boolean paid = false;

	public static void initializeApp(Activity activity, Object listener) {
	}

	/** Must not finish the activity: the caller's finish() calls this. */
	public static void exitApp(Activity activity) {
	}

	/** Answers the purchase of itemCode once, on the UI thread; userData is handed back. */
	public static void pay(Context context, final String itemCode, final String userData,
			final PayCallBack.IPayCallback callback) {
		final int result = paid && itemCode != null ? 1 : 2;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result, itemCode, userData);
			}
		});
	}

	/** For tests only: switches the answer between paid and unpaid. */
	public static void answerPaid(boolean answerPaid) {
		paid = answerPaid;
	}
}
