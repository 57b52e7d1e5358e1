/*
 * Mutable record of one plugin: its package name, its DexClassLoader once it is loaded, and
 * whether a load was attempted. It has no locking of its own.
 */
package com.mellario.pay.sdk.normal.zimon.util;

import dalvik.system.DexClassLoader;

/**
 * One plugin's load state.
 */
class PluginEntry {
	private String packageName;
	private DexClassLoader classLoader;
	private boolean attempted;

	String getPackageName() {
		return packageName;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	DexClassLoader getClassLoader() {
		return classLoader;
	}

	void setClassLoader(DexClassLoader classLoader) {
		this.classLoader = classLoader;
	}

	boolean isAttempted() {
		return attempted;
	}

	void setAttempted(boolean attempted) {
		this.attempted = attempted;
	}
}
