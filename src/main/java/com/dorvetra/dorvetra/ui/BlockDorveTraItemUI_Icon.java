/*
 * Shows one picture book as a list tile: a square cover, a two-line title, a top-right badge, and
 * a download overlay with a status label. setData binds a DorveTraStoreBean, loads the cover and
 * title, picks the badge from the stored downstate, then calls updateDownloadState.
 * updateDownloadState drives onState either from a live download task or from that stored state.
 * The listener callbacks drop any orid other than the bound book's, and all but onDelete also drop
 * books whose shelf state is DOWNSTATE_NOEXIST; they redraw the overlay through showProgress. A
 * click starts, pauses or opens the book depending on the stored downstate, and IconHandler swaps
 * in the local badge after a finished download.
 */
package com.dorvetra.dorvetra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.AppServices;
import com.dorvetra.common.ImageLoader2;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.park.common.DirectoryConstants;
import com.dorvetra.park.common.ui.Dimens;
import com.dorvetra.park.common.ui.IXbResUI;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.ui.DrawableFactory;
import com.dorvetra.service.download.TaskItem;
import com.dorvetra.service.download.ViewDownloadListener;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.bribeno.utils.MoreLinkHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图标样式的绘本条目
 */
public class BlockDorveTraItemUI_Icon extends RelativeLayout implements View.OnClickListener, IXbResUI, ViewDownloadListener {
    /**
     * Sizes are design units multiplied by the constructor's scale to get pixels; for example,
     * scale 0.5 turns ICON_SIZE 150 into a 75 px square.
     */
    private static final float TITLE_TEXT_SIZE = 30;
    private static final float LABEL_TEXT_SIZE = 24;
    private static final int LABEL_WIDTH = 142;
    private static final int LABEL_TOP_MARGIN = 56;
    private static final int BADGE_SIZE = 68;
    private static final int TITLE_COLOR = 0xFF333333;
    /**
     * As an ARGB int, -1 is opaque white.
     */
    private static final int LABEL_COLOR = -1;
    private static final int ICON_SIZE = 150;

    /**
     * Used at 192 as the title's top and bottom padding, after scaling.
     */
    private static final int
            TOP_PADDING = Dimens.VERTICAL_PADDING;

    // 打开详情、显示本地角标
    static class IconHandler extends Handler {
        protected static final int
                MSG_RESERVED = 7,
                MSG_OPEN_DETAIL = 8;

        public static final int
                MSG_SHOW_LOCAL = 1; // 显示本地角标

        /**
         * The weak reference means a pending message, such as the delayed MSG_SHOW_LOCAL, does not
         * keep the item reachable.
         */
        private WeakReference<BlockDorveTraItemUI_Icon> iconRef;

