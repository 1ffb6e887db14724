/*
 * Builds the group home screen: a title bar, an auto-scrolling carousel used as the list header,
 * and a swipe list of joined and recommended groups, with loading and failure panels. Network work
 * runs on ManagerInterface.threadPool, and each result returns to the main thread as a message to
 * UIHandler, which alone updates the views. A load starts with WHAT_START_LOADING, which clears
 * both adapters, and ends with one result message. On success onLoadSucceed fills the carousel
 * from turns and the list from JoinedGroup.getJoineds() and recommends. Joining and leaving change
 * those shared lists on a pool thread, then rebind through UIHandler.
 */
package com.dorvetra.group.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrolladapter.AutoViewPagerAdapter;
import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.dorvetra.bean.XbResource;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.group.adapter.MainGroupAdapter;
import com.dorvetra.group.bean.Group;
import com.dorvetra.group.bean.JoinResult;
import com.dorvetra.group.common.FaceConversionUtil;
import com.dorvetra.group.common.GroupUtils;
import com.dorvetra.group.helper.JoinedGroup;
import com.dorvetra.group.service.GroupService;
import com.dorvetra.migu.R;
import com.dorvetra.park.activity.BaseActivity;
import com.dorvetra.park.activity.SearchAct;
import com.dorvetra.park.net.HttpClient;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.ResourceService;
import com.dorvetra.park.ui.AudioPlayingAniUI;
import com.dorvetra.park.ui.HomeTitleUI;
import com.dorvetra.ui.XbLoadingBar;
import com.dorvetra.ui.XbMessageBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handed to MainGroupAdapter in onCreate as its CallBack; its public methods joinGroup,
 * startGroupList and startMineTopic each close swiped-open rows first.
 */
public class GroupMainAct extends BaseActivity implements AdapterView.OnItemClickListener, MainGroupAdapter.CallBack
{
    /**
     * Fixed ids let RelativeLayout rules point at the pager and the dot row: the text bar aligns
     * to the pager's bottom, and the title lies left of the dots.
     */
    private static final int ID_GUIDE_GALLERY = 10201;
    private static final int ID_GUIDE_PLINEAR = 10202;

    /**
     * True until the first onResume, which then skips a reload because onCreate has already
     * started one.
     */
    private boolean isFirstResume = true;
    private RelativeLayout view;
    private SwipeListView listView;
    private MainGroupAdapter mainGroupAdapter;
    /**
     * Recommended groups shown with the joined ones; onLoadSucceed and every rebind read it,
     * joinSucceed removes from it, and leaveSucceed adds to it up to five entries.
     */
    private ArrayList<Group> recommends;
    /**
     * Carousel items; onLoadSucceed attaches the carousel only when this list is non-empty.
     */
    private ArrayList<XbResource> turns;
    /**
     * Created with the activity, so it exists before onCreate posts the first load; the
     * no-argument Handler binds to the looper of the constructing thread, here the main thread.
     */
    private UIHandler uiHandler = new UIHandler(this);
    private XbLoadingBar loadingBar;
    private XbMessageBox msgBox;
    private AutoScrollViewPager autoScrollView;
    private LinearLayout pointLinear;
    private TextView guideTitle;
    private ProgressDialog progressDialog;

