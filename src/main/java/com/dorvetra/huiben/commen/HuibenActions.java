/*
 * Holds the broadcast action name that HuibenServiceStateReceiver registers for and matches on.
 */
package com.dorvetra.huiben.commen;

public class HuibenActions
{
	public static final String ACTION_STATECHANGE = "com.dorvetra.migu.huibenservice.action.ACTION_STATECHANGE";
}
