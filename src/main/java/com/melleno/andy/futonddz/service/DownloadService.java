package com.melleno.andy.futonddz.service;

import com.melleno.andy.futonddz.GamePackageInfo;

/**
 * Keeps the download state of the packages the menu offers, by their place in packages. Fetching
 * other games belongs to the publisher's service, which is not rebuilt, so no download starts.
 */
public final class DownloadService {

	public static GamePackageInfo[] packages = GamePackageInfo.values();

	private static DownloadService instance;

	private final int[] progress = new int[packages.length];

	private final boolean[] active = new boolean[packages.length];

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

	/** Stops all downloads when the game screen goes away. */
	public void detach() {
		for (int i = 0; i < active.length; i++) {
			active[i] = false;
		}
	}
}
