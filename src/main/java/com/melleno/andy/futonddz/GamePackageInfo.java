/*
 * Two keys that the top menu buttons pass to DownloadService: button C passes ERMJ and button D
 * passes DDZ.
 */
package com.melleno.andy.futonddz;

/**
 * The other games the table's menu offers for download.
 */
public enum GamePackageInfo {
	DDZ,
	ERMJ
}
