package wimo.tx.upnp.util.datamodel;

import java.util.Map;

/** Stands in for wimo's LastChange element: a name and its attributes (e.g. val, channel). */
public class UpnpEventElement {
	private final String name;
	private final Map<String, String> elements;

	public UpnpEventElement(String name, Map<String, String> elements) {
		this.name = name;
		this.elements = elements;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getElements() {
		return elements;
	}
}
