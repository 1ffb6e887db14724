/*
 * Handles a tap in the device list: the item becomes the activity's current device, the progress
 * indicator is shown and the device is selected in DlnaManager; when it wraps a UPnP device, the
 * current video is cast to it and the list and play record are updated.
 */
package com.dorvetra.migu.xbly.module.videoplayer;

import android.view.View;
import android.widget.AdapterView;

import com.dorvetra.migu.xbly.module.videoplayer.dlna.service.control.DlnaManager;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.util.DlnaUtils;

import org.fourthline.cling.model.meta.Device;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
  DeviceItemClickListener(VideoPlayActivity activity) {
    this.activity = activity;
  }

  final VideoPlayActivity activity;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.currentDevice = activity.devicesAdapter.getItem(position);
    if (!DlnaUtils.isNull(activity.currentDevice)) {
      activity.refreshText.setText("正在投屏中...");
      activity.scanLayout.setVisibility(View.VISIBLE);

      activity.refreshIcon.startAnimation(activity.refreshAnim);

      DlnaManager.getInstance().selectDevice(activity.currentDevice);
      Device currentDevice = activity.currentDevice.getDevice();
      // Casting and the list updates need the wrapped Cling Device, which also supplies the
      // friendly name shown to the user.
      if (!DlnaUtils.isNull(currentDevice)) {
        activity.castVideo(activity.currentResource.getPlayUrl());
        activity.mTvDeviceName.setText(currentDevice.getDetails().getFriendlyName());
        activity.devicesAdapter.setSelectedPosition(position);
        activity.devicesAdapter.notifyDataSetChanged();
        // Records the cast time in milliseconds on the resource ahead of savePlayPosition.
        activity.currentResource.setDate(System.currentTimeMillis());
        activity.savePlayPosition();
      }
    }
  }
}
