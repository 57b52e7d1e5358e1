/*
 * One callback, appExit, which MaxturePayProxy.exitApp calls to let the app exit.
 */
package com.mellario.pay.sdk.normal.zimon.maxture;

/**
 * Run when the host app may exit.
 */
public interface EpsAppExit {
	void appExit();
}
