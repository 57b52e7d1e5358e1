/*
 * Collects the strings that the plugin loader, its checker and the broadcast events share: plugin
 * package names, asset and storage directory names, the broadcast action and its extras, and the
 * server addresses.
 */
package com.mellario.pay.sdk.normal.zimon.util;

/**
 * Names shared by the plugin loader, its checker and the events. No plugin ships, so these match
 * no asset.
 */
public final class PluginConstants {
	public static final String FIRST_PLUGIN = "com.mellario.pay.plugin.one";
	public static final String SECOND_PLUGIN = "com.mellario.pay.plugin.two";
	public static final String THIRD_PLUGIN = "com.mellario.pay.plugin.three";
	public static final String FOURTH_PLUGIN = "com.mellario.pay.plugin.four";
	public static final String FIFTH_PLUGIN = "com.mellario.pay.plugin.five";
	public static final String SIXTH_PLUGIN = "com.mellario.pay.plugin.six";
	public static final String SEVENTH_PLUGIN = "com.mellario.pay.plugin.seven";
	/** The plugin the events use. */
	public static final String PLUGIN_NAME = FIRST_PLUGIN;

	public static final String ASSET_LIST_DIR = "eps_plugins";
	/** Between an asset's prefix and its version code. */
	public static final String VERSION_SEPARATOR = "_v";
	/** Context.getDir name: no '/'. */
	public static final String ROM_DIR_NAME = "eps";
	/**
	 * Unlike ROM_DIR_NAME, this name carries a trailing '/', and SD_ROOT_DIR has a '/' at both
	 * ends.
	 */
	public static final String PLUGIN_DIR_NAME = "plugins/";
	public static final String SD_ROOT_DIR = "/eps/";

	/** The load broadcast's action is ACTION_PREFIX + the plugin's package. */
	public static final String ACTION_PREFIX = "com.mellario.pay.PLUGIN_LOADED.";
	/**
	 * Extras of the load broadcast; package_name is the value IntentValidator compares with the
	 * app's own package.
	 */
	public static final String EXTRA_PACKAGE_NAME = "package_name";
	public static final String EXTRA_RESULT = "result";
	public static final String EXTRA_DETAIL = "detail";

	/**
	 * TEST_SERVER_URL and SERVER_URL differ only in port, and both end in '/'.
	 */
	public static final String META_ENVIRONMENT_KEY = "EPS_ENVIRONMENT";
	public static final String TEST_SERVER_URL = "http://127.0.0.1:8081/eps/";
	public static final String SERVER_URL = "http://127.0.0.1:8080/eps/";

	private PluginConstants() {
	}
}