        /**
         * The no-argument Handler uses the Looper of the thread that builds the item, so every
         * message runs on that thread.
         */
        public IconHandler(BlockDorveTraItemUI_Icon context) {
            super();
            iconRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the item has been collected, the message gets only the base handling.
            BlockDorveTraItemUI_Icon icon = iconRef.get();
            if (icon == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_LOCAL: {
                    // Hides the status label and the overlay, then shows the local badge; onState
                    // queues this after TASK_STATE_DONE.
                    icon.statusText.setVisibility(View.GONE);
                    icon.progressLayer.setVisibility(View.GONE);
                    icon.badge.setBackgroundResource(R.drawable.park_book_local);
                    icon.badge.setVisibility(View.VISIBLE);
                    break;
                }

                case MSG_OPEN_DETAIL: {
                    // The sender must put a DorveTraBean in obj, or the cast throws.
                    DorveTraBean bean = (DorveTraBean) msg.obj;
                    // Opens the detail page through the URL router, keyed by the bean's orid.
                    MoreLinkHelper.getInstance().dealUrlRoute(icon.activity, "xbmg://dorvetra/detail?orid=" + bean.getOrid());
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The views are built with the application context, so this Activity is used only for
     * analytics, the detail route and startResourceActivity.
     */
    private Activity activity;

    /**
     * Stays null until setData binds a matching item; every listener callback and onClick returns
     * early while it is null.
     */
    DorveTraStoreBean book;

    // 处理界面
    IconHandler iconHandler = new IconHandler(this);
    private ImageView iconView;
    private View vipBadge;

    private RelativeLayout progressLayer; // 进度显示层
    private View progressFill; // 进度显示层，需要显示的颜色块
    private float scale;
    /**
     * Supplies the shelf download state that the callbacks compare with DOWNSTATE_NOEXIST.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Shared by the VIP and local states: setData and IconHandler switch its drawable and
     * visibility.
     */
    private View badge;
    private TextView statusText;
    private TextView titleText;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public BlockDorveTraItemUI_Icon(Activity activity, float scale) {
        // The layout is created with the application context, not with the Activity.
        super(activity.getApplicationContext());

        Context ctx = activity.getApplicationContext();
        this.activity = activity;
        this.scale = scale;
        this.databaseHelper = AppServices.getInstance().getDatabaseHelper();

        this.setOnClickListener(this);

        iconView = new ImageView(ctx);
        // This id is the anchor for the RelativeLayout rules of the badge, the progress layer and
        // the title.
        iconView.setId(R.id.xingbookitemui_iconview);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (Build.VERSION.SDK_INT >= 16) {
            iconView.setBackground(DrawableFactory.createThumbBackground(scale));
        } else {
            iconView.setBackgroundDrawable(DrawableFactory.createThumbBackground(scale));
        }
        // At scale 1.5, iw is (int) 225.0 = 225 px.
        int iw = (int) (ICON_SIZE * scale);
        iconView.setLayoutParams(new LayoutParams(iw, iw));
        this.addView(iconView);

        vipBadge = new View(ctx);
        vipBadge.setBackgroundResource(R.drawable.park_book_vip);
        // At 1.25 times the badge size, scale 1 gives (int) 85.0 = 85 px on each side; it is added
        // here with visibility GONE.
        vipBadge.setLayoutParams(new LayoutParams((int) (BADGE_SIZE * scale * 1.25), (int) (BADGE_SIZE * scale * 1.25)));
        vipBadge.setVisibility(GONE);
        this.addView(vipBadge);

        // 右上角角标
        badge = new View(ctx);
        // This default drawable is replaced by setData according to the download and member state.
        badge.setBackgroundResource(R.drawable.park_book_vip);
        LayoutParams badgeParams = new LayoutParams((int) (BADGE_SIZE * scale), (int) (BADGE_SIZE * scale));
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.xingbookitemui_iconview);
        badgeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.xingbookitemui_iconview);
        badge.setLayoutParams(badgeParams);
        this.addView(badge);

        // 进度显示层
        progressLayer = new RelativeLayout(ctx);
        // The progress layer starts at the icon's full size, pinned to the icon's bottom-left
        // corner; showProgress later shrinks its height.
        int iiw = (int) (ICON_SIZE * scale);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iiw, iiw);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xingbookitemui_iconview);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.xingbookitemui_iconview);
        progressLayer.setLayoutParams(layoutParams);
        this.addView(progressLayer);

        // The fill is as large as the icon and sits at the layer's bottom, so shrinking the layer
        // crops it from the top.
        progressFill = new View(ctx);
        if (Build.VERSION.SDK_INT >= 16) {
            progressFill.setBackground(DrawableFactory.createProgressBackground(scale));
        } else {
            progressFill.setBackgroundDrawable(DrawableFactory.createProgressBackground(scale));
        }
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(iiw, iiw);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressFill.setLayoutParams(progressParams);
        progressLayer.addView(progressFill);

