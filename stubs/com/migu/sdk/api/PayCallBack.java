// Stand-in for the billing SDK's result callback holder (com.migu.sdk.api.PayCallBack). The SDK
// itself is not shipped; see MiguSdk.
package com.migu.sdk.api;

public class PayCallBack {

	/** Receives the answer to one purchase: 1 = bought, 2 = failed, 3 = cancelled. */
	public interface IPayCallback {
		void onResult(int resultCode, String transactionId, String userData);
	}
}
