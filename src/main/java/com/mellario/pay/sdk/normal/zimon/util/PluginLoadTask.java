/*
 * Works through the loader's pending plugins one at a time. It takes the next entry under
 * loader.lock, loads it with the lock released, broadcasts the outcome, and stops when nothing is
 * pending.
 */
package com.mellario.pay.sdk.normal.zimon.util;

/**
 * Loads each pending plugin in turn and broadcasts the outcome of each.
 */
class PluginLoadTask implements Runnable {
	private final PluginLoader loader;

	PluginLoadTask(PluginLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		while (true) {
			PluginEntry entry;
			synchronized (loader.lock) {
				entry = PluginLoader.nextPendingEntry(loader);
			}
			if (entry == null) {
				break;
			}
			boolean loaded = loader.loadPluginDCLSync(entry.getPackageName());
			PluginLoader.sendLoadBroadcast(loader, entry.getPackageName(),
					loaded ? "loaded" : "not found", loaded);
		}
	}
}
