/*
 * Stores the fetched play list as seriesResponse, which NextBookClickListener walks, then loads
 * the series of its first entry.
 */
package com.dorvetra.migu.xbly.module.tvcontrol.activity;

import com.dorvetra.migu.xbly.module.net.bean.ResponseListBean;
import com.dorvetra.migu.xbly.module.net.http.AbsAPICallback;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;

class PlayListCallback extends AbsAPICallback {
  final TvControlActivity activity;

  PlayListCallback(final TvControlActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNext(Object o) {
    onPlayListLoaded((ResponseListBean<ResourceDetailBean>) o);
  }

  public void onPlayListLoaded(ResponseListBean<ResourceDetailBean> response) {
    activity.seriesResponse = response;
    // Requires a non-empty result, because get(0) on an empty list throws. Errors are ignored,
    // which leaves seriesResponse unchanged.
    activity.loadSeriesList(activity.seriesResponse.getResult().get(0).getId());
  }

  @Override
  protected void onError(String message) {
  }
}
