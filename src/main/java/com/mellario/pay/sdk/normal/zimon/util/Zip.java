package com.mellario.pay.sdk.normal.zimon.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import strings.codec.StringDecoder;

public class Zip {
	public static void decompression(String filepath, OutputStream os,
			String name) throws IOException {
		StringDecoder.decode("");
		ZipFile zf = new ZipFile(filepath);
		Enumeration<? extends ZipEntry> entries = zf.entries();
		byte[] buffer = new byte[8192];

		while (entries.hasMoreElements()) {
			ZipEntry entrie = entries.nextElement();
			new StringBuilder().append(StringDecoder.decode("")).append(entrie.getName())
					.append(StringDecoder.decode("")).append(name);
			if (entrie.isDirectory()
					|| entrie.getName().indexOf(name) == -1) {
				StringDecoder.decode("");
				continue;
			} else {
				InputStream in = zf.getInputStream(entrie);
				BufferedOutputStream out = new BufferedOutputStream(os);
				while (true) {
					int c = in.read(buffer);
					if (c == -1) {
						break;
					}
					out.write(buffer, 0, c);
				}

				// Flushed, not closed: the caller's stream takes every matching entry.
				out.flush();
				in.close();
			}
		}
		zf.close();
	}

}
