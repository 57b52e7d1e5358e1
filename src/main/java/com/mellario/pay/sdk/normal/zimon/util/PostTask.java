package com.mellario.pay.sdk.normal.zimon.util;

import java.io.UnsupportedEncodingException;

import strings.codec.StringDecoder;

final class PostTask implements Runnable {

	final String body;

	PostTask(String body) {
		this.body = body;
	}

	@Override
	public final void run() {
		byte[] result = HttpClient.getInstance().post(
				EnvironmentConfig.getInstance().getBaseUrl()
						+ ErrorReporter.REPORT_PATH, body,
				StringDecoder.decode(""));
		String s = null;
		final String codingName = StringDecoder.decode("");

		if (result == null || result.length <= 0) {
			StringDecoder.decode("");
		} else {
			try {
				s = new String(result, codingName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			new StringBuilder().append(StringDecoder.decode("")).append(s);
		}
	}
}
