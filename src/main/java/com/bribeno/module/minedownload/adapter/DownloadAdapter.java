/*
 * Backs the download list with one row per bean plus a single trailing footer. Each row's view
 * type is its own position, so onCreateViewHolder builds a dedicated row UI from that position's
 * bean and takes the holder from the view's tag. The selectedBeans list is handed to every row UI
 * and shared with them. deleteSelected removes each selected bean's stored records through the
 * database helper and from the list, then refreshes and reports an empty list through the
 * callback. setDownloadList has to be called before the list is shown, because the item count
 * reads downloadList directly.
 */
package com.bribeno.module.minedownload.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorvetra.common.AppServices;
import com.dorvetra.migu.R;
import com.bribeno.module.minedownload.activity.MinedownloadActivity;
import com.bribeno.module.minedownload.ui.DownloadListitemUI;
import com.bribeno.webview.download.downloadbean.DownloadBean;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept apart from row view types, which are the row positions themselves.
     */
    public static final int TYPE_FOOTER = 100001;
    public static final int TYPE_ITEM = 100002;
    float uiScale;
    private Activity activity;
    private FooterViewHolder footerViewHolder;
    private List<DownloadBean> downloadList;

    private OnItemClickListener itemClickListener;

    AdapterCallback callback;
   /**
    * The same list object goes to every row UI, and deleteSelected and clearSelection empty it.
    */
   private ArrayList<DownloadBean> selectedBeans;
    /**
     * Set to the holder of the most recently created row.
     */
    DownloadListitemUI.ViewHolder currentViewHolder;

    public DownloadAdapter(Activity activity,float mUiScale, AdapterCallback callback){
        uiScale = mUiScale;
        this.activity=activity;
        this.callback=callback;
        selectedBeans=new ArrayList<>();
    }

    /**
     * Empties the previous list object itself, not just the reference, so callers still holding
     * that object see it cleared; the same list set again is kept.
     */
    public void setDownloadList(List<DownloadBean> list){
        if(downloadList != null && downloadList != list){
            downloadList.clear();
        }
        downloadList = list;
        notifyDataSetChanged();
    }


    public void setOnItemClickListener( OnItemClickListener itemClickListener ) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_FOOTER) {
            // Only one footer holder is ever created, and later footer requests reuse it.
            if(footerViewHolder == null){
                View v = activity.getLayoutInflater().inflate(R.layout.adapter_load_more, null);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerViewHolder = new FooterViewHolder(v);
                // An empty text hides both the progress bar and the label, so the footer starts
                // out blank.
                getFooterViewHolder().setFooterText("");
            }
            holder = footerViewHolder;
        } else {

            // viewType equals the row position, so this fetches the bean for that row; a holder
            // made here is only reused for that same position.
            DownloadListitemUI downloadListitemUI= new DownloadListitemUI(activity,uiScale,downloadList.get(viewType),selectedBeans);
            View view=downloadListitemUI.createView();
            currentViewHolder=(DownloadListitemUI.ViewHolder)view.getTag();
            holder = (DownloadListitemUI.ViewHolder)view.getTag();

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The last position is the footer, and its holder is not a row holder, so binding is
        // skipped. Rows are rebound with the current shared edit flag.
        if(position != getItemCount()-1 ){
            ((DownloadListitemUI.ViewHolder)holder).bindData(activity,downloadList.get(position),MinedownloadActivity.editMode);
        }
    }

    public Object getItem(int position){
        // Out-of-range positions, including the footer's, give null.
        if(position <downloadList.size()&& position>=0) {
            return downloadList.get(position);
        }else
            return null;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; an empty list still yields a count of 1, the footer
        // alone.
        return downloadList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 beans the count is 4, so positions 0 to 2 get types 0 to 2 and position 3 gets
        // TYPE_FOOTER.
        return position == getItemCount() -1 ? TYPE_FOOTER  : position ;
    }

    public void setCallback(AdapterCallback callback) {
        this.callback = callback;
    }

    public FooterViewHolder getFooterViewHolder(){
        return footerViewHolder;
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.load_more_progress_bar) ProgressBar loadMoreProgressBar;
        @Bind(R.id.load_more_text) TextView loadMoreText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Padding and text size are base pixels times uiScale, e.g. 20 px padding becomes 30
            // px at a scale of 1.5.
            int padding = (int)(20*uiScale);
            itemView.setPadding(padding, padding, padding, padding);
            loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,30*uiScale);

            itemView.setOnClickListener(new FooterClickListener(this,DownloadAdapter.this));
        }

        public void showLoading(){
            loadMoreProgressBar.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        }

        public void setFooterText(String footerText){
            loadMoreProgressBar.setVisibility(View.GONE);
            loadMoreText.setVisibility(View.VISIBLE);

            // For null or empty input the label is hidden, but the slogan text is still put into
            // it.
            if(footerText == null || footerText.equals("")){
                loadMoreText.setVisibility(View.GONE);
                footerText = activity.getString(R.string.app_slogan);
            }
            loadMoreText.setText(footerText);
        }
    }

    public interface AdapterCallback{
        public void onLoadMore();

        public void onEmpty();
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }
    /**
     * Works only when something is selected, and it returns false in every case.
     */
    public boolean deleteSelected() {
        if (selectedBeans.size()>0){
            for (DownloadBean downloadBean:selectedBeans){
                removeDownloadBean(downloadBean);
                // Each bean's stored records are removed first, and then it is taken out of the
                // shown list by equality.
                downloadList.remove(downloadBean);
            }
            notifyDataSetChanged();
            Toast.makeText(activity, "删除成功！", Toast.LENGTH_LONG).show();
            if(downloadList.isEmpty()){
                // Lets the owner react once the last item has been deleted.
                callback.onEmpty();
            }
            // Emptied only after the loop, so the list is not changed while it is being iterated.
            selectedBeans.clear();
        }
        return false;
    }

    public void clearSelection() {
        if (!selectedBeans.isEmpty()){
            selectedBeans.clear();
        }
    }

    /**
     * Resource type 1 removes a book shelf entry and its files, while types 2 and 11 remove an
     * audio shelf entry and its files. Any other type does nothing. Each call fetches the database
     * helper from the shared service instance.
     */
    public void  removeDownloadBean(DownloadBean bean) {
        if (bean.getResType() == 1) {
            ArrayList<String> remove = new ArrayList<String>();
            remove.add(bean.getOrid());
            AppServices.getInstance().getDatabaseHelper().deleteShelfBooks(remove);
            AppServices.getInstance().getDatabaseHelper().deleteBookFiles(bean.getOrid());
        }else if(bean.getResType() == 2) {
            ArrayList<String> removeAudio = new ArrayList<String>();
            removeAudio.add(bean.getOrid());
            AppServices.getInstance().getDatabaseHelper().deleteShelfAudios(removeAudio);
            AppServices.getInstance().getDatabaseHelper().deleteAudioFiles(bean.getOrid());
        }else  if(bean.getResType() == 11){
            ArrayList<String> removeAudio = new ArrayList<String>();
            removeAudio.add(bean.getOrid());
            AppServices.getInstance().getDatabaseHelper().deleteShelfAudios(removeAudio);
            AppServices.getInstance().getDatabaseHelper().deleteAudioFiles(bean.getOrid());
        }

     }
}
