package com.dorvetra.migu.xbly.module.tvcontrol.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A TV found on the network, as it describes itself in its discovery answer: address, control
 * port, model and brand.
 */
public class DeviceBean implements Parcelable {
    private String ip;
    private int port;
    private String model;
    private String brand;

    public DeviceBean(String ip, int port, String model, String brand) {
        this.ip = ip;
        this.port = port;
        this.model = model;
        this.brand = brand;
    }

    protected DeviceBean(Parcel in) {
        // Reads in the order writeToParcel writes: ip, port, model, brand.
        this(in.readString(), in.readInt(), in.readString(), in.readString());
    }

    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    @Override
    public boolean equals(Object o) {
        // Only ip and port count; model and brand are ignored. A null ip is compared as the text
        // "null".
        return o instanceof DeviceBean && String.valueOf(ip).equals(((DeviceBean) o).ip) && port == ((DeviceBean) o).port;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal beans hash alike.
        return String.valueOf(ip).hashCode() * 31 + port;
    }

    @Override
    public String toString() {
        return "DeviceBean{" + ip + ":" + port + ", " + model + " " + brand + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(model);
        dest.writeString(brand);
    }
}
