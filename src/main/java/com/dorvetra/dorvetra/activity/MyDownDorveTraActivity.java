/*
 * Shows the user's downloaded interactive picture books on a screen built in code: a title bar, an
 * edit bar, a list and a loading overlay, all stacked in one RelativeLayout. Each onResume reloads
 * the shelf from the database on a pool thread. The result goes to UIHandler, which fills
 * DownDorveTraAdapter on the main thread. Item callbacks send taps to the download, purchase,
 * detail or reader screens. The purchase flow reports back through iPurchase, which drives one
 * shared progress dialog. The adapter is registered as a download listener in onCreate and removed
 * in onDestroy.
 */
package com.dorvetra.dorvetra.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorvetra.common.Constant;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.common.XbResourceType;
import com.dorvetra.migu.R;
import com.dorvetra.migu.util.ReloadDorveTraUtil;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.OpenBookAct;
import com.dorvetra.park.common.ui.LoadingMoreUI;
import com.dorvetra.park.helper.DatabaseHelper;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.EditItemUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.park.ui.LoadingUI;
import com.dorvetra.service.download.DownloadRequestInterface;
import com.dorvetra.util.Utils;
import com.dorvetra.dorvetra.adapter.DownDorveTraAdapter;
import com.dorvetra.dorvetra.bean.DorveTraBean;
import com.dorvetra.dorvetra.bean.DorveTraShelfBean;
import com.dorvetra.dorvetra.bean.DorveTraStoreBean;
import com.dorvetra.dorvetra.helper.NormalPurchase;
import com.dorvetra.dorvetra.helper.PurchasedDorveTra;
import com.dorvetra.dorvetra.ui.DorveTraListItemUI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyDownDorveTraActivity extends BaseActivity implements DownloadRequestInterface {

    private RelativeLayout mainLayout;
    private HomeTitleUI titleUI;
    private LoadingUI loadingUI;

    /**
     * UIHandler holds this activity only through a weak reference, so worker threads can post
     * results here without the handler keeping the activity reachable.
     */
    private UIHandler uiHandler = new UIHandler(this);

    private ListView listView;
    private Context context;
    private DownDorveTraAdapter adapter;

    /**
     * The worker in loadData replaces this list as a whole, and UIHandler reads it on
     * WHAT_LOAD_SUCCEED. The handler also accepts null here, in case the helper returns null.
     */
    private ArrayList<DorveTraShelfBean> books;

    private LinearLayout editLayout;

    private EditItemUI editUI;

    /**
     * Search and option taps do nothing; only back acts, by closing the screen.
     */
    HomeTitleUI.Callback homeTitleUICallback = new HomeTitleUI.Callback() {
        @Override
        public void onSeachClick() {
        }

        @Override
        public void onOptionClick() {
        }

        @Override
        public void onBackClick() {
            finish();
        }
    };
    /**
     * Retry from the loading overlay runs the same database load that onResume starts.
     */
    LoadingUI.Callback loadingUICallback = new LoadingUI.Callback() {

        @Override
        public void reload() {
            loadData();
        }

    };
    DorveTraListItemUI.Callback dorveTraListItemCallback = new DorveTraListItemUI.Callback() {

        @Override
        public void down(DorveTraBean book) {
            if (book != null) {
                if (book instanceof DorveTraStoreBean) {
                    if (((DorveTraStoreBean) book).getSprice() != 0 && !Manager.getIdentify().isSuchMember(Constant.MEMBERIDS) && !PurchasedDorveTra.isPurchased(book.getOrid())) {
                        XbResourceType.startResourceActivity(MyDownDorveTraActivity.this, book);
                    } else {
                        new NormalPurchase(MyDownDorveTraActivity.this, book, MyDownDorveTraActivity.this, iPurchase).transact(0, ((DorveTraStoreBean) book).getSprice());
                    }
                } else {
                    new NormalPurchase(MyDownDorveTraActivity.this, book, MyDownDorveTraActivity.this, iPurchase).transact(0);
                }
            }

        }

        @Override
        public void openDetailAct(DorveTraBean story) {
            DorveTraDetailActivity.startCuActivity(context, story.getOrid(), false);
        }

        @Override
        public void openBook(final DorveTraBean book) {
            if (com.dorvetra.park.common.Constant.pricetype == 1) {
                Intent intent = new Intent(MyDownDorveTraActivity.this, OpenBookAct.class);
                intent.putExtra("com.dorvetra.park.BOOK_ID", book.getOrid());
                intent.putExtra("com.dorvetra.park.BOOK_NAME", book.getName());
                intent.putExtra("com.dorvetra.park.TO_STORE", true); 
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("com.dorvetra.park.activity", book);
                startActivity(intent);
            } else {
                // Copied into final locals so the Runnable can use them off the main thread.
                final String orid = book.getOrid();
                final int resType = book.getResType();
                ManagerInterface.threadPool.execute(new Runnable() {

                    @Override
                    public void run() {
                        ResponseMessage rm = ResourceService.canReadBook(orid, resType);
                        // a result of 1 means the book may be read
                        if (HttpClient.analyzeResponseResult(rm) == 1) {
                            uiHandler.obtainMessage(UIHandler.MSG_WHAT_CAN_OPEN_DORVETRA, book).sendToTarget();
                        } else {
                            uiHandler.obtainMessage(UIHandler.MSG_WHAT_CAN_NOT_OPEN_DORVETRA, book).sendToTarget();
                        }
                    }
                });
            }
        }
    };
    ProgressDialog progressDialog;
    /**
     * Bridges NormalPurchase events to this screen. Progress requests go to the activity's single
     * dialog, and a successful payment needs no action here. Too few coins sends the user to the
     * coin screen and shows a toast.
     */
    private NormalPurchase.IDorvetraPurchase iPurchase = new NormalPurchase.IDorvetraPurchase() {

        @Override
        public void showProgressDialog(String message, boolean show) {
            MyDownDorveTraActivity.this.showProgressDialog(message, show);
        }

        @Override
        public void onPaySucceed() {
        }

        @Override
        public void onInsufficient() {
            XbResourceType.startXingbiAct(MyDownDorveTraActivity.this);
            Toast.makeText(MyDownDorveTraActivity.this, "您的金币不足~", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void dismissProgressDialog() {
            MyDownDorveTraActivity.this.dismissProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        books = new ArrayList<DorveTraShelfBean>();
        context = getApplicationContext();
        mainLayout = new RelativeLayout(context);
        mainLayout.setBackgroundColor(Color.WHITE);
        Utils.setStatusBar(this, mainLayout);
        setContentView(mainLayout);

        titleUI = HomeTitleUI.setup(this, mainLayout, Manager.getUiScale(this), homeTitleUICallback, true, false);
        titleUI.setId(R.id.hometitleui);
        titleUI.setTitle("我下载的互动绘本");
        // Load-more in this list opens DorveTraMainActivity with request code 1. When that
        // returns, onActivityResult turns select mode off whatever the result.
        adapter = new DownDorveTraAdapter(this, dorveTraListItemCallback, new LoadingMoreUI.Callback() {

            @Override
            public void loadMore() {
                Intent intent = new Intent(MyDownDorveTraActivity.this, DorveTraMainActivity.class);
                MyDownDorveTraActivity.this.startActivityForResult(intent, 1);
                MyDownDorveTraActivity.this.overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);

            }
        });
        editLayout = new LinearLayout(context);
        editLayout.setId(R.id.parkeditlayout);
        RelativeLayout.LayoutParams editLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        editLayoutParams.addRule(RelativeLayout.BELOW, titleUI.getId());
        editLayout.setLayoutParams(editLayoutParams);
        mainLayout.addView(editLayout);

        float uiScale = Manager.getUiScaleX(this);

        // The edit bar drives the same adapter as the list, so select-mode changes in the bar and
        // in the list stay in step.
        editUI = new EditItemUI(this, uiScale, adapter, true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        editUI.setLayoutParams(layoutParams);
        editLayout.addView(editUI);
        listView = new ListView(context);
        listView.setCacheColorHint(0xFFFFFF);
        listView.setSelector(R.color.transparent);
        listView.setDividerHeight(0);

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        layoutParams2.addRule(RelativeLayout.BELOW, editLayout.getId());
        listView.setLayoutParams(layoutParams2);
        mainLayout.addView(listView);

        loadingUI = LoadingUI.setup(this, mainLayout, Manager.getUiScale(this), loadingUICallback);
        // Shares layoutParams2 with the list, so the overlay covers exactly the list area below
        // the edit bar.
        loadingUI.setLayoutParams(layoutParams2);
        AudioPlayingAniUI.setup(this, mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);
        // Starts the edit bar outside select mode; it is refreshed again after each successful
        // load.
        editUI.refresh(false);
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy, so download progress reaches the adapter only
        // while this activity exists.
        Manager.getInstance().getDownloadClient().addViewDownloadListener(adapter);
    }

    /**
     * Posts WHAT_LOAD_START first, which detaches the list and shows the spinner. It then reads
     * the downloaded shelf books on the shared pool and posts WHAT_LOAD_SUCCEED.
     */
    private void loadData() {
        final DatabaseHelper helper = Manager.getInstance().getDatabaseHelper();
        uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_START);
        ManagerInterface.threadPool.execute(new Runnable() {

            @Override
            public void run() {
                books = helper.listDownloadedShelfBooks();
                uiHandler.sendEmptyMessage(UIHandler.WHAT_LOAD_SUCCEED);
            }
        });

    }

    @Override
    public void onResume() {
        loadData();
        ReloadDorveTraUtil.reloadDorveTra(this, this, iPurchase, dorveTraListItemCallback);
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Closes any open progress dialog before the window goes away.
        dismissProgressDialog();
        Manager.getInstance().getDownloadClient().removeViewDownloadListener(adapter);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        adapter.setSelectMode(false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getTongjiPageName() {
        return "我下载的互动绘本";
    }

    /**
     * Creates one dialog on first use and reuses it after that. A call while it is showing only
     * updates the message and the indeterminate mode. The user cannot cancel it, so it stays until
     * dismissProgressDialog runs.
     */
    private void showProgressDialog(String msg, boolean isIndeterminate) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(isIndeterminate);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet or when it is already hidden.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that creates it. The field is created with the
     * activity on the main thread, so all view changes from background work happen there.
     */
    private static class UIHandler extends Handler {

        protected static final int WHAT_LOAD_START = 0;
        protected static final int WHAT_LOAD_SUCCEED = 1;
        protected static final int WHAT_LOAD_FAILED = 2;
        protected static final int WHAT_SHOW_TOAST = 4;

        private WeakReference<MyDownDorveTraActivity> ref;

        protected static final int MSG_WHAT_CAN_OPEN_DORVETRA = 7;
        protected static final int MSG_WHAT_CAN_NOT_OPEN_DORVETRA = 8;

        UIHandler(MyDownDorveTraActivity act) {
            ref = new WeakReference<MyDownDorveTraActivity>(act);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final android.os.Message msg) {
            // If the activity has already been collected, the message is dropped.
            MyDownDorveTraActivity act = ref.get();
            if (act == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case WHAT_LOAD_START:
                    act.listView.setAdapter(null);
                    act.loadingUI.startLoading(null);
                    break;
                // Copies the shelf into a new Object list, so a null or empty result gives the
                // adapter an empty list. The adapter is attached again because WHAT_LOAD_START
                // detached it.
                case WHAT_LOAD_SUCCEED:
                    ArrayList<Object> data = new ArrayList<Object>();
                    if (act.books != null && act.books.size() > 0) {
                        data.addAll(act.books);

                    }
                    act.adapter.setData(data);
                    act.listView.setAdapter(act.adapter);
                    act.loadingUI.succeedLoading();
                    act.editUI.refresh(false);
                    break;
                case WHAT_LOAD_FAILED:
                    act.loadingUI.failedLoading((String) msg.obj);
                    break;
                // arg1 is passed through as the toast duration; payloads that are not Strings are
                // ignored.
                case WHAT_SHOW_TOAST:
                    if (msg.obj != null && msg.obj instanceof String) {
                        Toast.makeText(act, (String) msg.obj, msg.arg1).show();
                    }
                    break;
                // A book the server refuses to open is shown on its detail screen instead.
                case MSG_WHAT_CAN_NOT_OPEN_DORVETRA: {
                    final DorveTraBean book = (DorveTraBean) msg.obj;
                    act.dorveTraListItemCallback.openDetailAct(book);
                    break;
                }
                case MSG_WHAT_CAN_OPEN_DORVETRA: {
                    DorveTraBean book = (DorveTraBean) msg.obj;
                    Intent intent = new Intent(act.context, OpenBookAct.class);
                    intent.putExtra("com.dorvetra.park.BOOK_ID", book.getOrid());
                    intent.putExtra("com.dorvetra.park.BOOK_NAME", book.getName());
                    intent.putExtra("com.dorvetra.park.TO_STORE",  false); 
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("com.dorvetra.park.activity", book);
                    act.startActivity(intent);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void requestDownload(String id, String name, String url, int type) {
        Manager.getInstance().getDownloadClient().requestDownload(id, name, url, type);
    }

    /**
     * Lets other code refresh the edit bar; does nothing if called before onCreate has built it.
     */
    public void refreshEditUI(boolean isSelsect) {
        if (editUI != null) {
            editUI.refresh(isSelsect);
        }
    }

}
