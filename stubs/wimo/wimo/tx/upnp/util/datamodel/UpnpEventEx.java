package wimo.tx.upnp.util.datamodel;

import java.util.List;

/** Stands in for wimo's event from a device: its UDN, namespace and changed properties. */
public class UpnpEventEx {
	private final String udn, nameSpace;
	private final List<UpnpEventProperty> properties;

	public UpnpEventEx(String udn, String nameSpace, List<UpnpEventProperty> properties) {
		this.udn = udn;
		this.nameSpace = nameSpace;
		this.properties = properties;
	}

	public String getUDN() {
		return udn;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public List<UpnpEventProperty> getEventPropertyList() {
		return properties;
	}
}
