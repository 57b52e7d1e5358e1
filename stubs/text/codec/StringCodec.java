// Stand-in for the string-hiding runtime's text.codec.StringCodec. It decodes nothing: it returns its
// argument unchanged.
package text.codec;

public final class StringCodec {
	public static String decode(String s) {
		return s;
	}
}
