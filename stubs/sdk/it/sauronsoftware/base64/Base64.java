// Replacement for it.sauronsoftware.base64.Base64 (the Sauron Software Base64 library): standard
// Base64 (RFC 2045 alphabet, "=" padding, no line breaks) through java.util.Base64.
package it.sauronsoftware.base64;

public class Base64 {
	public static byte[] encode(byte[] bytes) {
		return java.util.Base64.getEncoder().encode(bytes);
	}
}
