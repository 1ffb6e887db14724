package com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.ClingUpnpService;

import org.fourthline.cling.registry.Registry;

/**
 * Extends the casting operations with setters for the UPnP service and the playback controller,
 * and with access to the UPnP registry.
 */
public interface DlnaManagerApi extends DlnaOperations{
    void setClingService(ClingUpnpService clingService);
    void setController(PlaybackController controller);
    Registry getRegistry();
}
