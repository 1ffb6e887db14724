/*
 * Wires the bound Cling UPnP service into the DlnaManager singleton: on connect it stores the
 * service, installs a new DlnaCallback controller, registers activity.dlnaManager as a registry
 * listener and starts a search, and on disconnect it clears the service.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.ClingUpnpService;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaCallback;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager;

class UpnpServiceConnection implements ServiceConnection {
  UpnpServiceConnection(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    Log.e("DLNA", "mUpnpServiceConnection onServiceConnected");
    // The binder must be a ClingUpnpService.LocalBinder, or the cast throws.
    ClingUpnpService clingUpnpService = ((ClingUpnpService.LocalBinder) binder).getService();
    DlnaManager dlnaManager = DlnaManager.getInstance();
    dlnaManager.setClingService(clingUpnpService);
    dlnaManager.setController(new DlnaCallback());
    dlnaManager.getRegistry().addListener(activity.dlnaManager);
    dlnaManager.search2();
  }
  @Override
  public void onServiceDisconnected(ComponentName name) {
    Log.e("DLNA", "mUpnpServiceConnection onServiceDisconnected");
    // Clearing the service drops the manager's reference once the binding is lost.
    DlnaManager.getInstance().setClingService(null);
  }
}
