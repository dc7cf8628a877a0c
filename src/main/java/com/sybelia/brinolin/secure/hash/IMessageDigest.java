package com.sybelia.brinolin.secure.hash;

/**
 * Contract for incremental hashing: feed bytes through update in any number of calls, then digest
 * returns the result and resets, so one instance can hash many messages in turn. clone is a deep
 * copy, so a partly fed state can be copied and each copy finished with a different suffix.
 */
public interface IMessageDigest extends Cloneable {

	/** @return descriptive name of this hash algorithm. */
	public abstract String name();

	/** @return size (in bytes) of the internal hash (a.k.a. output size). */
	public abstract int hashSize();

	/** @return the size (in bytes) of the hash algorithm inner block. */
	public abstract int blockSize();

	/**
	 * Resets this hash algorithm to its initial state (i.e. ready for new data).
	 */
	public abstract void reset();

	/**
	 * Continues a multiple-part message-digest operation using the input byte.
	 * 
	 * @param b
	 *            the input byte to digest.
	 */
	public abstract void update(byte b);

	/**
	 * Continues a multiple-part message-digest operation, using the specified
	 * byte array.
	 * <p>
	 * 
	 * @param buffer
	 *            the input bytes to digest.
	 */
	public abstract void update(byte[] buffer);

	/**
	 * Continues a multiple-part message-digest operation, using the specified
	 * sub-array of bytes.
	 * <p>
	 * 
	 * @param buffer
	 *            the array of bytes to use for this operation.
	 * @param offset
	 *            the offset where to find the data to be processed.
	 * @param length
	 *            the number of bytes to process.
	 */
	public abstract void update(byte[] buffer, int offset, int length);

	/**
	 * Completes the message-digest operation and produces the message digest.
	 * The computed digest is returned and this hash algorithm is reset to its
	 * initial state.
	 * <p>
	 * 
	 * @return the message-digest.
	 */
	public abstract byte[] digest();

	/**
	 * Returns a deep copy (clone) of this hash algorithm.
	 * 
	 * @return a deep copy of <i>this</i> instance.
	 */
	public abstract Object clone();

	/**
	 * Returns true if the self test for this hash algorithm passes.
	 * <p>
	 * 
	 * @return <code>true</code> if this hash algorithm executes the prescribed
	 *         known-answer-test.
	 */
	public abstract boolean selfTest();
}
