// Stand-in for the QQ open SDK's error record (com.tencent.tauth).
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
}
