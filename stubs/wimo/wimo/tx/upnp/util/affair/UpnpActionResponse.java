package wimo.tx.upnp.util.affair;

import java.util.Map;

/** Stands in for wimo's action response. */
public class UpnpActionResponse {
	private final String name;
	private final Map<String, String> arguments;

	public UpnpActionResponse(String name, Map<String, String> arguments) {
		this.name = name;
		this.arguments = arguments;
	}

	public String getResponseActionName() {
		return name;
	}

	public Map<String, String> getResponseActionArgumentList() {
		return arguments;
	}
}
