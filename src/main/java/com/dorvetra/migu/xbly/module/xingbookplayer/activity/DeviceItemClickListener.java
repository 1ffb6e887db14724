/*
 * Opens TvControlActivity for the device tapped in the devices dialog. The tapped entry is
 * recorded on the activity as selectedDevice and the dialog is dismissed before the intent is
 * built. The intent carries the play id, sorid, resource id and token taken from detailBean, along
 * with the device itself and the whole detailBean.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorvetra.migu.xbly.module.tvcontrol.activity.TvControlActivity;
import com.dorvetra.migu.xbly.module.tvcontrol.bean.DeviceBean;
import com.dorvetra.migu.xbly.utils.LogUtil;

import java.util.List;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DorvetraControlActivity activity;
    /**
     * Raw list indexed by the click position, so its order must match the adapter's order; each
     * entry is cast to DeviceBean.
     */
    final List devices;

    DeviceItemClickListener(DorvetraControlActivity activity, List list) {
        this.activity = activity;
        this.devices = list;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.selectedDevice = (DeviceBean) this.devices.get(position);
        this.activity.devicesDialog.dismiss();
        Intent intent = new Intent(this.activity, TvControlActivity.class);
        Bundle bundle = new Bundle();
        LogUtil.debug("debugtest", "------data----" + this.activity.detailBean.toString());
        bundle.putString("orid", this.activity.detailBean.getDorveTraPlayId());
        bundle.putString("sorid", this.activity.sorid);
        bundle.putString("resid", this.activity.detailBean.getId());
        bundle.putString("token", this.activity.detailBean.getToken());
        // The device travels inside the bundle as a Parcelable.
        bundle.putParcelable("devices", this.activity.selectedDevice);
        intent.putExtras(bundle);
        // This extra is added after putExtras, so it sits alongside the bundle's keys in the same
        // intent.
        intent.putExtra("com.bribeno.utils.INTENT_SERIALIZABLE_DETALDATA", this.activity.detailBean);
        this.activity.startActivity(intent);
    }
}
