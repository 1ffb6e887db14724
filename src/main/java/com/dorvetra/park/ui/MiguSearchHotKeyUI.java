/*
 * Shows a panel with a header and a wrapping grid of hot search keywords fetched from the server,
 * and forwards a tapped keyword to Callback.doSearch after logging an analytics event. The
 * constructor builds the layout and a LoadingUI whose reload retries loadData, and show fetches
 * only while no keywords are held. loadData posts a start message, queries ResourceService on
 * ManagerInterface.threadPool, and sends the classified response to UIHandler. On success,
 * UIHandler splits the comma-separated result into kws and calls setupView, which adds one chip
 * per keyword.
 */
package com.dorvetra.park.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MiguSearchHotKeyUI implements View.OnClickListener {

    private Context                   context;
    private XbLayout                  mainLayout;
    private Callback                  callback;
    private LoadingUI                 loadingUI;
    private int                       headHeight = 0;
    private UIHandler                 uiHandler;
    private String[]                  kws;
    private float                     textSize;
    private int                       screenWidth;
    private float                     uiScale;

    /**
     * Chip text colours, used in turn and restarting from the first after the fifth.
     */
    int[] colors = { 0xff333333, 0xffb989aa, 0xff4baccf, 0xffff8b8e,
            0xff94cb74 };

    @SuppressLint("NewApi")
    public MiguSearchHotKeyUI(Activity act, float uiScale, Callback callback) {
        this.uiHandler = new UIHandler(this);
        this.mActivity = act;
        this.uiScale = uiScale;
        // Chips in setupView are created with the application context, while the layout and header
        // use the activity.
        this.context = act.getApplicationContext();
        this.callback = callback;

        this.screenWidth = Manager.getScreenWidth(act);
        this.mainLayout = new XbLayout(act);
        this.mainLayout.setBackgroundColor(0xfff0f0f0);

        XbLabelView headerView = new XbLabelView(act);
        headerView.backgroundColor = 0xfff0f0f0;
        headerView.text = "今日热词榜";
        // The header size is also stored in textSize, which setupView reuses for every chip.
        headerView.textSize = textSize = 34 * uiScale;
        headerView.textColor = 0xff2d2d2d;
        headerView.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        headerView.padding = Math.round(20 * uiScale);
        headerView.setBorder(0xffbababa, 0, 0, 0, 1);
        headHeight = Math.round(70 * uiScale);
        headerView.layout(0, 0, screenWidth, headHeight);

        mainLayout.addView(headerView);

        this.loadingUI = LoadingUI.setup(act, mainLayout, uiScale, new LoadingUI.Callback() {

            @Override
            public void reload() {
                loadData();
            }
        });
    }

    public View getView() {
        return this.mainLayout;
    }

    /**
     * Makes the panel visible; a fetch starts only when no keyword has been loaded yet, so showing
     * the panel again after a success does not reload.
     */
    public void show() {
        this.mainLayout.setVisibility(View.VISIBLE);
        if (this.kws == null || kws.length == 0) {
            loadData();
        }
    }

    private void loadData() {
        // Sent before the task is queued, so the loading indicator starts on the handler thread
        // ahead of the result.
        uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
        ManagerInterface.threadPool.execute(new Runnable() {

            @Override
            public void run() {
                // 1.向服务器请求热搜词列表
                ResponseMessage rm = ResourceService.listHotKeys();
                int what = UIHandler.WHAT_LOAD_NETERROR;
                // Codes 1 and 3 both count as success and 2 as a failure with a server message; 0
                // and any other value keep the network-error default.
                int analyzeResult = HttpClient.analyzeResponseResult(rm);
                if (analyzeResult == 1) {
                    what = UIHandler.WHAT_LOAD_SUCCEED;
                } else if (analyzeResult == 3) {
                    what = UIHandler.WHAT_LOAD_SUCCEED;
                } else if (analyzeResult == 2) {
                    what = UIHandler.WHAT_LOAD_FAILED;
                } else if (analyzeResult == 0) {
                    what = UIHandler.WHAT_LOAD_NETERROR;
                }
                uiHandler.obtainMessage(what, rm).sendToTarget();
            }
        });
    }

    public void hide() {
        this.mainLayout.setVisibility(View.GONE);
    }

    /**
     * Lays chips out left to right and wraps to a new row when the next chip would reach the
     * screen width; it adds views without removing earlier ones.
     */
    public void setupView() {
        if (this.kws == null || kws.length == 0) {
            return;
        }

        // 左右间隔
        int ph = Math.round(26 * uiScale);
        // 上下间隔
        int pv = Math.round(16 * uiScale);
        float pi = 18 * uiScale;

        int h = Math.round(85 * uiScale);
        int l = ph;
        int t = headHeight + pv;
        int colorIndex = 0;
        float roundCorner = 10 * uiScale;
        for (String s : kws) {
            XbLabelView view = new XbLabelView(context);
            view.text = s;
            if (colorIndex == colors.length) {
                colorIndex = 0;
            }
            view.textColor = colors[colorIndex++];
            view.textSize = this.textSize;
            view.gravity = Gravity.CENTER;
            view.backgroundColor = 0xffffffff;

            view.setHilighted(0xff333333, 0xffffffff);
            view.setBorder(0xffe5e5e5, 1, 1, 1, 1);
            view.cornerRadius = roundCorner;
            view.setTag(s);
            view.setOnClickListener(this);

            // Chip width is the text width plus inner padding on both sides; at scale 1, a 100-px
            // text gives 136 px.
            int w = Math.round(view.measureTextWidth() + pi * 2);
            // At scale 1 the first chip sits at l=26, t=86, and the next starts at 26+136+26=188.
            // A chip whose right edge would reach the screen width moves to l=26, one row height
            // plus one gap lower. A chip wider than the screen is still placed at the start of a
            // row.
            if (l + w >= screenWidth) {
                l = ph;
                t = t + h + pv;
            }

            view.layout(l, t, l + w, t + h);

            l += (w + ph);

            mainLayout.addView(view);

        }
    }

    public interface Callback {
        void doSearch(String keyword);
    }

    @Override
    public void onClick(View v) {
        // Only String tags, which setupView sets to the keyword, trigger a search; the header has
        // no tag and is ignored.
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        if (!(tag instanceof String)) {
            return;
        }
        if (callback != null) {
            Map<String, String> map_value = new HashMap<>();
            map_value.put("hotkey", (String) tag);
            // Reports the keyword under this event id with a value of 1 before handing it to the
            // callback.
            MobclickAgent.onEventValue(mActivity, "clickSearchKeyWord", map_value, 1);
            callback.doSearch((String) tag);
        }
    }
    
    private Activity mActivity;

    /**
     * Holds the panel weakly so queued messages do not keep it reachable; if the panel is gone,
     * each message goes straight to the base class.
     */
    private static class UIHandler extends Handler {

        protected static final int WHAT_LOAD_START = 1;
        protected static final int WHAT_LOAD_SUCCEED = 2;
        protected static final int WHAT_LOAD_FAILED = 3;
        protected static final int WHAT_LOAD_NETERROR = 4;
        private WeakReference<MiguSearchHotKeyUI> ref;

        public UIHandler(MiguSearchHotKeyUI act) {
            ref = new WeakReference<MiguSearchHotKeyUI>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            MiguSearchHotKeyUI ui = ref.get();
            if (ui == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case WHAT_LOAD_START:
                    ui.loadingUI.startLoading(null);
                    break;
                case WHAT_LOAD_SUCCEED:
                    ResponseMessage rm = (ResponseMessage) msg.obj;
                    // A success counts only if the payload is a String; anything else is shown as
                    // a load failure with a retry hint.
                    if (rm == null || rm.getObj() == null || !(rm.getObj() instanceof String)) {
                        ui.loadingUI.failedLoading("加载失败，轻触屏幕重试！");
                        break;
                    }
                    ui.loadingUI.succeedLoading();
                    // The keyword list is one comma-separated string; split keeps empty entries
                    // between commas, and setupView makes a chip for each entry.
                    ui.kws = ((String) rm.getObj()).split(",");
                    ui.setupView();
                    break;
                case WHAT_LOAD_FAILED:
                    ResponseMessage rm1 = (ResponseMessage) msg.obj;
                    // Uses the server's message in the error text when one is present.
                    if (rm1 == null || rm1.getMessage() == null) {
                        ui.loadingUI.failedLoading("加载错误，轻触屏幕重试！");
                        break;
                    }
                    ui.loadingUI.failedLoading("加载错误:" + rm1.getMessage() + "，轻触屏幕重试！");
                    break;
                case WHAT_LOAD_NETERROR:
                    ui.loadingUI.failedLoading("网络连接失败，请检查网络后重试！");
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
