package wimo.tx.upnp.util.datamodel;

import java.util.List;

/** Stands in for wimo's evented state variable; LastChange carries elements. */
public class UpnpEventProperty {
	private final String variableName, variableValue;
	private final List<UpnpEventElement> properties;

	public UpnpEventProperty(String variableName, String variableValue, List<UpnpEventElement> properties) {
		this.variableName = variableName;
		this.variableValue = variableValue;
		this.properties = properties;
	}

	public String getVariableName() {
		return variableName;
	}

	public String getVariableValue() {
		return variableValue;
	}

	public List<UpnpEventElement> getProperties() {
		return properties;
	}
}
