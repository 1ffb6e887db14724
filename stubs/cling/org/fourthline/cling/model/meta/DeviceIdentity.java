// Stand-in for Cling (org.fourthline.cling) DeviceIdentity: the device's unique id (UDN).
package org.fourthline.cling.model.meta;

public class DeviceIdentity {
    private final String udn;

    public DeviceIdentity(String udn) {
        this.udn = udn;
    }

    public String getUdn() {
        return udn;
    }
}
