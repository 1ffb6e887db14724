/*
 * Lets the home screen ask a fragment to reload its data.
 */
package com.dorvetra.park.fragment;

public interface IHomeFragment {
	public void relaod ();
}
