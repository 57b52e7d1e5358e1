/*
 * validate is true only when the intent's package_name extra equals this app's package; a missing
 * extra gives null and so false.
 */
package com.mellario.pay.sdk.normal.zimon.util;

import android.content.Context;
import android.content.Intent;

/**
 * Other apps with this SDK send the same load broadcast: only the one stamped with this app's package
 * is ours.
 */
public final class IntentValidator {

	private IntentValidator() {
	}

	public static boolean validate(Context context, Intent intent) {
		return context.getPackageName().equals(
				intent.getStringExtra(PluginConstants.EXTRA_PACKAGE_NAME));
	}
}
