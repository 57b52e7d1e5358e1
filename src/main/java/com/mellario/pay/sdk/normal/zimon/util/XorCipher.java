package com.mellario.pay.sdk.normal.zimon.util;

import strings.codec.StringDecoder;

final class XorCipher {

	final PluginChecker checker;
	private byte[] key = null;
	private int keyLength = 0;
	private int position = 0;

	public XorCipher(PluginChecker checker, String key) {
		this.checker = checker;
		this.key = null;
		this.keyLength = 0;
		this.position = 0;
		if (key != null) {
			this.key = key.getBytes();
			this.keyLength = this.key.length;
		}
		new StringBuilder().append(StringDecoder.decode("")).append(key)
				.append(StringDecoder.decode("")).append(keyLength);
	}

	// XORs the data in place; the key position carries over between calls
	public final void apply(byte[] input) {
		StringDecoder.decode("");
		if (keyLength <= 0) {
			StringDecoder.decode("");
			return;
		}
		for (int i = 0, ilen = input.length; i < ilen; ++i) {
			input[i] ^= key[position % keyLength];
			position++;
		}
	}
}
