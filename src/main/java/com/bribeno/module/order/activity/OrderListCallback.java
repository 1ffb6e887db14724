package com.bribeno.module.order.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bribeno.module.order.adapter.OrderAdapter;
import com.bribeno.module.order.bean.MyorderBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;

/** Shows the VIP state (and its expiry) and the bought resources, or the no-data view when there are none. */
class OrderListCallback extends Subscriber<MyorderBean> {
	private final MyorderActivity activity;

	OrderListCallback(MyorderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNext(MyorderBean bean) {
		// A non-zero result code or a missing result is an error. The server's message is shown in
		// the loading view.
		if (bean.getResultCode() != 0 || bean.getResult() == null) {
			activity.loadingUI.showError(bean.getResultMsg());
			return;
		}
		activity.loadingUI.hideLoading();
		activity.result = bean.getResult();
		MyorderBean.ResultEntity.VipDataEntity vip = activity.result.getVipData();
		// The expiry is in epoch milliseconds. No VIP data, or an expiry not later than now,
		// counts as no membership.
		if (vip != null && vip.getvipExpiryTime() > System.currentTimeMillis()) {
			activity.mTvOrderState.setText("会员");
			// The expiry is shown as a date only (yyyy-MM-dd), formatted in the device's default
			// time zone.
			activity.mTvOrdered.setText("有效期至 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(vip.getvipExpiryTime())));
		} else {
			activity.mTvOrderState.setText("未开通会员");
			activity.mTvOrdered.setText("");
		}
		// A null list is treated like an empty one.
		boolean empty = activity.result.getResList() == null || activity.result.getResList().isEmpty();
		activity.mRlNodata.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.mRvOrderList.setVisibility(empty ? View.GONE : View.VISIBLE);
		if (!empty) {
			// A new adapter is built on each load and replaces any earlier one.
			activity.orderAdapter = new OrderAdapter(activity, activity.scale, null);
			activity.orderAdapter.setData(activity.result.getResList());
			activity.mRvOrderList.setLayoutManager(new LinearLayoutManager(activity));
			activity.mRvOrderList.setAdapter(activity.orderAdapter);
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		// Any failure shows the same fixed network message in the loading view.
		activity.loadingUI.showError("网路异常，请稍后重试...");
	}
}
