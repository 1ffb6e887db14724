package com.dorvetra.common;

/**
 * A screen that reports its page name to the analytics page counters (null: not counted).
 */
public interface PageNameProvider {
	/**
	 * Return null to keep this screen out of the page counts.
	 */
	String getPageName();
}
