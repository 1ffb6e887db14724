package com.dorvetra.common;

/** Settings shared by the V1 screens: type 1 makes the today tab ask for its index with the token. */
public class CommonConfig {
	/**
	 * Static and never initialised here, so it starts at 0.
	 */
	public static int type;
}