    /**
     * Builds the list header: the auto-scrolling pager with a translucent bar on its lower edge,
     * holding the item title on the left and the page dots on the right. It stores pager, dots and
     * title in fields and creates autoAdapter with no data; onLoadSucceed supplies the items
     * later. With uiScale 1.0, paddingH is 13, so the bar gets 13 px side padding and 6 px top and
     * bottom (13 / 2 in integer math).
     */
    private View getGuideVew(Activity act)
    {
        Context context = act.getApplicationContext();
        float uiScale = Manager.getUiScale(act);

        RelativeLayout main = new RelativeLayout(context);

        // 画廊部分(自滚动)
        this.autoScrollView = new AutoScrollViewPager(context);
        this.autoScrollView.setId(ID_GUIDE_GALLERY);
        // Height is 380 times the horizontal scale, e.g. 760 px when getUiScaleX returns 2.0; the
        // width fills the parent.
        this.autoScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (380.0F * Manager.getUiScaleX(act))));
        main.addView(this.autoScrollView);

        // 画廊下方文字黑底部分
        int paddingH = (int) (13.0F * uiScale);
        RelativeLayout bottom = new RelativeLayout(context);
        // Alpha 77 of 255 makes the black about 30 percent opaque, so the image shows through
        // behind the text.
        bottom.setBackgroundColor(Color.argb(77, 0, 0, 0));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottom.setPadding(paddingH, paddingH / 2, paddingH, paddingH / 2);
        // ALIGN_BOTTOM on the pager's id overlays the bar on the pager's lower edge instead of
        // placing it below; it relies on setId having been called on the pager.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, ID_GUIDE_GALLERY);
        bottom.setLayoutParams(params);
        main.addView(bottom);

        // 点列表
        this.pointLinear = new LinearLayout(context);
        this.pointLinear.setId(ID_GUIDE_PLINEAR);
        this.pointLinear.setOrientation(LinearLayout.HORIZONTAL);
        // The dots sit at the right end of the bar, vertically centred.
        this.pointLinear.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        RelativeLayout.LayoutParams paramsPoint = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsPoint.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsPoint.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.pointLinear.setLayoutParams(paramsPoint);

        bottom.addView(this.pointLinear);

        // 描述文字
        this.guideTitle = new TextView(context);
        // -1 is 0xFFFFFFFF, opaque white, for contrast with the dark bar.
        this.guideTitle.setTextColor(-1);
        this.guideTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32.0F * uiScale);
        this.guideTitle.setSingleLine(true);
        this.guideTitle.setEllipsize(TextUtils.TruncateAt.END);
        // The right padding of 5 * paddingH (65 px at uiScale 1.0) keeps the ellipsized text clear
        // of the dots.
        this.guideTitle.setPadding(0, 0, 5 * paddingH, 0);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        lpTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpTitle.addRule(RelativeLayout.LEFT_OF, ID_GUIDE_PLINEAR);
        // A fixed width of half the screen replaces WRAP_CONTENT, so a long title is cut with an
        // ellipsis at that width.
        lpTitle.width = (Manager.getScreenWidth(act) / 2);

        this.guideTitle.setLayoutParams(lpTitle);
        bottom.addView(this.guideTitle);

        // The adapter receives the bar, dots and title so it can update them; its data stays null
        // until onLoadSucceed calls setData.
        this.autoAdapter = new AutoViewPagerAdapter(act, null, bottom, this.pointLinear, this.guideTitle);
        // Pages advance every 5000 ms once startAutoScroll runs in onResume or onLoadSucceed.
        this.autoScrollView.setInterval(5000L);

        return main;
    }

    /**
     * Builds the whole view tree in code, attaches the swipe listener and the retry click, then
     * calls setContentView and starts the first load with a 150 ms delay. The list stays INVISIBLE
     * until a load succeeds.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setBackgroundColor(-1);

        //======== 加入标题 ========
        HomeTitleUI mainTitleUI = HomeTitleUI.setup(this, mainLayout, Manager.getUiScale(this), new HomeTitleUI.Callback()
        {
            public void onSeachClick()
            {
                SearchAct.startSearchAct(GroupMainAct.this, 192, null, false);
            }

            public void onOptionClick()
            {
            }

            public void onBackClick()
            {
                GroupMainAct.this.finish();
            }
        }, true, true);
        mainTitleUI.setTitle("圈子");
        mainTitleUI.setId(R.id.hometitleui);
        //======== 标题加入完毕 ========
        this.recommends = new ArrayList();
        // Both lists start empty, so onLoadSucceed and each rebind never meet null before the
        // first load finishes.
        this.turns = new ArrayList();

        this.view = ((RelativeLayout) View.inflate(this, R.layout.main_fragment_group, null));
        RelativeLayout.LayoutParams viewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // BELOW refers to the title's id, set just above with R.id.hometitleui.
        viewParams.addRule(RelativeLayout.BELOW, R.id.hometitleui);
        view.setLayoutParams(viewParams);
        mainLayout.addView(this.view);

        this.listView = ((SwipeListView) this.view.findViewById(R.id.main_fragment_group_lv_group));
        listView.setFocusable(false);
        this.mainGroupAdapter = new MainGroupAdapter(this, this, this.listView);

        // The header is added before any setAdapter call, and it takes list position 0, which
        // onClickFrontView allows for.
        this.listView.addHeaderView(getGuideVew(this));
        this.listView.setVisibility(View.INVISIBLE);

        listView.setSwipeListViewListener(baseSwipeListViewListenernew);

        (new Thread(new Runnable()
        {
            // getInstace is called on its own thread, so whatever work it does does not block
            // onCreate on the main thread.
            public void run()
            {
                FaceConversionUtil.getInstace(GroupMainAct.this.getApplicationContext());
            }
        })).start();

        this.view.findViewById(R.id.main_fragment_group_ll_getfailed).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Tapping the failure panel retries at once, with no delay.
                GroupMainAct.this.getMineGroupFormNet(0);
            }
        });
        // msgBox and loadingBar are built again on every onResume.
        this.loadingBar = XbLoadingBar.build(this.view, this);

        AudioPlayingAniUI.setup(this, mainLayout, Manager.getUiScale(this), 0, 0, 0, 0);

        setContentView(mainLayout);
        // The 150 ms delay is slept on the pool thread, not on the main thread.
        getMineGroupFormNet(150);
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds msgBox and loadingBar and restarts the carousel on every resume. After the first
     * resume it reloads from the network only when JoinedGroup.needRefresh has been set; otherwise
     * it just rebinds the adapter to the current joined and recommended lists.
     */
    public void onResume()
    {
        this.msgBox = XbMessageBox.build(this.view, this);
        this.loadingBar = XbLoadingBar.build(this.view, this);

        this.autoScrollView.startAutoScroll();
        if (this.isFirstResume)
        {
            this.isFirstResume = false;
            // The first resume clears the flag because the load from onCreate already covers it,
            // so a flag set earlier does not trigger a second load.
            JoinedGroup.needRefresh = false;
        } else
        {
            if (JoinedGroup.needRefresh)
            {
                JoinedGroup.needRefresh = false;
                getMineGroupFormNet(0);
            } else
            {
                this.mainGroupAdapter.setData(JoinedGroup.getJoineds(), this.recommends, this.listView);
            }
        }
        super.onResume();
    }

    public void onPause()
    {
        // This pairs with startAutoScroll in onResume, so pages do not advance while the screen is
        // hidden.
        this.autoScrollView.stopAutoScroll();
        super.onPause();
    }

    public String getTongjiPageName()
    {
        return "圈子-首页";
    }

    /**
     * Sends WHAT_START_LOADING from the calling thread before queuing the work, so the handler
     * clears the adapters before any result can arrive. The pool thread sleeps delay ms. If
     * Manager.checkUserData() passes, it calls ResourceService.mG and maps the code from
     * HttpClient.analyzeResponseResult to a result message; otherwise it reports WHAT_LOADFIALED
     * with a user-data text. Each run sends one result message.
     */
    private void getMineGroupFormNet(final int delay)
    {
        this.uiHandler.sendEmptyMessage(UIHandler.WHAT_START_LOADING);
        ManagerInterface.threadPool.execute(new Runnable()
        {
            public void run()
            {
                try
                {
                    // An interrupt only cuts the wait short; the load still runs.
                    Thread.sleep(delay);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                ResponseMessage rm;
                int result;
                String message;
                int msgWhat;
                if (Manager.checkUserData())
                {
                    rm = ResourceService.mG(GroupMainAct.this.recommends, GroupMainAct.this.turns);
                    result = HttpClient.analyzeResponseResult(rm);
                    // The default is WHAT_LOADERROR, the connection-failure view. It is used for result 0 and
                    // for any result code not handled below.
                    msgWhat = UIHandler.WHAT_LOADERROR;
                    message = null;
                    if (1 == result)
                    {
                        // A load counts as full success (WHAT_LOADSUCCESS) only when the icon update also
                        // succeeds. Otherwise it is WHAT_LOADSUCCESS_ICONUPDATE_FAILED. Both still call onLoadSucceed.
                        if (Manager.updateUserIcon(false))
                        {
                            msgWhat = UIHandler.WHAT_LOADSUCCESS;
                        } else
                        {
                            msgWhat = UIHandler.WHAT_LOADSUCCESS_ICONUPDATE_FAILED;
                        }
                    } else if (3 == result)
                    {
                        // Result 3 takes the same success path as 1 but sets message, so the
                        // success case shows that text as a long toast after onLoadSucceed.
                        if (Manager.updateUserIcon(false))
                        {
                            msgWhat = UIHandler.WHAT_LOADSUCCESS;
                        } else
                        {
                            msgWhat = UIHandler.WHAT_LOADSUCCESS_ICONUPDATE_FAILED;
                        }
                        message = "网络数据加载失败，请稍后再试！";
                    } else if (2 == result)
                    {
                        // Result 2 shows the failure panel with the response's message built into
                        // its text.
                        msgWhat = UIHandler.WHAT_LOADFIALED;
                        message = rm.getMessage();
                    } else if (0 == result)
                    {
                        msgWhat = UIHandler.WHAT_LOADERROR;
                    }
                    // message is null for result 1, result 0 and any unhandled code, so no toast
                    // follows those.
                    GroupMainAct.this.uiHandler.obtainMessage(msgWhat, message).sendToTarget();
                } else
                {
                    // Without user data no request is made; a tap on the panel retries the whole
                    // load.
                    GroupMainAct.this.uiHandler.obtainMessage(UIHandler.WHAT_LOADFIALED, "用户数据加载失败，轻触屏幕重试！").sendToTarget();
                }
            }
        });
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
    }

    private void showFailedView(String text)
    {
        this.view.findViewById(R.id.main_fragment_group_ll_getfailed).setVisibility(View.VISIBLE);
        ((TextView) this.view.findViewById(R.id.main_fragment_group_tv_getfailed)).setText(text);
    }

    /**
     * Joins or leaves one group, depending on group.isJoin. It closes swiped rows, shows a
     * non-cancelable progress dialog naming the group, and sends the request on a pool thread.
     * Each outcome sends one JOIN or LEAVE result message that rebinds the list, dismisses the
     * dialog and shows a toast. A join that fails the user check sends no request and shows no
     * dialog.
     */
    public void joinGroup(final Group group)
    {
        this.uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
        // Leaving is allowed without the user check. Joining needs a signed-in user
        // (GroupUtils.checkUser() other than 1), and otherwise the login prompt is shown.
        if ((group.isJoin) || (GroupUtils.checkUser() != 1))
        {
            String text;
            if (group.isJoin)
            {
                text = "正在退出:" + group.getName();
            } else
            {
                text = "正在加入:" + group.getName();
            }
            this.uiHandler.obtainMessage(UIHandler.MSG_WHAT_SHOW_PROGRESSDIALOG, text).sendToTarget();
            ManagerInterface.threadPool.execute(new Runnable()
            {
                public void run()
                {
                    int msgWhat;
                    ResponseMessage rm;
                    StringBuilder message;
                    JoinResult result;
                    if (group.isJoin)
                    {
                        // Leaving passes false and no list. Only status 200 with result 0 counts
                        // as success; a null response or any other status is reported as a network
                        // failure.
                        rm = GroupService.getInstance().joinGroup(false, group.getOrid(), group.getName(), null);
                        if ((rm != null) && (rm.getStatusCode() == 200))
                        {
                            if (rm.getResult() == 0)
                            {
                                // leaveSucceed changes the shared lists before the message is
                                // sent, so the handler's rebind no longer shows the group as
                                // joined.
                                GroupMainAct.this.leaveSucceed(group.getOrid());
                                msgWhat = UIHandler.MSG_WHAT_LEAVE_SUCCEED;
                                message = new StringBuilder();
                                message.append(group.getName()).append(": 我会在这里等你回来的 ( >﹏<。)～");
                                GroupMainAct.this.uiHandler.obtainMessage(msgWhat, message.toString()).sendToTarget();
                            } else
                            {
                                msgWhat = UIHandler.MSG_WHAT_LEAVE_FAILED;
                                message = new StringBuilder();
                                message.append("退出失败:").append(rm.getMessage());
                                GroupMainAct.this.uiHandler.obtainMessage(msgWhat, message.toString()).sendToTarget();
                            }
                        } else
                        {
                            msgWhat = UIHandler.MSG_WHAT_LEAVE_FAILED;
                            message = new StringBuilder();
                            message.append("由于网络原因退出失败");
                            GroupMainAct.this.uiHandler.obtainMessage(msgWhat, message.toString()).sendToTarget();
                        }
                    } else
                    {
                        // The recommended list is passed only when it holds at most one group:
                        // size 1 passes the list, size 2 passes null.
                        rm = GroupService.getInstance().joinGroup(true, group.getOrid(), group.getName(), GroupMainAct.this.recommends.size() > 1 ? null : GroupMainAct.this.recommends);
                        if ((rm != null) && (rm.getStatusCode() == 200))
                        {
                            if (rm.getResult() == 0)
                            {
                                // The local joined and recommended lists are updated on this pool
                                // thread. MSG_WHAT_JOIN_SUCCEED then rebinds the adapter on the main thread.
                                GroupMainAct.this.joinSucceed(group);
                                // rm.getObj() is cast to JoinResult; isAgain chooses the
                                // welcome-back text over the first-join text.
                                result = (JoinResult) rm.getObj();
                                message = new StringBuilder();
                                if (result.isAgain)
                                {
                                    message.append(group.getName()).append(": 欢迎您回来 ^_^");
                                } else
                                {
                                    message.append(group.getName()).append(": 欢迎您的加入 ^_^");
                                }

                                GroupMainAct.this.uiHandler.obtainMessage(UIHandler.MSG_WHAT_JOIN_SUCCEED, message.toString()).sendToTarget();
                                // The level message is built only for a returning member whose
                                // level went up, and it is posted 300 ms after the join message.
                                if ((result.isAgain) && (result.upgrade))
                                {
                                    Message msg = new Message();
                                    msg.what = UIHandler.MSG_WHAT_SHOW_TOAST;
                                    // MSG_WHAT_SHOW_TOAST has no case in the switch, so this message only
                                    // hides the loading bar.
                                    msg.arg1 = 1;
                                    msg.obj = (group.getName() + ": 恭喜您" + result.level + "级了！");
                                    GroupMainAct.this.uiHandler.sendMessageDelayed(msg, 300L);
                                }
                            } else
                            {
                                msgWhat = UIHandler.MSG_WHAT_JOIN_FAILED;
                                message = new StringBuilder();
                                message.append("加入失败:").append(rm.getMessage()).append("，稍后再试试吧");
                                GroupMainAct.this.uiHandler.obtainMessage(msgWhat, message.toString()).sendToTarget();
                            }
                        } else
                        {
                            msgWhat = UIHandler.MSG_WHAT_JOIN_FAILED;
                            message = new StringBuilder();
                            message.append("由于网络原因加入失败，稍后再试试吧");
                            GroupMainAct.this.uiHandler.obtainMessage(msgWhat, message.toString()).sendToTarget();
                        }
                    }
                }
            });
        } else
        {
            this.msgBox.showToLogin(this, "您还没有登录！");
        }
    }

    /**
     * This handler moves results from pool threads back to the main thread. Each "what" value
     * matches one of the constants below.
     */
    private static class UIHandler extends Handler
    {
        /**
         * Values 1 to 4 are load results. Values 5 to 8 are join and leave results, and each of
         * these rebinds the list and closes the dialog.
         */
        protected static final int WHAT_START_LOADING = 0;
        protected static final int WHAT_LOADSUCCESS = 1;
        protected static final int WHAT_LOADFIALED = 2;
        protected static final int WHAT_LOADERROR = 3;
        protected static final int WHAT_LOADSUCCESS_ICONUPDATE_FAILED = 4;
        protected static final int MSG_WHAT_JOIN_SUCCEED = 5;
        protected static final int MSG_WHAT_JOIN_FAILED = 6;
        protected static final int MSG_WHAT_LEAVE_SUCCEED = 7;
        protected static final int MSG_WHAT_LEAVE_FAILED = 8;
        protected static final int MSG_WHAT_SHOW_PROGRESSDIALOG = 9;
        protected static final int MSG_WHAT_DISMISS_PROGRESSDIALOG = 10;
        protected static final int MSG_WHAT_SHOW_TOAST = 11;
        protected static final int MSG_WHAT_CLOSE_LISTVIEW = 12;
        /**
         * The activity is held weakly, so a message that arrives after the activity is collected
         * is dropped by the null check in handleMessage.
         */
        private WeakReference<GroupMainAct> ref;

        public UIHandler(GroupMainAct fragment)
        {
            this.ref = new WeakReference(fragment);
        }

        public void handleMessage(Message msg)
        {
            GroupMainAct fragment = this.ref.get();
            if (fragment != null)
            {
                // Every message hides the loading bar first. WHAT_START_LOADING shows it again, so it stays
                // visible only while a load is in progress.
                fragment.loadingBar.hide();
                switch (msg.what)
                {
                    // This closes any rows that are swiped open in the list.
                    case MSG_WHAT_CLOSE_LISTVIEW://关闭listview
                        fragment.listView.closeOpenedItems();
                        break;

                    // This is the start of a load. It detaches both adapters and hides the list
                    // and the failure panel until a result message (WHAT_LOADSUCCESS to
                    // WHAT_LOADSUCCESS_ICONUPDATE_FAILED) arrives.
                    case WHAT_START_LOADING:
                        // Null adapters empty the pager and the list, so stale rows cannot be
                        // tapped during the reload.
                        fragment.loadingBar.show(null);
                        fragment.listView.setAdapter(null);
                        fragment.autoScrollView.setAdapter(null);
                        fragment.view.findViewById(R.id.main_fragment_group_ll_getfailed).setVisibility(View.GONE);
                        fragment.listView.setVisibility(View.INVISIBLE);
                        break;
                    // Both success codes go through onLoadSucceed; a toast follows only when the
                    // worker attached text, as it does for result 3.
                    case WHAT_LOADSUCCESS:
                        fragment.onLoadSucceed();
                        if (msg.obj != null)
                        {
                            Toast.makeText(fragment, (String) msg.obj, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case WHAT_LOADFIALED:
                        // msg.obj is joined by string concatenation, so a null message appears in
                        // the text as the word null.
                        fragment.showFailedView("圈子数据获取失败：" + msg.obj + ",轻触屏幕重试！");
                        break;
                    case WHAT_LOADERROR:
                        fragment.showFailedView("连接到远程服务器失败，请检查网络后轻触屏幕重试！");
                        break;
                    case WHAT_LOADSUCCESS_ICONUPDATE_FAILED:
                        fragment.onLoadSucceed();
                        if (msg.obj != null)
                        {
                            Toast.makeText(fragment, (String) msg.obj, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case MSG_WHAT_JOIN_SUCCEED:
                        // joinSucceed has already changed the lists on the pool thread; this
                        // rebind displays them.
                        fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
                        fragment.dismissProgressDialog();
                            Toast.makeText(fragment, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_WHAT_JOIN_FAILED:
                        // Failures rebind as well, showing the lists as they stand, since no list
                        // was changed.
                        fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
                        fragment.dismissProgressDialog();
                        Toast.makeText(fragment, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_WHAT_LEAVE_SUCCEED:
                        fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
                        fragment.dismissProgressDialog();
                        Toast.makeText(fragment, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_WHAT_LEAVE_FAILED:
                        fragment.mainGroupAdapter.setData(JoinedGroup.getJoineds(), fragment.recommends, fragment.listView);
                        fragment.dismissProgressDialog();
                        Toast.makeText(fragment, (String) msg.obj, Toast.LENGTH_LONG).show();
                        break;
                    case MSG_WHAT_SHOW_PROGRESSDIALOG:
                        fragment.showProgressDialog((String) msg.obj, false);
                        break;
                    case MSG_WHAT_DISMISS_PROGRESSDIALOG:
                        fragment.dismissProgressDialog();
                        break;
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Created once in getGuideVew and reused for every load; onLoadSucceed gives it new data each
     * time.
     */
    private AutoViewPagerAdapter autoAdapter;

    /**
     * Attaches the carousel only when there are items, and turns on infinite looping only for two
     * or more, e.g. one item gives setInfiniteLoop(false). With no items the pager keeps the null
     * adapter set by WHAT_START_LOADING. The list is always rebound from JoinedGroup.getJoineds()
     * and recommends and made visible, even when both are empty.
     */
    private void onLoadSucceed()
    {
        int size = this.turns.size();
        if (size > 0)
        {
            this.autoAdapter.setData(this.turns);
            this.autoAdapter.setInfiniteLoop((this.turns.size() > 1));
            this.autoScrollView.setAdapter(this.autoAdapter);
            // The adapter also listens for page changes, and it holds the title and dots it was
            // given in getGuideVew.
            this.autoScrollView.setOnPageChangeListener(this.autoAdapter);
            this.autoScrollView.startAutoScroll();
        }
        this.mainGroupAdapter.setData(JoinedGroup.getJoineds(), this.recommends, this.listView);
        this.listView.setAdapter(this.mainGroupAdapter);
        this.listView.setVisibility(View.VISIBLE);
    }

    public void startGroupList()
    {
        this.uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
        // Swiped-open rows are closed before the group list screen opens.
        Intent intent = new Intent(this, GroupListActivity.class);
        startActivity(intent);
    }

    public void startMineTopic()
    {
        this.uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
        // Swiped-open rows are closed before the topic screen opens.
        Intent intent = new Intent(this, GroupMyTopicMainActivity.class);
        startActivity(intent);
    }

     /**
      * Reuses one ProgressDialog, created on first use as non-cancelable so the back key cannot
      * dismiss it during a request. Later calls only replace the message and show it if it is
      * hidden.
      */
     private void showProgressDialog(String message, boolean indeterminate)
     {
        if (this.progressDialog == null)
        {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.setMessage(message);
        this.progressDialog.setIndeterminate(indeterminate);
        if (!this.progressDialog.isShowing())
        this.progressDialog.show();
     }

    /**
     * Does nothing when no dialog exists yet or it is already hidden, so every result message can
     * call it.
     */
    void dismissProgressDialog()
     {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
        this.progressDialog.dismiss();
     }

    /**
     * Only three callbacks act: the start of a swipe and a click on a back view both close open
     * rows, and a click on a front view opens the group's detail screen.
     */
    BaseSwipeListViewListener baseSwipeListViewListenernew = new BaseSwipeListViewListener()
    {

        @Override
        public void onOpened(int position, boolean toRight) {

        }

        @Override
        public void onClosed(int position, boolean fromRight) {

        }

        @Override
        public void onListChanged() {

        }

        @Override
        public void onMove(int position, float x) {

        }

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            // Starting a swipe posts a close of rows that are already open.
            uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
        }

        @Override
        public void onStartClose(int position, boolean right) {

        }

        @Override
        public void onClickFrontView(int position) {
            String groupId = null;
            // Positions count the header view added in onCreate, so subtracting one gives the
            // adapter index, e.g. the first group row at position 1 maps to item 0.
            position--;
            // While any row is swiped open, the tap opens nothing.
            if (!listView.hasOpened())
            {
                // Only Group items lead to the detail screen; a null item or another item type is
                // ignored.
                Object item = mainGroupAdapter.getItem(position);
                if (item != null && (item instanceof Group))
                {
                    groupId = ((Group) item).getOrid();
                }
                if (groupId != null) {
                    Intent intent = new Intent(GroupMainAct.this, GroupDetailActivity.class);
                    intent.putExtra("com.dorvetra.group.activity.INTENT_GROUPID", groupId);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onClickBackView(int position) {
            uiHandler.sendEmptyMessage(UIHandler.MSG_WHAT_CLOSE_LISTVIEW);
        }

        @Override
        public void onDismiss(int[] reverseSortedPositions) {

        }

        @Override
        public int onChangeSwipeMode(int position) {
            return -1;
        }

        @Override
        public void onChoiceChanged(int position, boolean selected) {

        }

        @Override
        public void onChoiceStarted() {

        }

        @Override
        public void onChoiceEnded() {

        }

        @Override
        public void onFirstListItem() {

        }

        @Override
        public void onLastListItem() {

        }
    };

    /**
     * Runs on the pool thread after a successful leave. It finds the joined group by orid and
     * removes it from JoinedGroup. While recommends has fewer than five entries, it also marks the
     * group as not joined and adds it there, e.g. with 4 recommendations it becomes the fifth;
     * with 5 it is only removed. An id that is not in the joined list changes nothing.
     */
    private void leaveSucceed(String groupId)
    {
        Group leave = null;
        for (Group temp : JoinedGroup.getJoineds()) {
            if (groupId.equals(temp.getOrid())) {
                leave = temp;
                break;
            }
        }
        if (leave != null)
        {
            if (this.recommends.size() < 5) {
                leave.isJoin = false;
                this.recommends.add(leave);
            }            JoinedGroup.getJoineds().remove(leave);
        }
    }

    /**
     * Runs on the pool thread after a successful join. It sets isJoin and adds the group to
     * JoinedGroup only if no joined group has the same orid, so a repeated join adds no duplicate,
     * then removes the first recommendation with that orid. A null group or a null joined list
     * returns without changes.
     */
    private void joinSucceed(Group join)
    {
        if ((join == null) || (JoinedGroup.getJoineds() == null))
        {
            return;
        }
        boolean isExist = false;

        for (Group temp : JoinedGroup.getJoineds())
        {
            if (join.getOrid().equals(temp.getOrid()))
            {
                isExist = true;
                break;
            }
        }
        if (!isExist)
        {
            join.isJoin = true;
            JoinedGroup.join(join, false);
        }
        Group mine = null;

        for (Group temp : this.recommends)
        {
            if (join.getOrid().equals(temp.getOrid()))
            {
                mine = temp;
                break;
            }
        }
        if (mine != null)
        {
            this.recommends.remove(mine);
        }
    }
}
