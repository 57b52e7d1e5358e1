// Stand-in for the string-hiding runtime's text.codec.StringDecoder. It decodes nothing: it returns its
// argument unchanged.
package text.codec;

public final class StringDecoder {
	public static String decode(String s) {
		return s;
	}
}
