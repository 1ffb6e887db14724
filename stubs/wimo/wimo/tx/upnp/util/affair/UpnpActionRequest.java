package wimo.tx.upnp.util.affair;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for wimo's action request: an action of a service on the device with the UDN. */
public class UpnpActionRequest {
	private final String actionName, serviceType, udn;
	private final Map<String, String> arguments = new LinkedHashMap<>();

	public UpnpActionRequest(String actionName, String serviceType, String udn) {
		this.actionName = actionName;
		this.serviceType = serviceType;
		this.udn = udn;
	}

	public void addActionArgument(String name, String value) {
		arguments.put(name, value);
	}
}
