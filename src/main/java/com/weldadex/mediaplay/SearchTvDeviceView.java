/*
 * Builds a full-screen popup that lists the TV devices held by the WimoUtil singleton and lets the
 * user pick one to push playback to. The constructor registers with WimoUtil and subscribes to its
 * events, and release() unsubscribes, so each instance should be released when no longer needed.
 * show() opens the popup and loads the current device list; every device add, remove, connect or
 * interrupt event reloads the same list through setData(). Tapping a row either switches the
 * current device or reports that it was already current through IPushScreen, and then closes the
 * popup.
 */
package com.weldadex.mediaplay;

import com.dorvetra.migu.R;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import wimo.tx.upnp.util.datamodel.UpnpDevice;

public class SearchTvDeviceView implements View.OnClickListener, WimoUtil.WimoListener {

    private final View view;
    private final PopupWindow popupWindow;
    private final View close;
    private final View refresh;
    private final RecyclerView deviceList;
    private final View searching;

    private final Context mContext;
    private final IPushScreen mIPushScreen;
    private TVDeviceAdapter tvDeviceAdapter;

    public SearchTvDeviceView(Context mContext, IPushScreen iPushScreen) {
        this.mContext = mContext;
        this.mIPushScreen = iPushScreen;

        // Subscribing here means WimoUtil keeps a reference to this view until release() is
        // called.
        WimoUtil.getInstance().register(mContext);
        WimoUtil.getInstance().addListener(this, mContext);

        view = LayoutInflater.from(mContext).inflate(R.layout.view_search_tv_device, null);

        // The body is routed to onClick, but onClick matches neither of its branches for it, so a
        // tap on the body does nothing and does not close the popup.
        view.findViewById(R.id.body).setOnClickListener(this);
        close = view.findViewById(R.id.close);
        close.setOnClickListener(this);
        refresh = view.findViewById(R.id.refresh_tv_device);
        refresh.setOnClickListener(this);
        deviceList = (RecyclerView) view.findViewById(R.id.device_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        deviceList.setLayoutManager(linearLayoutManager);
        tvDeviceAdapter = new TVDeviceAdapter(mContext);
        deviceList.setAdapter(tvDeviceAdapter);
        searching = view.findViewById(R.id.searching);
        // The popup fills the screen and is created focusable, so it takes key and touch input
        // while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * @param root root View
     */
    public void show(View root) {
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
        // Loading after showing makes the popup reflect devices found before it was opened, not
        // only those reported by later events.
        setData(WimoUtil.getInstance().getDeviceList());
    }

    /**
     * The searching indicator is visible only while the list is empty; the adapter is given the
     * list either way, so an empty list also clears the rows.
     */
    private void setData(ArrayList<UpnpDevice> list) {
        if (list.size() > 0) {
            searching.setVisibility(View.GONE);
        } else {
            searching.setVisibility(View.VISIBLE);
        }
        tvDeviceAdapter.setData(list);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored close and refresh references.
        if (v == close) {
            dismiss();
        } else if (v == refresh) {
            WimoUtil.getInstance().reSearchDevice(mContext);
        }
    }

    private void dismiss() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }


    /**
     * Only the listener is removed; the popup is not dismissed here.
     */
    public void release() {
        WimoUtil.getInstance().removeListener(this, mContext);
    }

    @Override
    public void onEvent(WimoEvent wimoEvent) {
        if ("action_addDevice".equalsIgnoreCase(wimoEvent.getAction())) {//发现设备
            setData(WimoUtil.getInstance().getDeviceList());
        } else if ("action_delDevice".equalsIgnoreCase(wimoEvent.getAction())) {//设备断开
            setData(WimoUtil.getInstance().getDeviceList());
        } else if ("action_connected".equalsIgnoreCase(wimoEvent.getAction())) {//注册成功
            setData(WimoUtil.getInstance().getDeviceList());
        } else if ("action_interrupt".equalsIgnoreCase(wimoEvent.getAction())) {//服务中断
            setData(WimoUtil.getInstance().getDeviceList());
        }
    }

    public class TVDeviceAdapter extends AbstractRecyclerViewAdapter<UpnpDevice, TVDeviceAdapter.MyViewHolder> {

        protected TVDeviceAdapter(Context context) {
            super(context);
        }

        public class MyViewHolder extends ViewHolder {

            private final TextView deviceName;
            private final View connected;
            /**
             * Set in onBindViewHolder and read by the click listener, so a click always resolves
             * to the item last bound to this holder.
             */
            private int position;

            public MyViewHolder(View convertView) {
                super(convertView);
                connected = getView(R.id.connected);
                deviceName = (TextView) getView(R.id.tv_device_name);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpnpDevice local;
                        local = getItem(position);
                        //如果不是当前设备,则选中当前设备
                        String udn = local.getProperty("UDN");
                        // Choosing a device other than the current one makes it current and
                        // redraws every row so the selected icon and connected marker move to it;
                        // the callback gets false for a newly chosen device and true when the row
                        // was already current.
                        if (!WimoUtil.getInstance().getCurrentUDN().equals(udn)) {
                            WimoUtil.getInstance().setCurrentUpnpDevice(local);
                            tvDeviceAdapter.notifyDataSetChanged();
                            mIPushScreen.onPushScreen(false);
                        } else {
                            mIPushScreen.onPushScreen(true);
                        }
                        // The popup closes after either outcome.
                        dismiss();
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_tv_device, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dip2px(45));
            convertView.setLayoutParams(layoutParams);
            return new MyViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.position = position;
            UpnpDevice device = getItem(position);
            holder.deviceName.setText(device.getProperty("friendlyName"));
            String udn = device.getProperty("UDN");
            // Only the row whose UDN matches the current UDN, ignoring case, gets the selected
            // state, the selected icon and the visible connected marker.
            if (udn.equalsIgnoreCase(WimoUtil.getInstance().getCurrentUDN())) {
                holder.deviceName.setSelected(true);
                holder.deviceName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable
                        .ic_device_selected), null, null, null);
                holder.connected.setVisibility(View.VISIBLE);
            } else {
                holder.deviceName.setSelected(false);
                holder.deviceName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable
                        .ic_device_nor), null, null, null);
                holder.connected.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPlayStatus(WimoUtil.EPlayingState ePlayingState) {

    }

    @Override
    public void onVolume(int volume) {

    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 45dp at density 1.5 gives 45 ×
        // 1.5 + 0.5 = 68.0, so 68px, and at density 2.0 gives 90.5, so 90px.
        return (int) (dpValue * scale + 0.5f);
    }
}
