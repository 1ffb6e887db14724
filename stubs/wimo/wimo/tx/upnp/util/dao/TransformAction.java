package wimo.tx.upnp.util.dao;

import wimo.tx.upnp.util.affair.UpnpActionResponse;
import wimo.tx.upnp.util.affair.UpnpEventReceived;
import wimo.tx.upnp.util.datamodel.UpnpDevice;
import wimo.tx.upnp.util.datamodel.UpnpEventEx;

/** Stands in for wimo's control point listeners. */
public class TransformAction {
	public interface onNewDeviceListener {
		void onEvent(UpnpDevice device);
	}

	public interface onDelDeviceListener {
		void onEvent(String udn);
	}

	public interface onResponseActionListener {
		void onEvent(UpnpActionResponse response);
	}

	public interface onReceiveEventListener {
		void onEvent(UpnpEventReceived event);
	}

	public interface onUpnpEventExListener {
		void onEvent(UpnpEventEx event);
	}
}
