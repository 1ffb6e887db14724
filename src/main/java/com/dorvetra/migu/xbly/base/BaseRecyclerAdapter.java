/*
 * Base list adapter that keeps a list of items and inflates each row from a layout id the subclass
 * picks per view type. It hands binding to bindItem together with the row's item. Click and
 * long-click listeners set on the adapter are attached to each row as it is created, so they must
 * be set before rows are built; rows made earlier get no handler. addItem and removeItem change
 * the list and notify the view of that position.
 */
package com.dorvetra.migu.xbly.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private final List<T> items;
    private final Context context;
    OnItemClickListener clickListener;
    OnItemLongClickListener longClickListener;
    

	/**
	 * RecyclerView callbacks go to the public createItemViewHolder and bindViewHolder, which
	 * assume every holder is a BaseViewHolder.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((BaseViewHolder)holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

    //设置items的值
    public BaseRecyclerAdapter(Context context, List<T> items) {
        // A null list becomes an empty one; a given list is used as is, so changes made to it from
        // outside need a notify call before they show.
        this.items = (null == items) ? new ArrayList<T>() : items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    //创建ViewHolder并根据viewType对itemview进行渲染
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        BaseViewHolder result = new BaseViewHolder(context, inflater.inflate(getItemLayoutId(viewType), parent, false));
        if ( null != clickListener )
            result.itemView.setOnClickListener(new ItemClickListener(this,result));
        if ( null != longClickListener )
            result.itemView.setOnLongClickListener(new ItemLongClickListener(this,result));
        return result;

    }
    //绑定UI和数据
    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position, items.get(position));
    }
    //根据viewType填充对应的itemview
    public abstract int getItemLayoutId(int viewType);
    //绑定对应item的数据
    public abstract void bindItem(BaseViewHolder holder, int position, T item);

    //获取item，根据下标
    public T getItem(int index) {
        return items.get(index);
    }
    //获取items的长度
    @Override
    public int getItemCount() {
        return items.size();
    }
    //手动添加
    public void addItem(int index, T item) {
        items.add(index, item);
        notifyItemInserted(index);
    }
    //根据下标移除
    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }
    //设置ItemClick(为UI设置listener)
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int postion);
    }
}
