package com.mellario.pay.sdk.normal.zimon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import strings.codec.StringDecoder;

public final class EnvironmentConfig {
	private static EnvironmentConfig instance = null;
	private boolean testMode = false;

	private EnvironmentConfig() {
	}

	public static synchronized EnvironmentConfig getInstance() {
		if (instance == null) {
			instance = new EnvironmentConfig();
		}
		return instance;
	}

	private static String readMetaValue(Context ctx) {
		String result = null;
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.containsKey(PluginConstants.META_ENVIRONMENT_KEY)) {
				result = info.metaData.get(PluginConstants.META_ENVIRONMENT_KEY).toString();
			}
		} catch (Exception e) {
			StringDecoder.decode("");
		}
		new StringBuilder().append(StringDecoder.decode("")).append(result);
		return result;
	}

	public final void init(Context ctx) {
		String result = readMetaValue(ctx);
		testMode = StringDecoder.decode("")
				.equalsIgnoreCase(result);
	}

	public final String getBaseUrl() {
		String result = null;

		if (testMode) {
			result = PluginConstants.TEST_SERVER_URL;
		} else {
			result = PluginConstants.SERVER_URL;
		}
		new StringBuilder().append(StringDecoder.decode("")).append(result);
		return result;
	}
}
