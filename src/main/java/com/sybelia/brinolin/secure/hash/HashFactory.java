/*
 * Maps an algorithm name to a new IMessageDigest instance, comparing after trimming and ignoring
 * case, so " SHA-256 " yields a Sha256. A null name returns null; every other unmatched name,
 * including the ADLER32 and CRC32 constant values, throws UnsupportedOperationException.
 */
package com.sybelia.brinolin.secure.hash;

public class HashFactory {

	/**
	 * Private so the class is used only through its static members.
	 */
	private HashFactory() {
	}

	public static final String MD5 = "md5";
	public static final String SHA1 = "sha-1";
	public static final String SHA256 = "sha-256";
	public static final String SHA384 = "sha-384";
	public static final String SHA512 = "sha-512";
	public static final String ADLER32 = "Adler-32";
	public static final String CRC32 = "CRC-32";

	public static IMessageDigest getInstance(String name) {
		IMessageDigest result = null;
		if (name == null)
			result = null;
		else {
			String alg = name.trim();
			if (alg.equalsIgnoreCase(MD5))
				result = new MD5();
			else if (alg.equalsIgnoreCase(SHA1))
				result = new Sha160();
			else if (alg.equalsIgnoreCase(SHA256))
				result = new Sha256();
			else if (alg.equalsIgnoreCase(SHA384))
				result = new Sha384();
			else if (alg.equalsIgnoreCase(SHA512))
				result = new Sha512();
			else
				throw new UnsupportedOperationException(
						"Unsupported algorithm");
		}
		return result;
	}
}
