package wimo.tx.upnp.util.datamodel;

import java.util.HashMap;
import java.util.Map;

/** Stands in for wimo's device description: properties such as UDN and friendlyName. */
public class UpnpDevice {
	private final Map<String, String> properties = new HashMap<>();

	public UpnpDevice(Map<String, String> properties) {
		this.properties.putAll(properties);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}
}
