/*
 * Drives an interstitial ad through a plugin class that PluginLoader loads at runtime, calling
 * into it by reflection. showSpotAdv must run first because it saves the application context in a
 * static field. Until that field is set, close does nothing. Both methods get the plugin object
 * from a no-argument method and then call one method on it. Any reflection or plugin failure goes
 * to ErrorReporter with its own code, and nothing is thrown to the caller.
 */
package com.mellario.pay.sdk.normal.zimon.event;

import text.codec.StringCodec;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.util.PluginConstants;
import com.mellario.pay.sdk.normal.zimon.util.ErrorReporter;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;

import java.util.HashMap;

public class ADEvent {

	public static final int RESULT_SUCC = 0;
	public static final int RESULT_FAIL = -1;
	
	private static final String logTag = ADEvent.class.getSimpleName();

	/** Fields */
	private HashMap<String, Object> params = new HashMap<String, Object>();

	/** Attribute Keys */
	private static final String KEY_Result = StringCodec.decode("");
	public static final String KEY_AdPosition = StringCodec.decode("");
	public static final String KEY_AdSize = StringCodec.decode("");

	public ADEvent() {
	}

	public ADEvent(int result) {
		params.put(KEY_Result, result);
	}
	
	private static Context appContext = null;
	/**
	 * Uses the application context stored by the last showSpotAdv, so it can be called from code
	 * that holds no Context; the ad position goes straight to the plugin.
	 */
	public static void close(final int ADPosition) {
		if (appContext != null) {
			Log.i(StringCodec.decode(""), StringCodec.decode(""));
			PluginLoader loader = PluginLoader.getInstance(appContext);
			Class<?> pluginCls = loader.loadClass(PluginConstants.PLUGIN_NAME, StringCodec.decode(""));

			if (pluginCls != null) {
				try {
					// The accessor is invoked with the Class object as its receiver, which Java
					// ignores for a static method; getDeclaredMethod then finds only methods
					// declared on the plugin class itself, not inherited ones.
					Object pluginObject = pluginCls.getMethod(StringCodec.decode("")).invoke(pluginCls);
					pluginCls.getDeclaredMethod(StringCodec.decode(""), int.class).invoke(pluginObject, ADPosition);
				} catch (Exception e) {
					StringCodec.decode("");

					ErrorReporter.report(appContext, 103, e);
				}
			}
		}
	}

	public void put(String key, Object attr) {
		params.put(key, attr);
	}

	/**
	 * 展示插屏广告
	 */
	public void showSpotAdv(final Activity activity, final Handler handler) {
		if (activity == null || !(activity instanceof Activity) || handler == null) {
			Log.e(logTag, StringCodec.decode(""));
			return;
		}

		Log.i(StringCodec.decode(""), StringCodec.decode(""));
		Context context = activity.getApplicationContext();
		// Storing the application context rather than the Activity lets close run later without
		// keeping a reference to the Activity.
		appContext = context;

		PluginLoader loader = PluginLoader.getInstance(context);
		Class<?> pluginCls = loader.loadClass(PluginConstants.PLUGIN_NAME, StringCodec.decode(""));

		if (pluginCls != null) {
			try {
				Object pluginObject = pluginCls.getMethod(StringCodec.decode("")).invoke(pluginCls);
				pluginCls.getDeclaredMethod(StringCodec.decode(""), Activity.class, Handler.class)
						.invoke(pluginObject, activity, handler);
			} catch (Exception e) {
				StringCodec.decode("");

				ErrorReporter.report(activity, 104, e);
			}
		}
	}
}
