/*
 * Loads a module's resources page by page from the server URL of the module's first data entry and
 * shows them through a vlayout DelegateAdapter. The constructor starts the first request.
 * PageLoadCallback then appends each page to items, sets noMoreData when a short page arrives and
 * hides the loading indicator. Subclasses supply the layout helper and the view holders, and each
 * holder binds one ResourceDetailBean. The view type comes from the module's style.
 */
package com.dorvetra.migu.xbly.module.dynamic.adapter.bottomlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorvetra.migu.xbly.home.api.HomeApi;
import com.dorvetra.migu.xbly.module.dynamic.bean.DynamicBean;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.module.resource.bean.ResourceDetailBean;
import com.dorvetra.migu.xbly.utils.CommonUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按模块的服务地址分页加载资源的列表适配器
 */
public abstract class BaseBottomListAdapter extends DelegateAdapter.Adapter 
{

	public Context context;
	ArrayList<ResourceDetailBean> items = new ArrayList<>();


	/**
	 * Position taken from the module; the click listeners pass it as the first part of the click
	 * position string.
	 */
	public int position = 0;
	/**
	 * Number of items asked for per request. A returned page smaller than this is taken as the
	 * last one.
	 */
	int pageSize = 18;
	private DynamicBean.ContentBean.DataBean firstData;
	public boolean noMoreData = false;
	public String style;
	LoadStateListener listener;

	 public BaseBottomListAdapter(Context context, DynamicBean.ContentBean module) 
	 {
		 this.context = context;
		 if (null != module && module.getData().size() > 0) 
		 {
			 firstData = module.getData().get(0);
			 position = module.getPosition();
			 // Without a valid server URL no request is ever made, so the list stays empty.
			 if (!CommonUtils.isValid(firstData.getServerUrl())) 
			 {
				 noMoreData = true;
		     } 
			 else
			 {
		    	 // Requests the first page at once. The listener can only be set after
		    	 // construction, so no showLoading call happens for this request.
		    	 loadNextPage();
		     }
		 }
		 if (null != module)
		 {
			 style = module.getStyle();
		 }
	 }
	 
	@Override
	public LayoutHelper onCreateLayoutHelper() 
	{
		return createLayoutHelper();
	}
	
	public abstract LayoutHelper createLayoutHelper();

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createBottomViewHolder(parent, viewType);
	}
	
	public BottomViewHolder createBottomViewHolder(ViewGroup parent, int viewType)
	{
		return createItemViewHolder(parent, viewType);
	}
	
    public abstract BottomViewHolder createItemViewHolder(ViewGroup parent, int viewType);

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindViewHolder((BottomViewHolder) holder, position);
	}
	
	public void bindViewHolder(BottomViewHolder holder, int position)
	{
		holder.bind(items.get(position), position);
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) 
	{
		// Defaults to 14. An unknown style or "ResourceThree" keeps 14; for example,
		// "ColumnResource" gives 17.
		int type = 14;
		if (!TextUtils.isEmpty(style)) 
		{
			switch (style) {
				case "SquareColumnResource":
					type = 18;
					break;
				case "ColumnResource":
					type = 17;
					break;
				case "ResourceThree":
					break;
				case "ResourceTwo":
					type = 16;
					break;
			}
	    }
		return type;
	}
	
	public abstract class BottomViewHolder extends RecyclerView.ViewHolder 
	{
		/**
		 * Lets holders and their click listeners reach the owning adapter's context, position and
		 * style.
		 */
		public final BaseBottomListAdapter adapter = BaseBottomListAdapter.this;

		public BottomViewHolder(View itemView)
		{
			super(itemView);
		}

		public abstract void bind(ResourceDetailBean resource, int itemPosition);
	}
	
	public interface LoadStateListener
	{
		void showLoading();
	    void hideLoading();
	}
	
	public void setListener(LoadStateListener listener) {
		this.listener = listener;
	}

	public void loadNextPage() 
	{
		// The page number comes from the count already loaded. With pageSize 18 and 36 items, the
		// request asks for page 3 with size 18.
		if (!noMoreData)
		{
			if (null != listener) 
			{
				listener.showLoading();
			}
			RxHttpUtils.getInstance().createApi(HomeApi.class)
			       .getPagedResources(firstData.getServerUrl(), String.valueOf(items.size() / pageSize + 1), String.valueOf(pageSize))
			       .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PageLoadCallback(this));
		}	
    }
  
}
