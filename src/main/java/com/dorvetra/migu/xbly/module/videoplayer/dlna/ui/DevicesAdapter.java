/*
 * Shows found DLNA renderers as list rows, each with its friendly name, a divider, and a selected
 * or unselected mark. Items are added through the ArrayAdapter API. On each getView the adapter
 * asks its SelectedDeviceProvider for the current device. When a row's device identity matches, it
 * stores that row in selectedPosition, which then decides which mark each row shows.
 * setSelectedPosition lets callers set that row directly.
 */
package com.dorvetra.migu.xbly.module.videoplayer.dlna.ui;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.module.videoplayer.dlna.entity.DeviceItem;
import com.dorvetra.migu.xbly.utils.CommonUtils;
import com.dorvetra.migu.xbly.utils.LogUtil;

import org.fourthline.cling.model.meta.Device;

/***
 * DLNA投屏设备路由列表适配器
 */
public class DevicesAdapter extends ArrayAdapter<DeviceItem> {
    private LayoutInflater inflater;
    float scale;//UI尺寸影响比例
    /**
     * -1 means no row is marked; the value lasts between getView calls and is not reset when the
     * provider returns null.
     */
    private int selectedPosition = -1;
    private DeviceItem selectedDevice;//选中的设备
    private SelectedDeviceProvider provider;//选中的设备提供者

    public interface SelectedDeviceProvider {
        /**
         * 获取选中的设备
         */
        DeviceItem getSelectedDevice();
    }

    public DevicesAdapter(Activity context, SelectedDeviceProvider provider) {
        // Resource 0 is never used, because getView inflates its own row layout.
        super(context, 0);
        this.provider = provider;
        scale = 1f;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceItem deviceItem = getItem(position);
        // The provider must be non-null; it is asked again for every row drawn.
        selectedDevice = provider.getSelectedDevice();
        // Rows whose item or device is null skip all binding and return convertView as it was
        // passed in.
        if (deviceItem != null && deviceItem.getDevice() != null) {
            // === 视图缓存
            ViewHolder holder;
            Device device = deviceItem.getDevice();
            if (convertView == null) {
                // Inflated without a parent, so the ViewHolder sets AbsListView layout params
                // itself.
                convertView = inflater.inflate(R.layout.tv_devices_items, null);
                holder = new ViewHolder(convertView, scale);
            } else {
                // Recycled rows carry their holder as the tag set in the ViewHolder constructor.
                holder = (ViewHolder) convertView.getTag();
            }
            // 显示设备名称
            holder.mListviewItemLineOne.setText(device.getDetails().getFriendlyName());
            // 最后一个去掉分隔线
            if (position == getCount() - 1) {
                // Both branches are needed because a recycled row may arrive with the divider
                // hidden; with 3 rows, only position 2 hides it.
                holder.mVLine.setVisibility(View.GONE);
            } else {
                holder.mVLine.setVisibility(View.VISIBLE);
            }

            // 根据不同情况，动态调整点击的高亮显示
            if (selectedDevice != null && selectedDevice.getDevice().getIdentity() == deviceItem.getDevice().getIdentity()) {
                LogUtil.debug("DevicesAdapter", "-----mClingDevice--------"
                        + selectedDevice.getDevice().getIdentity());
                selectedPosition = position;
            }
            // Example: if the provider's device is at row 1, selectedPosition becomes 1 and only
            // that row shows the select mark. The else branch resets recycled rows.
            if (position == selectedPosition) {
                holder.mLvTvitemSelectImage.setVisibility(View.VISIBLE);
                holder.mLvTvitemSelectdefaultImage.setVisibility(View.GONE);
            } else {
                holder.mLvTvitemSelectImage.setVisibility(View.GONE);
                holder.mLvTvitemSelectdefaultImage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.lv_tvitem_image)
        TextView mLvTvitemImage;
        @BindView(R.id.listview_item_line_one)
        TextView mListviewItemLineOne;
        @BindView(R.id.lv_tvitem_select_image)
        TextView mLvTvitemSelectImage;
        @BindView(R.id.lv_tvitem_selectdefault_image)
        ImageView mLvTvitemSelectdefaultImage;
        @BindView(R.id.v_line)
        View mVLine;
        @BindView(R.id.rl_item_height)
        RelativeLayout mRlItemHeight;

        /**
         * @param scale : 适应不同列表UI视图控件之间的式样定制显示
         */
        ViewHolder(View view, float scale) {
            // Binding must come first, because every line below uses the bound fields; the tag
            // lets getView reuse this holder.
            ButterKnife.bind(this, view);
            view.setTag(this);
            // Fixed row height. The margin casts below require the row layout to give these
            // children MarginLayoutParams.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtils.dimenToPixel(R.dimen.dp_34)));
            MarginLayoutParams imageViewLayoutParams = (MarginLayoutParams) mLvTvitemImage.getLayoutParams();
            imageViewLayoutParams.width = CommonUtils.dimenToPixel(R.dimen.dp_15);
            imageViewLayoutParams.height = CommonUtils.dimenToPixel(R.dimen.dp_13);
            mLvTvitemImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dimenToPixel(R.dimen.dp_13));
            mListviewItemLineOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dimenToPixel(R.dimen.dp_13));
            MarginLayoutParams textViewLayoutParams = (MarginLayoutParams) mListviewItemLineOne.getLayoutParams();
            textViewLayoutParams.width = CommonUtils.dimenToPixel(R.dimen.dp_160);
            textViewLayoutParams.leftMargin = CommonUtils.dimenToPixel(R.dimen.dp_7);
            mLvTvitemSelectImage.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dimenToPixel(R.dimen.dp_13));
            MarginLayoutParams imageViewLayoutParams2 = (MarginLayoutParams) mLvTvitemSelectdefaultImage.getLayoutParams();
            imageViewLayoutParams2.width = CommonUtils.dimenToPixel(R.dimen.dp_7);
            imageViewLayoutParams2.height = CommonUtils.dimenToPixel(R.dimen.dp_13);
        }
    }

    public void setSelectedPosition(int position) {
        // Only the field changes. The list shows it on the next getView, where a provider match
        // can overwrite it.
        selectedPosition = position;
    }
}
