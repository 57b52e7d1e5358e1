/*
 * Checks that PayUtil.pay answers each purchase exactly once, on the main thread, with the code
 * MiguSdk gives. That code is 2 until answerPaid(true), then 1 for a real item, and still 2 when
 * the activity and the item are null.
 */
package com.melleno.andy.singleddz.nopay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.migu.sdk.api.MiguSdk;
import com.migu.sdk.api.PayCallBack;
import com.melleno.andy.singleddz.nopay.PayUtil.PayEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayUtilTest {

	@After
	public void unpaid() {
		// Resets MiguSdk's static paid flag after each test, so a paid answer never carries into
		// another test.
		MiguSdk.answerPaid(false);
	}

	/** Result codes the callback hears, on the UI thread, for one purchase. */
	private List<Integer> buy(Activity activity, PayEnum item) {
		final List<Integer> codes = new ArrayList<Integer>();
		PayUtil.pay(activity, item, new PayCallBack.IPayCallback() {
			@Override
			public void onResult(int resultCode, String transactionId, String userData) {
				assertEquals(Looper.getMainLooper(), Looper.myLooper());
				codes.add(resultCode);
			}
		});
		// MiguSdk posts its answer to the main looper, so codes stays empty until the looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
		return codes;
	}

	@Test
	public void purchaseFailsUnlessTheStandInIsSwitchedToPaid() {
		PayUtil.init(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals(Arrays.asList(2), buy(activity, PayEnum.COIN_5W));
		MiguSdk.answerPaid(true);
		assertEquals(Arrays.asList(1), buy(activity, PayEnum.CARD_REMAINDER));
		// ChargeDialog may hand over no activity and no item: still one answer, and no sale.
		assertEquals(Arrays.asList(2), buy(null, null));
	}
}
