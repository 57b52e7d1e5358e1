/*
 * Holds the seven plugin asset prefixes and their file suffix. Joined with
 * PluginConstants.VERSION_SEPARATOR, a name for version code 3 reads eps_plugin_one_v3.apk.
 */
package com.mellario.pay.sdk.normal.zimon.util;

/**
 * Plugin asset names: prefix + VERSION_SEPARATOR + version code + PLUGIN_FILE_SUFFIX.
 */
final class AssetNames {
	static final String FIRST_PLUGIN_PREFIX = "eps_plugin_one";
	static final String SECOND_PLUGIN_PREFIX = "eps_plugin_two";
	static final String THIRD_PLUGIN_PREFIX = "eps_plugin_three";
	static final String FOURTH_PLUGIN_PREFIX = "eps_plugin_four";
	static final String FIFTH_PLUGIN_PREFIX = "eps_plugin_five";
	static final String SIXTH_PLUGIN_PREFIX = "eps_plugin_six";
	static final String SEVENTH_PLUGIN_PREFIX = "eps_plugin_seven";
	static final String PLUGIN_FILE_SUFFIX = ".apk";

	private AssetNames() {
	}
}
