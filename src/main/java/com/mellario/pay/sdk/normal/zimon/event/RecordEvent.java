/*
 * Sends records to the runtime-loaded plugin and keeps failed ones for a later replay. upload
 * passes this event's attribute map to sendRecord. When the plugin is missing, throws, or returns
 * a non-OK code, the map is tagged with the record type and added to a static queue shared by all
 * instances. The first upload also registers a one-shot broadcast receiver, and a successful
 * plugin broadcast drains the queue on a background thread.
 */
package com.mellario.pay.sdk.normal.zimon.event;

import text.codec.StringCodec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.mellario.pay.sdk.normal.zimon.util.PluginConstants;
import com.mellario.pay.sdk.normal.zimon.util.ErrorReporter;
import com.mellario.pay.sdk.normal.zimon.util.IntentValidator;
import com.mellario.pay.sdk.normal.zimon.util.PluginLoader;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class RecordEvent {
	
	/** Constants */
	public static final String tag = RecordEvent.class.getSimpleName();
	public static final String Type_Start_Exit = StringCodec.decode("");
	public static final String Type_Custom = StringCodec.decode("");
	public static final String Action_Start = StringCodec.decode("");
	public static final String Action_Exit = StringCodec.decode("");
	public static final String KEY_Action = StringCodec.decode("");
	public static final String KEY_EventName = StringCodec.decode("");
	/** Attribute Keys */
	public static final String KEY_Str1 = StringCodec.decode("");
	public static final String KEY_Str2 = StringCodec.decode("");
	/**
	 * Only ERRORCODE_OK is tested in this code; local failures such as a null context or a missing
	 * plugin return -1 rather than one of these codes.
	 */
	public static final int ERRORCODE_OK = 0;
	public static final int ERRORCODE_RECORD_INVALID_TYPE = 1;
	public static final int ERRORCODE_RECOED_NULL_MAP = 2;
	public static final int ERRORCODE_RECOED_INVALD_SIZE = 3;
	public static final int ERRORCODE_RECORD_KEY_TOO_LONG = 4;
	public static final int ERRORCODE_RECORD_VALUE_TOO_LONG = 6;
	public static final int ERRORCODE_APP_DESTROYED = 17;
	public static final int ERRORCODE_APP_NOT_INIT = 18;
	public static final int ERRORCODE_APP_NOT_AUTHORIZED = 19;
	public static final int ERRORCODE_CONTEXT_NOT_SET = 20;
	public static final int ERRORCODE_OP_WHEN_UNINIT = 21;
	public static final String KEY_Int1 = StringCodec.decode("");
	public static final String KEY_Int2 = StringCodec.decode("");

	/** Fields */
	static Queue<HashMap<String, Object>> pendingRecords = new ConcurrentLinkedQueue<HashMap<String, Object>>();
	public static BroadcastReceiver RPluginReceiver = null;

	public String mRecordType = null;
	private HashMap<String, Object> params = new HashMap<String, Object>();

	public RecordEvent(String type) {
		StringCodec.decode("");
		mRecordType = type;
	}

	public static Context mAppContext = null;

	/**
	 * doCache is true only for the first attempt from upload; replays pass false, so a record that
	 * fails again is dropped rather than requeued. The queued map is the same object passed in,
	 * which for upload is this event's params map.
	 */
	final synchronized int sendRecord(HashMap<String, Object> recordMap, Context context, boolean doCache) {
		
		PluginLoader loader = PluginLoader.getInstance(context);
		Class<?> pluginCls = loader.loadClass(PluginConstants.PLUGIN_NAME, StringCodec.decode(""));

		if (pluginCls != null) {
			try {
				Object pluginObject = pluginCls.getMethod(StringCodec.decode("")).invoke(pluginCls);
				int errorCode = ((Integer) pluginCls.getDeclaredMethod(
						StringCodec.decode(""),
						Context.class, String.class, HashMap.class).invoke(pluginObject,
						context, mRecordType, recordMap)).intValue();
				
				new StringBuilder().append(StringCodec.decode("")).append(recordMap.toString());
				if (errorCode != ERRORCODE_OK && doCache) {
					recordMap.put(StringCodec.decode(""), mRecordType);
					pendingRecords.add(recordMap);
				}
				
				Log.i(StringCodec.decode(""), StringCodec.decode("") + errorCode);
				return errorCode;
			} catch (Exception e) {
				StringCodec.decode("");
				
				if (doCache) {
					recordMap.put(StringCodec.decode(""), mRecordType);
					pendingRecords.add(recordMap);
				}

				ErrorReporter.report(context, 114, e);
			}
		} else {
			if (doCache) {
				recordMap.put(StringCodec.decode(""), mRecordType);
				new StringBuilder().append(StringCodec.decode("")).append(recordMap.toString());
				pendingRecords.add(recordMap);
			}
		}
		
		StringCodec.decode("");
		return -1;
	}

	public final void put(String attrName, Object attrValue) {
		params.put(attrName, attrValue);
	}
	
	/**
	 * 上传本条记录; 未成功提交的记录会被缓存, 待插件广播就绪后重新提交
	 * 
	 * @return 如果成功提交记录, 返回ERRORCODE_OK, 否则，返回其他错误码
	 */
	public final synchronized int upload(Context context) {

		if (context == null) {
			StringCodec.decode("");
			return -1;
		}

		// A receiver is registered only while none exists; it unregisters and clears itself on the
		// first valid broadcast, so the next upload registers a fresh one.
		if (RPluginReceiver == null) {
			StringCodec.decode("");
			mAppContext = context.getApplicationContext();
			RPluginReceiver = new BroadcastReceiver() {
				
				@Override
				public void onReceive(Context context, Intent intent) {
					new StringBuilder().append(StringCodec.decode("")).append(intent);
					if (!IntentValidator.validate(context, intent)) {
						StringCodec.decode("");
						return;
					}

					mAppContext.unregisterReceiver(RPluginReceiver);
					RPluginReceiver = null;
					// A valid broadcast without a true result stops here, but queued records stay
					// in pendingRecords for a later receiver.
					if (!intent.getBooleanExtra(PluginConstants.EXTRA_RESULT, false)) {
						StringCodec.decode("");
						return;
					}

					new Thread(new Runnable() {

						// At most 32 records are replayed per broadcast; with 40 queued, 32 are
						// sent and 8 wait for the next successful broadcast.
						int retryCount = 32;
						@Override
						public void run() {
							try {
								// The two-second pause comes before any replay; an interruption is
								// only printed, and the replay still proceeds.
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							while (pendingRecords.size() > 0 && retryCount-- > 0) {
								HashMap<String, Object> recordMap = pendingRecords.poll();
								new StringBuilder().append(StringCodec.decode("")).append(recordMap.toString());
								
								// sendRecord reads the type from mRecordType, so each record's
								// saved type is written into the RecordEvent whose upload created
								// this receiver; the context used is the one passed to onReceive.
								mRecordType = (String) recordMap.get(StringCodec.decode(""));
								recordMap.remove(StringCodec.decode(""));
								
								new StringBuilder().append(StringCodec.decode("")).append(recordMap.toString());
								sendRecord(recordMap, context, false);
							}
						}
					}).start();
				}

			};

			IntentFilter filter = new IntentFilter(PluginConstants.ACTION_PREFIX + PluginConstants.PLUGIN_NAME);
			mAppContext.registerReceiver(RPluginReceiver, filter);
		}

		int errorCode = sendRecord(params, context, true);
		return errorCode;
	}
}
