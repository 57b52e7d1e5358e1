// Stand-in for the string-hiding runtime's strings.codec.StringDecoder. It decodes nothing: it returns its
// argument unchanged.
package strings.codec;

public final class StringDecoder {
	public static String decode(String s) {
		return s;
	}
}
