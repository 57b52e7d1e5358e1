/*
 * Keeps per-package download state in two arrays indexed by each package's ordinal, written only
 * on the UI thread. download marks a package active, then a worker thread streams the file and
 * hands each new whole percent to report, which posts it to the main looper. A final report of -1
 * clears the active flag and hides the badge whether the fetch succeeded or failed. detach drops
 * the table while running downloads continue.
 */
package com.melleno.andy.futonddz.service;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melleno.andy.futonddz.GameEngine;
import com.melleno.andy.futonddz.GamePackageInfo;
import com.melleno.andy.futonddz.domain.GameConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the packages the menu offers, by their place in packages: each one's file (its lower
 * case name + ".apk") comes from GameConfig downloadUrl into the app's files folder on a thread of
 * its own. The state lives on the UI thread, which also shows the progress on the table's badges.
 */
public final class DownloadService {

	public static GamePackageInfo[] packages = GamePackageInfo.values();

	private static DownloadService instance;

	private final int[] progress = new int[packages.length];

	private final boolean[] active = new boolean[packages.length];

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The table passed to the latest download call; report reads it when each update runs, so
	 * detach also silences updates already posted.
	 */
	private GameEngine engine;

	public static DownloadService getInstance() {
		if (instance == null) {
			instance = new DownloadService();
		}
		return instance;
	}

	public boolean hasActiveTasks() {
		for (boolean a : active) {
			if (a) {
				return true;
			}
		}
		return false;
	}

	public boolean isDownloading(GamePackageInfo info) {
		return active[info.ordinal()];
	}

	public int getProgress(int index) {
		return progress[index];
	}

	/** Called on the UI thread: starts the download of info unless it is already running. */
	public void download(GameEngine engine, final GamePackageInfo info) {
		this.engine = engine;
		// A second tap while the package is running returns here; active is set before the thread
		// starts, so no second thread opens.
		if (active[info.ordinal()]) {
			return;
		}
		String name = info.name().toLowerCase() + ".apk";
		final String url = GameConfig.getInstance().downloadUrl + name;
		final File file = new File(engine.getActivity().getFilesDir(), name);
		active[info.ordinal()] = true;
		// Shows the badge at 0 percent before any byte arrives.
		report(info, 0);
		new Thread() {
			@Override
			public void run() {
				try {
					fetch(url, file, info);
				} catch (IOException e) {
					Log.w("DownloadService", "download failed: " + url, e);
					// A failed fetch deletes the partial file, so no truncated package is left in
					// the files folder.
					file.delete();
				}
				// Runs after success and failure alike, which ends the task.
				report(info, -1);
			}
		}.start();
	}

	private void fetch(String url, File file, GamePackageInfo info) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		try {
			InputStream in = connection.getInputStream();
			// getContentLength gives -1 when the server sends no length, and then no percent is
			// reported until the end.
			long total = connection.getContentLength();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				for (int n, shown = 0; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					done += n;
					// Reports only when the whole percent changes. With total 1,000,000 and full
					// 8192-byte reads, the first read gives 0 and stays silent, and 1 is reported
					// after the second read.
					if (total > 0 && done * 100 / total != shown) {
						shown = (int) (done * 100 / total);
						report(info, shown);
					}
				}
			} finally {
				out.close();
			}
		} finally {
			// disconnect runs even when reading or writing fails.
			connection.disconnect();
		}
	}

	/**
	 * Posts the progress to the UI thread and, unless detached, to the table's badge. A negative
	 * percent ends the download and hides the badge.
	 */
	private void report(final GamePackageInfo info, final int percent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A percent of 0 or more keeps the task active; -1 ends it and stores progress 0.
				active[info.ordinal()] = percent >= 0;
				progress[info.ordinal()] = Math.max(percent, 0);
				if (engine != null && percent >= 0) {
					engine.showDownloadProgress(info, percent);
				} else if (engine != null) {
					engine.hideDownloadProgress(info);
				}
			}
		});
	}

	/** Stops reporting to the table, which is going away; the downloads go on. */
	public void detach() {
		engine = null;
	}
}
