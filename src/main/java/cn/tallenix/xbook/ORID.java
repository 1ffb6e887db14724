package cn.tallenix.xbook;

/**
 * A 128-bit resource id, written as 32 lower-case hex digits.
 */
public class ORID {
	private final long high;
	private final long low;

	public ORID(long high, long low) {
		this.high = high;
		this.low = low;
	}

	@Override
	public String toString() {
		// Each half is zero-padded to 16 digits, so high 255 and low 1 give
		// 00000000000000ff0000000000000001.
		return String.format("%016x%016x", high, low);
	}
}
