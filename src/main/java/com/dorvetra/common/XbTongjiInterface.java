/*
 * Lets an implementing class supply a page name through one getter.
 */
package com.dorvetra.common;

public interface XbTongjiInterface {
	String getTongjiPageName();
}
