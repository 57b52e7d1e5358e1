/*
 * Boots the SDK from a single Context. onStart sets up the environment, hands the context to the
 * HTTP client and then asks PluginLoader to load the plugin the events use.
 */
package com.mellario.pay.sdk.normal.zimon;

import android.content.Context;

import com.mellario.pay.sdk.normal.zimon.util.EnvironmentConfig;
import com.mellario.pay.sdk.normal.zimon.util.HttpClient;
import com.mellario.pay.sdk.normal.zimon.util.PluginConstants;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;

/**
 * Starts the SDK: sets up the error-report path and loads the plugin in the background.
 */
public class EpsApplication {

	public EpsApplication() {
	}

	public void onStart(Context context) {
		EnvironmentConfig.getInstance().init(context);
		HttpClient.getInstance().setContext(context);
		// Comes after both set-up calls, so the environment and the client are ready before
		// loading starts.
		PluginLoader.getInstance(context).loadPluginDCL(PluginConstants.PLUGIN_NAME);
	}
}
