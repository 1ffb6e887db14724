/*
 * Keeps the one selected DLNA device and passes bind and unbind requests for it to a
 * PlaybackHelper created along with this object. selectDevice makes the chosen device the only
 * selected entry among the devices in the shared DlnaDeviceRegistry. stop clears its flag but
 * keeps the reference, so bind and unbind still reach that device afterwards.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control;

import android.content.Context;
import android.util.Log;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.DlnaState;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DlnaDeviceRegistry;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.control.PlaybackHelper;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.DlnaUtils;

import java.util.Collection;

/***
 * DLNA设备绑定、解除绑定管理
 */

public class DlnaCallback implements PlaybackController {
    private static final String tag = DlnaCallback.class.getSimpleName();

    /**
     * Stays null until selectDevice is first called; bind, unbind and stop do nothing while it is
     * null.
     */
    private DeviceItem selectedDevice;
    private PlaybackHelper helper = new PlaybackHelper();

    @Override
    public DeviceEvent getSelectedDevice() {
        return selectedDevice;
    }

    /**
     * DLNA投屏 - 选择播放设备
     */
    @Override
    public void selectDevice(DeviceEvent device) {
        Log.i(tag, "Change selected device.");
        // The argument must be a non-null DeviceItem: any other DeviceEvent fails this cast, and
        // null fails at setSelected below.
        selectedDevice = (DeviceItem)device;
        Collection<DeviceItem> items = DlnaDeviceRegistry.getInstance().getDevices();
        if(DlnaUtils.isNotNull(items)) {
            // Every registry item is cleared first and the chosen one is flagged after the loop,
            // so if it is also in the registry it ends up the only selected item.
            for(DeviceItem item: items) {
                item.setSelected(false);
            }
        }
        selectedDevice.setSelected(true);
        DlnaState.getInstance().setEnabled(false);
    }

    /**
     * DLNA投 - 取消投屏
     */
    @Override
    public void stop() {
        if(!DlnaUtils.isNull(selectedDevice)) {
            selectedDevice.setSelected(false);
        }
    }

    /**
     * DLNA投 - 绑定设备
     */
    @Override
    public void bind(final Context context) {
        if(!DlnaUtils.isNull(selectedDevice)) {
            helper.bind(selectedDevice, context);
        }
    }

    /**
     * DLNA语 - 取消绑定设备
     */
    @Override
    public void unbind(final Context context) {
        if(!DlnaUtils.isNull(selectedDevice)) {
            helper.unbind(selectedDevice, context);
        }
    }

    @Override
    public void release() {
        if(DlnaUtils.isNotNull(helper)) {
            helper.release();
        }
    }
}
