/*
 * Keeps a small local SQLite log of app start-ups and turns stored rows into a text report.
 * insertStartLog writes one row per launch with the app version, SIM data, platform, network type
 * and start time. updateShutdownTime later fills in the end time for a row id. buildReport reads
 * up to six rows other than the current session's row, appends their ids to the caller's list and
 * formats each with device details. deleteLogs takes a list of ids and removes those rows. Every
 * method opens its own helper and closes the database before returning.
 */
package com.melleno.andy.futonddz.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.kaix.ddz.R;
import com.melleno.andy.futonddz.domain.GameConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class StartLogDb extends SQLiteOpenHelper {
	/**
	 * Maps each column name to its varchar length. The LinkedHashMap insertion order sets both the
	 * column order of the created table and indexes 0 to 9 that buildReport reads, so reordering
	 * the entries changes the report.
	 */
	private static final LinkedHashMap<String, String> columns = new LinkedHashMap<String, String>();

	static {
		columns.put("app_id", "32");
		columns.put("portal_id", "64");
		columns.put("game_ver", "32");
		columns.put("imsi", "128");
		columns.put("startup_time", "64");
		columns.put("shutdown_time", "64");
		columns.put("platform_ver", "32");
		columns.put("carrier", "64");
		columns.put("network_type", "64");
		columns.put("phone_num", "64");
	}

	private StartLogDb(final Context context) {
		// Opens the database file "startup" at schema version 1. onUpgrade does nothing.
		super(context, "startup", null, 1);
	}

	public static int updateShutdownTime(final Context context,
			final long rowId, final long shutdownTime) {
		final SQLiteDatabase db = new StartLogDb(context).getWritableDatabase();

		final ContentValues values = new ContentValues();
		values.put("shutdown_time", shutdownTime);
		// Returns the number of rows changed, which is 0 when no row has that id.
		final int ret = db.update("start_log", values, " id="+rowId, null);

		db.close();

		return ret;
	}

	public static long insertStartLog(final Context context) {
		final SQLiteDatabase db = new StartLogDb(context).getWritableDatabase();

		final ContentValues values = new ContentValues();
		values.put("app_id", GameConfig.getInstance().appId);
		String appVersion = "";
		PackageManager pm = context.getPackageManager();
		try {
			appVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String carrier = "";
		String imsi = "";
		try {
			final TelephonyManager teleMng = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// The operator name is read only when the SIM is ready. A SecurityException from
			// either call leaves carrier and imsi at their defaults.
			if (TelephonyManager.SIM_STATE_READY == teleMng.getSimState()) {
				carrier = teleMng.getSimOperatorName();
			}
			imsi = teleMng.getSubscriberId();
		} catch (SecurityException se) {
		}
		values.put("game_ver", appVersion);
		values.put("imsi", imsi);
		// Derive the carrier from the IMSI's network code prefix
		if (imsi != null) {
			// A matching prefix replaces the operator name taken from the SIM. If no prefix
			// matches, that name is kept.
			if (imsi.startsWith("46000") || imsi.startsWith("46002"))
				carrier = "移动";
			else if (imsi.startsWith("46001"))
				carrier = "联通";
			else if (imsi.startsWith("46003"))
				carrier = "电信";
		}
		values.put("carrier", carrier);
		values.put("phone_num", "");
		values.put("platform_ver", Build.VERSION.RELEASE);
		values.put("portal_id", GameConstantsService.getInstance().getPortalId());
		values.put("startup_time", System.currentTimeMillis());
		ConnectivityManager connectMng = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connectMng.getActiveNetworkInfo();
		String netType = "";
		if (netInfo != null) {
			// Wi-Fi is stored as "wifi" and mobile as the network's extra info in lower case. Any
			// other type, or no active network, is stored as an empty string.
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				netType = "wifi";
			} else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (netInfo.getExtraInfo() != null) {
					netType = netInfo.getExtraInfo().toLowerCase();
				}
			}
		}
		values.put("network_type", netType);

		// insert returns the new row id, which updateShutdownTime takes, or −1 on error.
		final long ret =  db.insert("start_log", null, values);

		db.close();

		return ret;
	}

	public static String buildReport(final Context context, final List<Long> rowIds) {
		final SQLiteDatabase db = new StartLogDb(context).getReadableDatabase();
		// Skips the row whose id equals the configured startLogId and reads at most 6 rows, with
		// no ordering given.
		final Cursor cursor = db.query(false, "start_log", null, " id != " + GameConfig.getInstance().startLogId,
				null, null, null, null, " 6");

		cursor.moveToFirst();
		// When there are no rows, the method returns null and leaves rowIds unchanged.
		if (cursor.getCount() == 0) {
			cursor.close();
			db.close();
			return null;
		}
		final List<String> details = new ArrayList<String>();
		final StringBuilder sb = new StringBuilder();
		String imei = "";
		try {
			final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (SecurityException se) {
		}
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final int screenWidth = display.getWidth();
		final int screenHeight = display.getHeight();
		// Records are joined by ";". Each record has 18 comma-terminated fields that mix stored
		// columns with current device values, so the device fields describe the device at report
		// time.
		for (boolean first = true; !cursor.isAfterLast(); ) {
			details.clear();
			if (first) {
				first = false;
			} else {
				sb.append(";");
			}
			// Column 0 is id, because the query selects every column and id is declared first in
			// onCreate.
			rowIds.add(cursor.getLong(0));
			final Iterator<String> iterator = columns.keySet().iterator();
			while (iterator.hasNext()) {
				details.add(cursor.getString(cursor.getColumnIndex(iterator.next())));
			}
			sb.append(details.get(0)).append(",");
			sb.append(context.getString(R.string.portal)).append(",");
			sb.append(details.get(1)).append(",");
			sb.append(details.get(2)).append(",");
			sb.append(Build.MANUFACTURER).append(",");
			sb.append(Build.DISPLAY + "_" + Build.MODEL).append(",");
			sb.append(details.get(3)).append(",");
			sb.append(imei).append(",");
			sb.append(details.get(4)).append(",");
			sb.append(details.get(5)).append(",");
			sb.append("android").append(",");
			sb.append(details.get(6)).append(",");
			sb.append(screenWidth + "*" + screenHeight).append(",");
			// The data partition size is computed once per process and kept in the static field.
			// For example, 4096-byte blocks × 1,000,000 blocks give 4,000,000 kb.
			if (totalSizeKb == 0) {
				final String path = Environment.getDataDirectory().getPath();
				StatFs stat = new StatFs(path);
				long blockSize = stat.getBlockSize();
				long blockCount = stat.getBlockCount();
				totalSizeKb = blockSize * blockCount;
				totalSizeKb = totalSizeKb / 1024;
			}
			sb.append(totalSizeKb + "kb").append(",");
			sb.append(GameConfig.getInstance().getStatus()).append(",");
			sb.append(details.get(7)).append(",");
			sb.append(details.get(8)).append(",");
			String phoneNum = details.get(9);
			// A null or empty phone number is written as a single space.
			if (phoneNum == null || phoneNum.equals("")) {
				phoneNum = " ";
			}
			sb.append(phoneNum).append(",");

			cursor.moveToNext();
		}

		cursor.close();
		db.close();
		return sb.toString();
	}

	private static long totalSizeKb = 0;

	public static int deleteLogs(final Context context, final List<Long> rowIds) {
		final SQLiteDatabase db = new StartLogDb(context).getWritableDatabase();
		final StringBuilder sb = new StringBuilder();
		boolean first = true;
		// Joins the ids with commas, so [3, 5] becomes "id in (3,5)". Returns the number of rows
		// deleted.
		for (final Iterator<Long> iterator = rowIds.iterator(); iterator.hasNext();) {
			if (first)
				first = false;
			else
			{
				sb.append(",");
			}
			sb.append(iterator.next());
		}
		final int ret = db.delete("start_log", "id in (" + sb.toString() + ")", null);

		db.close();

		return ret;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		final StringBuffer sb = new StringBuffer();
		// The outer loop body runs once, because the inner loop clears first on the first column.
		// The result is "app_id varchar(32), portal_id varchar(64), …".
		for (boolean first = true; first;) {
			for (final Iterator<String> iterator = columns.keySet().iterator(); iterator.hasNext();) {
				if (first)
					first = false;
				else
				{
					sb.append(", ");
				}
				final String column = iterator.next();
				sb.append(column).append(" varchar(").append(columns.get(column)).append(")");
			}

		}

		db.execSQL("CREATE TABLE IF NOT EXISTS start_log (id integer primary key autoincrement, " + sb.toString() + ")");
		// Caps the database size at 1000 bytes, which SQLite rounds up to a multiple of the page
		// size.
		db.setMaximumSize(1000);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
