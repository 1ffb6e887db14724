// Stand-in for Cling (org.fourthline.cling) UDADeviceType: a device type of the UPnP forum's namespace.
package org.fourthline.cling.model.types;

public class UDADeviceType extends DeviceType {
    public UDADeviceType(String type) {
        super(type);
    }
}
