package wimo.tx.upnp.impl;

import android.content.Context;

import java.util.List;

import wimo.tx.upnp.util.affair.UpnpActionRequest;
import wimo.tx.upnp.util.dao.TransformAction;

/**
 * Stands in for the wimo UPnP control point (proprietary): registering works, but a search finds
 * no TV (renderer) on the network, so no device is announced, no action reaches one and no
 * listener is ever called.
 */
public class ControlPoint {
	public ControlPoint(Context context) {
	}

	public boolean register() {
		return true;
	}

	public void unRegedit() {
	}

	public void scanDevice() {
	}

	public void sendAction(UpnpActionRequest request) {
	}

	public void sendAction(List<UpnpActionRequest> requests) {
	}

	/** No media share runs, so no address is given for the file. */
	public String addShareFile(String path) {
		return null;
	}

	public void setNewDeviceListener(TransformAction.onNewDeviceListener l) {
	}

	public void setDelDeviceListener(TransformAction.onDelDeviceListener l) {
	}

	public void setResponseActionListener(TransformAction.onResponseActionListener l) {
	}

	public void setUpnpEventExListener(TransformAction.onUpnpEventExListener l) {
	}
}
