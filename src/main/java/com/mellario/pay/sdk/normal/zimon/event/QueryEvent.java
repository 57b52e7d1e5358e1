/*
 * Asks the runtime-loaded plugin for a string answer to a fixed query parameter, either blocking
 * the caller or on a new background thread. Both forms go through queryPlugin. It resolves the
 * plugin object by reflection and returns null when the class is missing or any call fails.
 */
package com.mellario.pay.sdk.normal.zimon.event;

import text.codec.StringCodec;

import android.content.Context;

import com.mellario.pay.sdk.normal.zimon.event.util.QueryResultListener;
import com.mellario.pay.sdk.normal.zimon.util.PluginConstants;
import com.mellario.pay.sdk.normal.zimon.util.ErrorReporter;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;

public class QueryEvent {

	/** Fields */
	Context context = null;
	QueryResultListener listener = null;

	String queryParam = null;
	
	public QueryEvent(String queryParam) {
		this.queryParam = queryParam;
	}

	/**
	 * Any exception, including a ClassCastException if the plugin returns a non-String, ends in
	 * the same null result as a missing plugin, so callers cannot tell the two apart.
	 */
	static String queryPlugin(final Context context, final String queryParam) {
		PluginLoader loader = PluginLoader.getInstance(context);
		Class<?> pluginCls = loader.loadClass(PluginConstants.PLUGIN_NAME, StringCodec.decode(""));

		if (pluginCls != null) {
			try {
				Object pluginObject = pluginCls.getMethod(StringCodec.decode("")).invoke(pluginCls);
				return (String) pluginCls.getDeclaredMethod(StringCodec.decode(""),
						Context.class, String.class).invoke(pluginObject, context, queryParam);
			} catch (Exception e) {
				StringCodec.decode("");

				ErrorReporter.report(context, 106, e);
			}
		}
		
		return null;
	}

	public String query(Context context) {
		if (context == null) {
			return null;
		}
		
		return queryPlugin(context, queryParam);
	}

	public void query(Context context, QueryResultListener listener) {
		if (context == null || listener == null) {
			StringCodec.decode("");
			return;
		}
		
		StringCodec.decode("");
		this.context = context;
		this.listener = listener;
		// Each thread keeps its own call's context and listener.
		final Context queryContext = context;
		final QueryResultListener queryListener = listener;

		// The listener runs on this worker thread, not on the caller's thread, and may receive
		// null.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String queryResult = queryPlugin(queryContext, QueryEvent.this.queryParam);
				queryListener.queryCallBack(queryResult);
			}
		}).start();
	}
}
