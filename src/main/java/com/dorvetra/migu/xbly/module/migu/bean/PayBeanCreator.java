/*
 * Rebuilds PayBean from a Parcel through its protected constructor and allocates PayBean arrays
 * when unparcelling.
 */
package com.dorvetra.migu.xbly.module.migu.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PayBeanCreator implements Parcelable.Creator<PayBean> {
	@Override
	public PayBean createFromParcel(Parcel in) {
		return new PayBean(in);
	}

	@Override
	public PayBean[] newArray(int size) {
		return new PayBean[size];
	}
}