        statusText = new TextView(ctx);
        statusText.setTextColor(LABEL_COLOR);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LABEL_TEXT_SIZE * scale);
        statusText.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 16) {
            statusText.setBackground(DrawableFactory.createLabelBackground(scale));
        } else {
            statusText.setBackgroundDrawable(DrawableFactory.createLabelBackground(scale));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (LABEL_WIDTH * scale),
                LayoutParams.WRAP_CONTENT);
        // At scale 1, the label is 142 px wide, sits 56 px below the item's top and is inset
        // (8*1)/2 = 4 px from the left.
        params.topMargin = (int) (LABEL_TOP_MARGIN * scale);
        params.leftMargin = (int) ((8 * scale) / 2);
        statusText.setLayoutParams(params);
        this.addView(statusText);

        titleText = new TextView(ctx);
        int e = (int) (TOP_PADDING * scale);
        titleText.setPadding(0, e, 0, e);
        titleText.setTextColor(TITLE_COLOR);
        titleText.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE * scale);
        titleText.setLines(2);// 固定两行
        titleText.setEllipsize(TextUtils.TruncateAt.END); // 自动截断后面部分内容，并显示号
        // The title is as wide as the icon and sits below it, so two lines wrap and ellipsize at
        // the cover's width.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(iiw,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, R.id.xingbookitemui_iconview);
        titleText.setLayoutParams(titleParams);
        this.addView(titleText);
    }

    /**
     * Requires book to be set. A live download task takes priority over the stored downstate.
     * DOWNSTATE_DOWNLOADING with no task resumes the download as a side effect of binding.
     * DOWNSTATE_DOWNLOADED and unknown values change nothing.
     */
    public void updateDownloadState() {
        int downState = book.getDownstate();
        // The task lookup is keyed by the book's orid; a null result sends the code to the
        // stored-downstate switch.
        TaskItem taskItem = AppServices.getInstance().getDownloadManager().getTask(book.getOrid());
        if (taskItem != null) {
            onState(book.getOrid(), taskItem.getState());
        } else {
            switch (downState) {
                case XbResource.DOWNSTATE_UNDOWNLOAD:
                case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
                    onState(book.getOrid(), TaskItem.TASK_STATE_PAUSED);// 暂停
                    break;

                case XbResource.DOWNSTATE_DOWNLOADING:// 下载中
                    // onState runs first, so the item shows the waiting label and a full overlay
                    // before start is requested.
                    onState(book.getOrid(), TaskItem.TASK_STATE_NEW);
                    AppServices.getInstance().getDownloadManager().start(book.getOrid());
                    break;

                case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
                    onState(book.getOrid(), TaskItem.TASK_STATE_ERROR);// 出错
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 获取当前绘本的orid
     */
    public String getBookOrid() {
        return book != null ? book.getOrid() : null;
    }

    /**
     * 进度显示层的高度随进度由100%减小到0%
     */
    private void showProgress(int percent) {
        // With scale 1 and percent 30, w is 150 and h is (int)(150*70/100) = 105.
        int w = (int) (ICON_SIZE * scale);
        int h = (int) (ICON_SIZE * scale * (100 - percent) / 100);
        // The layer is rebuilt at height h, still aligned to the icon's bottom-left, so it covers
        // the lowest h pixels of the cover.
        RelativeLayout.LayoutParams layoutParams_iconview = new RelativeLayout.LayoutParams((int) (ICON_SIZE * scale), h);
        layoutParams_iconview.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.xingbookitemui_iconview);
        layoutParams_iconview.addRule(RelativeLayout.ALIGN_LEFT, R.id.xingbookitemui_iconview);
        progressLayer.setLayoutParams(layoutParams_iconview);
        RelativeLayout.LayoutParams params_fill_box = new LayoutParams(w, w);
        // A top margin of h - w (-45 in that example) keeps the fill's bottom edge level with the
        // layer's bottom, so the drawable does not stretch as the height changes.
        params_fill_box.topMargin = h - w;
        progressFill.setLayoutParams(params_fill_box);

        progressLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onState(String orid, int state) {
        // Each callback filters on the bound book's orid, because one listener may receive events
        // for other books.
        if (orid == null || book == null || !orid.equals(book.getOrid())) {
            return;
        }
        // DOWNSTATE_NOEXIST means the book has no download record, and the item shows no download state.
        if (databaseHelper.getShelfBookDownState(orid) == XbResource.DOWNSTATE_NOEXIST) {
            return;
        }
        int percent = 0;

        TaskItem taskItem;
        // A live task overrides the state passed in and supplies the percent; without a task,
        // percent stays 0 and the overlay shows at full height.
        if ((taskItem = AppServices.getInstance().getDownloadManager().getTask(orid)) != null) {
            state = taskItem.getState();
            percent = taskItem.getPercent();
            statusText.setVisibility(View.VISIBLE);
            progressLayer.setVisibility(View.VISIBLE);
        }

        // Writing the state back to the book means onClick's switch acts on the latest download
        // state.
        book.setDownstateByTaskItemState(state);

        switch (state) {
            case TaskItem.TASK_STATE_NEW:
            case TaskItem.TASK_STATE_WAIT:
                showProgress(percent);
                statusText.setText("请稍等···");
                break;

            case TaskItem.TASK_STATE_PREPARE:// 正在连接服务器
                showProgress(percent);
                statusText.setText(R.string.connecting);
                break;

            case TaskItem.TASK_STATE_RUNNING:// 下载中
                // RUNNING is drawn by onProgress, which repeats the checks and shows the
                // percentage text.
                onProgress(orid, percent);
                break;

            case TaskItem.TASK_STATE_PAUSED:// 暂停
                showProgress(percent);
                statusText.setText(R.string.download_pause);
                break;

            case TaskItem.TASK_STATE_DONE:// 下载完成
                // 显示"完成"
                statusText.setText(R.string.download_done);
                // 800ms之后，显示本地角标
                iconHandler.sendEmptyMessageDelayed(IconHandler.MSG_SHOW_LOCAL, 800);
                break;

            case TaskItem.TASK_STATE_ERROR:
            default:
                // TASK_STATE_ERROR and any unlisted state both show the error label over the
                // overlay.
                showProgress(percent);
                statusText.setText(R.string.download_error);
                break;
        }
    }

    @Override
    public void onProgress(final String orid, final int percent) {
        if (orid == null || book == null || !orid.equals(book.getOrid())) {
            return;
        }
        if (databaseHelper.getShelfBookDownState(orid) == XbResource.DOWNSTATE_NOEXIST) {
            return;
        }
        // For example, percent 42 displays "42%".
        statusText.setText(percent + "%");
        statusText.setVisibility(View.VISIBLE);
        showProgress(percent);
    }

    @Override
    public void onError(String orid, int errorCode) {
        if (orid == null || book == null || !orid.equals(book.getOrid())) {
            return;
        }
        if (databaseHelper.getShelfBookDownState(orid) == XbResource.DOWNSTATE_NOEXIST) {
            return;
        }
        // Only the label changes here; the overlay keeps its last height.
        statusText.setText(R.string.download_error);
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onList() {
    }

    @Override
    public void onDelete(final String orid) {
        if (orid == null || book == null || !orid.equals(book.getOrid())) {
            return;
        }
        // There is no DOWNSTATE_NOEXIST check here; the book's state is reset first, so
        // updateDownloadState redraws from the download manager and the state just written.
        book.setDownstateByTaskItemState(TaskItem.TASK_STATE_DELETE);
        statusText.setVisibility(View.GONE);
        progressLayer.setVisibility(View.GONE);
        updateDownloadState();
    }

    @Override
    public void onCreateDownloadTask(String orid) {
        if (orid == null || book == null || !orid.equals(book.getOrid())) {
            return;
        }
        if (databaseHelper.getShelfBookDownState(orid) == XbResource.DOWNSTATE_NOEXIST) {
            return;
        }
        // Only the waiting label is shown; the overlay stays as it was until onState or onProgress
        // draws it.
        statusText.setText("请稍等···");
        statusText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getResType() {
        // Returns a fixed fallback type while no book is bound.
        return this.book != null ? this.book.getResType() : 48;
    }

    @Override
    public void setData(XbResource item, int position, boolean isRow) {
        // Any other item type is ignored and the previous binding and views stay unchanged.
        if (item == null || !(item instanceof DorveTraBean)) {
            return;
        }
        // The cast requires the item to be a DorveTraStoreBean.
        book = (DorveTraStoreBean) item;

        ImageLoader2.displayImage(book.getThumbUrl(false), iconView, -1,
                true, false, 0);
        titleText.setText(book.getName());

        // 默认都不显示
        statusText.setVisibility(View.GONE);
        progressLayer.setVisibility(View.GONE);

        // A downloaded book shows the local badge even if it is also a member book; only books
        // that are not downloaded can show the VIP badge.
        if (book.getDownstate() == XbResource.DOWNSTATE_DOWNLOADED) {// 下载完成
            badge.setBackgroundResource(R.drawable.park_book_local);//若绘本已经下载，那么显示已下载
            badge.setVisibility(View.VISIBLE);
        } else {
            if (book.isMember()) {
                badge.setBackgroundResource(R.drawable.park_book_vip);//会员角标
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }

        // This can start a download when the stored downstate is DOWNSTATE_DOWNLOADING and no task
        // exists.
        updateDownloadState();
    }

    @Override
    public void onClick(View v) {
        if (book == null) {
            return;
        }

        // Sends an analytics event carrying the orid, with the value 1.
        Map<String, String> map = new HashMap<>();
        map.put("orid", book.getOrid());
        MobclickAgent.onEventValue(activity, "clickXbookIcon",
                map, 1);

        // Not downloaded, paused and failed start, downloading pauses, and downloaded opens the
        // local copy. Any other value opens the resource through XbResourceType.
        int downState = book.getDownstate();
        switch (downState) {
            case XbResource.DOWNSTATE_UNDOWNLOAD:
            case XbResource.DOWNSTATE_DOWNLOAD_PAUSE:
            case XbResource.DOWNSTATE_DOWNLOAD_FAILED:
                // The click only calls the download manager; this view changes later, through the
                // listener callbacks.
                AppServices.getInstance().getDownloadManager().start(book.getOrid());
                break;

            case XbResource.DOWNSTATE_DOWNLOADING:// 暂停下载
                AppServices.getInstance().getDownloadManager().pause(book.getOrid());
                break;

            case XbResource.DOWNSTATE_DOWNLOADED:// 已下载
                // When localOpenMode equals 1, clicking a downloaded book does nothing.
                if (DirectoryConstants.localOpenMode != 1) {
                    String orid = book.getOrid();
                    int resType = book.getResType();
                    // The local open runs on ManagerInterface.threadPool instead of the click
                    // thread, and gets this item, the orid and the resource type.
                    ManagerInterface.threadPool.execute(new LocalBookClickTask(this, orid, resType));
                }
                break;

            default:
                XbResourceType.startResourceActivity(activity, book);
                break;
        }
    }
}
