package wimo.tx.upnp.util.affair;

import java.util.HashMap;
import java.util.Map;

/** Stands in for wimo's received UPnP event: the state variables it carries, by name. */
public class UpnpEventReceived {
	private final Map<String, String> values = new HashMap<String, String>();

	public Map<String, String> getEventValueList() {
		return values;
	}
}
