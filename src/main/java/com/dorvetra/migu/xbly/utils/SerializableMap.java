/*
 * Wraps a HashMap so it can be passed through a Parcel, writing it with writeMap and reading it
 * back with readHashMap. SerializableMapCreator builds instances from a Parcel.
 */
package com.dorvetra.migu.xbly.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SerializableMap<T> implements Parcelable {

	private HashMap map;

	public SerializableMap() {
		map = new HashMap<>();
	}

	public HashMap<String, T> getMap() {
		return map;
	}

	public void setMap(HashMap<String, T> map) {
		this.map = map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(this.map);
	}

	public static final Creator<SerializableMap> CREATOR = new SerializableMapCreator();

	protected SerializableMap(Parcel in) {
		// The HashMap class loader is used to read values back, so only value types that loader
		// can resolve survive the round trip.
		this.map = in.readHashMap(HashMap.class.getClassLoader());
	}
}
