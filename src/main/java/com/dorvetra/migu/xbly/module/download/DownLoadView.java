/*
 * A single download tile that shows a bean's title, cover, corner icon and download state, with
 * different sizes for books and for other resource types and a delete icon visible only in delete
 * mode. While attached to a window, it registers with the application's download client and
 * updates its bean and progress text when a callback carries its bean's id. Taps on the delete
 * icon or the download layout pass through a 500 ms click throttle. The throttle also dispatches
 * an action taken from the tapped view's tag before the item listener may be called.
 */
package com.dorvetra.migu.xbly.module.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.aspect.ClickGuard;
import com.dorvetra.migu.xbly.home.XbApplication;
import com.dorvetra.migu.xbly.module.database.table.DownLoadBean;
import com.dorvetra.migu.xbly.module.dynamic.CornerIconHelper;
import com.dorvetra.migu.xbly.module.download.service.DownLoadListener;
import com.dorvetra.migu.xbly.utils.ActionDispatcher;
import com.dorvetra.migu.xbly.utils.ImageLoader;
import com.dorvetra.migu.xbly.utils.NetUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DownLoadView extends RelativeLayout implements View.OnClickListener, DownLoadListener {

    @BindView(R.id.down_delete)
    ImageView downDelete;
    @BindView(R.id.down_cover)
    SimpleDraweeView downCover;
    @BindView(R.id.icon_down)
    TextView iconDown;
    @BindView(R.id.down_state)
    TextView downState;
    @BindView(R.id.down_pro)
    TextView downPro;
    @BindView(R.id.down_state_rl)
    RelativeLayout downStateRl;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.down_load_ll)
    LinearLayout downLoadLl;
    @BindView(R.id.down_content_rl)
    RelativeLayout downContentRl;
    @BindView(R.id.icon_corner)
    ImageView corner;
    private static final String TAG = "XBLOG_DownLoadView";
    private boolean deleteMode;
    DownLoadBean data;
    private DownLoadAdapter.ItemClickListener listener;

    /**
     * Used by DownLoadAdapter; the view has no parent yet here, so updateViews cannot set the root
     * width and the adapter's wrap_content params apply instead.
     */
    public DownLoadView(Context context, DownLoadBean item, boolean deleteMode, DownLoadAdapter.ItemClickListener listener) {
        this(context, (AttributeSet) null);
        data = item;
        this.deleteMode = deleteMode;
        this.listener = listener;
        updateViews();
    }

    public DownLoadView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DownLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the tile layout into this view itself before binding, so the bound fields are
        // non-null for every later method.
        inflate(context, R.layout.adapter_download, this);
        ButterKnife.bind(this);
    }

    public void setData(DownLoadBean bean) {
        try {
            // Skips rebuilding when the same bean arrives again; if data is null, the equals call
            // throws and the catch lets the new bean be stored.
            if (data.equals(bean)) {
                return;
            }
        } catch (Exception e) {

        }
        data = bean;
        updateViews();
    }

    private void updateViews() {
        if (data == null) {
            return;
        }
        title.setText(data.getTitle());

        String url = data.getCover();
        if (TextUtils.isEmpty(url)) {
            ImageLoader.display(downCover, R.drawable.image_error);
        } else {
            try {
                // The last loaded URL is kept as a tag keyed by the cover's id, so an unchanged
                // URL does not reload. With no tag yet, the cast yields null, equals throws, and
                // the catch loads and tags the URL.
                if (!((String) downCover.getTag(downCover.getId())).equals(url)) {
                    downCover.setTag(downCover.getId(), url);
                    ImageLoader.display(downCover, url);
                }
            } catch (Exception e) {
                ImageLoader.display(downCover, url);
                downCover.setTag(downCover.getId(), url);
            }
        }
        downDelete.setVisibility(deleteMode ? VISIBLE : INVISIBLE);
        refreshState();
        // Pixel sizes rounded to nearest: books get a square cover from dp_100 with root width
        // dp_109, and other types get dp_160 by dp_120 with root width dp_169.
        int xsize = (int) (getContext().getResources().getDimension(R.dimen.dp_100) + 0.5f);
        int bwidth = (int) (getContext().getResources().getDimension(R.dimen.dp_109) + 0.5f);
        int vhieght = (int) (getContext().getResources().getDimension(R.dimen.dp_120) + 0.5f);
        int vwidth = (int) (getContext().getResources().getDimension(R.dimen.dp_160) + 0.5f);
        int bvwidth = (int) (getContext().getResources().getDimension(R.dimen.dp_169) + 0.5f);
        if (data.getResType().equals("BOOK")) {
            ViewGroup.MarginLayoutParams contentRl = (MarginLayoutParams) downContentRl.getLayoutParams();
            contentRl.width = xsize;
            contentRl.height = xsize;
            ViewGroup.MarginLayoutParams titleParam = (MarginLayoutParams) title.getLayoutParams();
            titleParam.width = xsize;
            ViewGroup.MarginLayoutParams coverParam = (MarginLayoutParams) downCover.getLayoutParams();
            coverParam.width = xsize;
            coverParam.height = xsize;
            // Null until the view is added to a parent, which is the case when updateViews runs
            // from the constructor.
            ViewGroup.LayoutParams param = getLayoutParams();
            if (param != null) {
                param.width = bwidth;
            }
        } else {
            ViewGroup.MarginLayoutParams contentRl = (MarginLayoutParams) downContentRl.getLayoutParams();
            contentRl.width = vwidth;
            contentRl.height = vhieght;
            ViewGroup.MarginLayoutParams titleParam = (MarginLayoutParams) title.getLayoutParams();
            titleParam.width = vwidth;
            ViewGroup.MarginLayoutParams coverParam = (MarginLayoutParams) downCover.getLayoutParams();
            coverParam.width = vwidth;
            coverParam.height = vhieght;
            ViewGroup.LayoutParams param = getLayoutParams();
            if (param != null) {
                param.width = bvwidth;
            }
        }
        CornerIconHelper.load(data.getGetWay(), corner);
        downDelete.setOnClickListener(this);
        downLoadLl.setOnClickListener(this);
    }

    public void setDelete(boolean deleteMode) {
        this.deleteMode = deleteMode;
        downDelete.setVisibility(this.deleteMode ? VISIBLE : INVISIBLE);
    }

    private void refreshState() {
        // Posted to downStateRl's queue instead of run directly, so the state display is updated
        // on the UI thread whichever thread calls.
        downStateRl.post(new RefreshStateRunnable(this));
    }

    @Override
    public void onTaskState(String id, int state) {
        if (data == null) {
            return;
        }
        // Ids are compared ignoring case; callbacks for other beans are ignored.
        if (id.equalsIgnoreCase(data.getId())) {
            data.setTaskState(state);
            refreshState();
        }
    }

    @Override
    public void onServiceReady() {

    }

    @Override
    public void onFileReady(String id) {

    }

    @Override
    public void onProgress(String id, int progress) {
        if (data == null) {
            return;
        }
        // Single-value progress applies only to VIDEO beans and step progress below only to BOOK
        // beans, so each tile reacts to one of the two.
        if (id.equalsIgnoreCase(data.getId()) && data.getResType().equalsIgnoreCase("VIDEO")) {
            downPro.setVisibility(VISIBLE);
            downPro.post(new ProgressRunnable(this, progress));
        }
    }

    @Override
    public void onBookProgress(String id, int currentStep, int totalSteps) {
        if (data == null) {
            return;
        }
        if (id.equalsIgnoreCase(data.getId()) && data.getResType().equalsIgnoreCase("BOOK")) {
            downPro.setVisibility(VISIBLE);
            downPro.post(new BookProgressRunnable(this, currentStep, totalSteps));
        }
    }

    @Override
    public void onDownState(String id, int state) {
        if (data == null) {
            return;
        }
        if (id.equalsIgnoreCase(data.getId())) {
            data.setDownState(3);
            refreshState();
        }
    }

    @Override
    public void onFileFailed(String id) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so tiles removed from the FluidLayout stop
        // receiving download callbacks.
        XbApplication.getDownloadClient().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XbApplication.getDownloadClient().removeListener(this);
    }

    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        // Describes onClick as a method-execution join point once per class, so each click can
        // build its JoinPoint from this shared static part.
        Factory factory = new Factory("DownLoadView.java", DownLoadView.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dorvetra.migu.xbly.module.download.DownLoadView", "android.view.View", "v", "", "void"), 310);
    }

    // Clicks are routed through the ClickGuard aspect to throttle repeated taps
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        handleClick(this, view, joinPoint, ClickGuard.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void handleClick(DownLoadView view, View vi, JoinPoint joinPoint, ClickGuard aspect, ProceedingJoinPoint joinPoint2) {
        // The last click time is held on the ClickGuard object, so a tap within 500 ms of the
        // previous accepted tap is dropped, e.g. taps at 1000 and 1300 ms keep only the first; the
        // absolute value also drops a tap if the clock moved backwards by less than 500 ms.
        if (Math.abs(System.currentTimeMillis() - ClickGuard.getLastClickTime(aspect)) < 500) {
            return;
        }
        ClickGuard.setLastClickTime(aspect, System.currentTimeMillis());
        Object tmpView = joinPoint2.getArgs()[0];
        if (tmpView instanceof View) {
            View thisView = (View) tmpView;
            // An Integer stored under tag_back chooses the dispatched action; any other tag, or
            // none, dispatches action 2.
            Object tag = thisView.getTag(R.id.tag_back);
            if (tag != null && tag instanceof Integer) {
                ActionDispatcher.from(thisView.getContext()).dispatch((Integer) tag);
            } else {
                ActionDispatcher.from(thisView.getContext()).dispatch(2);
            }
        }
        // The item listener is only told of the click when the guard is locked or no network is
        // available, and the lock is cleared afterwards.
        if (ClickGuard.isLocked(aspect) || !NetUtils.isNetworkAvailable()) {
            notifyListener(view, vi, joinPoint2);
            ClickGuard.setLocked(aspect, false);
        }
    }

    private static final void notifyListener(DownLoadView downLoadView, View vi, JoinPoint joinPoint) {
        // The listener receives the tapped child view, not this tile, together with the bound
        // bean.
        if (downLoadView.listener != null) {
            downLoadView.listener.onItemClick(vi, downLoadView.data);
        }
    }
}
