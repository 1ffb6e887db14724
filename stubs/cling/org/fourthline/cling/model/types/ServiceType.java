// Stand-in for Cling (org.fourthline.cling) ServiceType: a UPnP service type name.
package org.fourthline.cling.model.types;

public class ServiceType {
    private final String type;

    public ServiceType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
