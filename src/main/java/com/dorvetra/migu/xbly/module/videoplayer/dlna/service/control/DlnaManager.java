/*
 * Process-wide entry point for DLNA casting, created lazily by getInstance. Two collaborators are
 * injected through setters. The ClingUpnpService serves search, the renderer list, the Renderer
 * and the registry. The PlaybackController serves the selected device, stop, select, bind and
 * unbind. Methods with a null check do nothing or return null until their collaborator is set, but
 * getRegistry and selectDevice use it directly, so the setters must run first.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control;

import android.content.Context;
import android.support.annotation.Nullable;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceEvent;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceSelector;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.Renderer;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.CollectionUtils;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.DlnaUtils;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.ClingUpnpService;

import java.util.ArrayList;
import java.util.Collection;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;

public class DlnaManager implements DlnaManagerApi {
    private ClingUpnpService clingService;

    /**
     * UPnP types; getDevices2 asks the registry only for devices of the MediaRenderer type.
     */
    public final static ServiceType avTransportService = new UDAServiceType("AVTransport");
    public final static ServiceType renderingControlService = new UDAServiceType("RenderingControl");
    public final static DeviceType mediaRendererDevice = new UDADeviceType("MediaRenderer");

    private PlaybackController controller;
    private static DlnaManager instance = null;

    private DlnaManager() {

    }

    /***
     * 单例模式获取
     */
    public static DlnaManager getInstance() {
        // Built on the first call and kept for the life of the process; destroy does not clear it.
        if (DlnaUtils.isNull(instance)) {
            instance = new DlnaManager();
        }
        return instance;
    }

    /**
     * 投屏-搜索设备
     */
    @Override
    public void search2() {
        if (!DlnaUtils.isNull(clingService)) {
            clingService.getControlPoint().search();
        }
    }

    /**
     * 投屏-获取已搜索到的设备列表
     */
    @Override
    @Nullable
    public Collection<DeviceItem> getDevices2() {
        // Returns null, not an empty list, when no service is set or no renderer is registered.
        // Otherwise each call wraps every registered MediaRenderer in a new DeviceItem, so two
        // renderers give a fresh list of two items.
        Collection<DeviceItem> collection = null;
        if (!DlnaUtils.isNull(clingService)) {
            Collection<Device> devices = clingService.getRegistry().getDevices(mediaRendererDevice);
            if (!CollectionUtils.isEmpty(devices)) {
                collection = new ArrayList<>();
                for (Device device : devices) {
                    collection.add(new DeviceItem(device));
                }
            }
        }
        return collection;
    }

    /***
     * 投屏-获取播放器
     */
    @Nullable
    @Override
    public Renderer getRenderer() {
        if (DlnaUtils.isNull(clingService)) {
            return null;
        }
        // Each call hands the current control point to the DeviceSelector singleton and returns
        // that same singleton as the Renderer.
        DeviceSelector.getInstance().setControlPoint(clingService.getControlPoint());
        return DeviceSelector.getInstance();
    }

    @Override
    public Registry getRegistry() {
        // Throws NullPointerException if setClingService has not been called yet.
        return clingService.getRegistry();
    }

    /***
     * 投屏-获取当前选择的设备
     */
    @Override
    public DeviceEvent getSelectedDevice() {
        return DlnaUtils.isNull(controller) ? null : controller.getSelectedDevice();
    }

    /***
     * 取消投屏
     */
    @Override
    public void stop() {
        if(!DlnaUtils.isNull(controller)) {
            controller.stop();
        }
    }

    /***
     * 投屏-选择播放设备
     */
    @Override
    public void selectDevice(DeviceEvent device) {
        // Requires setController to have run; unlike the other controller calls, this one has no
        // null guard.
        controller.selectDevice(device);
    }

    /***
     * 绑定DLNA设备
     */
    @Override
    public void bind(final Context context) {
        if (!DlnaUtils.isNull(controller)) {
            controller.bind(context);
        }
    }

    /***
     * 解除绑定设备
     */
    @Override
    public void unbind(final Context context) {
        if (!DlnaUtils.isNull(controller)) {
            controller.unbind(context);
        }
    }

    @Override
    public void setClingService(ClingUpnpService clingService) {
        this.clingService = clingService;
    }

    @Override
    public void setController(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public void destroy(){
        // Shuts the service down before releasing the controller; both fields keep their
        // references afterwards.
        if(clingService!=null){
            clingService.onDestroy();
        }
        if(controller!=null){
            controller.release();
        }
    }
}
