/*
 * Parcelable creator for SerializableMap. It rebuilds one map from a Parcel, or makes an empty
 * array of the requested size.
 */
package com.dorvetra.migu.xbly.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class SerializableMapCreator implements Parcelable.Creator {
	@Override
	public SerializableMap createFromParcel(Parcel source) {
		return createMap(source);
	}

	@Override
	public SerializableMap[] newArray(int size) {
		return createMapArray(size);
	}

	public SerializableMap createMap(Parcel in) {
		return new SerializableMap(in);
	}

	public SerializableMap[] createMapArray(int size) {
		return new SerializableMap[size];
	}
}
