/*
 * Builds a form-style body from the package name, the code and the stack trace, then posts it from
 * a new thread so that report returns at once.
 */
package com.mellario.pay.sdk.normal.zimon.util;

import android.content.Context;
import android.util.Log;

/**
 * Posts an error report to the SDK's server on a thread of its own.
 */
public final class ErrorReporter {
	static final String REPORT_PATH = "error";

	private ErrorReporter() {
	}

	public static void report(Context context, int code, Exception e) {
		String body = "package=" + context.getPackageName() + "&code=" + code + "&error="
				+ Log.getStackTraceString(e);
		new Thread(new PostTask(body)).start();
	}
}
