/*
 * Builds a profile screen in code with absolute positions: a parent group (head image, nickname,
 * parent gender options, account management) and a child group (head image, nickname, birthday,
 * gender options) inside a scroll view. Every click goes through onClick by view ID, and any click
 * while logged out starts SSO instead. Gender and birthday edits are first sent to the server on a
 * pool thread. The results come back to the main thread through UIHandler, which writes them into
 * accountInfo and saves it locally, or shows a toast on failure. The static
 * Manager.needRefreshAccountInfo flag is set after successful edits, and onResume uses it to
 * redraw the rows.
 */
package com.dorvetra.park.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.dorvetra.bean.AccountInfo;
import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;
import com.dorvetra.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class FamilyAct extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Both nickname edits use this request code; onActivityResult then tells them apart by result
     * code 1 (parent) or 7 (child). The head image screens use the literal request codes 0 and 1
     * instead.
     */
    private static final int REQUEST_CODE_EDIT = 3;  // 启动编辑页面的请求码
    /**
     * View IDs given with setId and matched in the onClick switch; each row or option needs a
     * distinct value here.
     */
    private static final int BTN_ID_PARENT_HEAD  = 1;
    private static final int BTN_ID_PARENT_NAME  = 2;
    private static final int BTN_ID_PARENT_BA    = 3;
    private static final int BTN_ID_PARENT_MA    = 4;
    private static final int BTN_ID_ACCOUNT_MANAGER  = 5;
    private static final int BTN_ID_CHILD_HEAD  = 6;
    private static final int BTN_ID_CHILD_NAME  = 7;
    private static final int BTN_ID_CHILD_BIRTHDAY  = 8;
    private static final int BTN_ID_CHILD_BOY    = 9;
    private static final int BTN_ID_CHILD_GIRL   = 10;
    /**
     * Message codes for results posted by the worker threads: arg1 is 200 on success and -1
     * otherwise, and arg2 carries the value that was sent.
     */
    private static final int WHAT_EDIT_BIRTHDAY  = 1;
    private static final int WHAT_EDIT_GENDER    = 2;

    /**
     * Taken from Manager in onCreate; every row reads its text from it, and UIHandler writes
     * confirmed gender and birthday values back into it.
     */
    private AccountInfo accountInfo;
    private XbLabelView parentHeadBtn;
    private XbLabelView parentNameBtn;
    private XbLabelView parentGenderBtn;
    private XbLabelView parentGenderBa;
    private XbLabelView parentGenderMa;
    private XbLabelView accountManagerBtn;
    private XbLabelView childHeadBtn;
    private XbLabelView childGenderBtn;
    private XbLabelView childGenderBoy;
    private XbLabelView childGenderGirl;
    private XbLabelView childNameBtn;
    private XbLabelView birthdayBtn;
    /**
     * Handles both SSO callbacks and the edit results, so all view changes caused by background
     * work happen on the main thread.
     */
    private final UIHandler uiHandler = new UIHandler(this);
    /**
     * Created lazily the first time a logged-out click or message needs SSO, then reused.
     */
    private AuthnHelper authnHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 主界面布局
        XbLayout rl = new XbLayout(this);
        rl.setBackgroundColor(0xFFEBEBEB);
        rl.setScrollContainer(true);
        rl.setVerticalScrollBarEnabled(true);

        // UI尺寸
        Manager manager = Manager.getInstance();
        accountInfo = manager.accountInfo;
        int screenWidth = Manager.getScreenWidth(this);
        int screenHeight = Manager.getScreenHeight(this);
        float uiScaleX = Manager.getUiScaleX(this);
        int padding, margin, h1, h2, btnWidth, top, left, bottom, right;

        // 标题栏
        TitleBarView titleBarView = new TitleBarView(this, null);
        titleBarView.title = "我的信息";
        titleBarView.setBackgroundColor(0xFF9AD36A);
        // On API 19 and up the title bar is shifted down by the status bar height, and the
        // scroller below it is shifted by the same amount.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            titleBarView.layout(0, Utils.getStatusBarHeight(this), screenWidth, Utils.getStatusBarHeight(this) + TitleBarView.height);
        }
        else {
            titleBarView.layout(0, 0, screenWidth, TitleBarView.height);
        }
        rl.addView(titleBarView);
        
        XbLayout container = new XbLayout(this);
        container.setBackgroundColor(0xFFEBEBEB);
        container.flagUnused = true;
        ScrollView scroller = new ScrollView(this);
        scroller.setBackgroundColor(0xFFEBEBEB);
        scroller.setScrollContainer(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scroller.setLayoutParams(layoutParams);
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // The scroller starts right under the title bar; its bottom edge carries the same
            // status bar offset as its top.
            scroller.layout(0, TitleBarView.height+Utils.getStatusBarHeight(this), screenWidth, screenHeight+Utils.getStatusBarHeight(this));
        }
        else {
            scroller.layout(0, TitleBarView.height, screenWidth, screenHeight);
        }
        scroller.addView(container);
        rl.addView(scroller);

        // 尺寸换算
        margin = Math.round(16*uiScaleX);
        h1 = Math.round(132*uiScaleX);
        h2 = Math.round(20*uiScaleX);
        left = margin;
        right = screenWidth-margin;
        padding = Math.round(20*uiScaleX);

        Resources res = getResources();
        // top always holds the bottom edge of the last row laid out; each row adds its height to
        // top, then lays out from top-btnWidth to top.
        top = h2;

        Bitmap headImage = accountInfo.getParentHeadBitmap(getResources());
        int headSize = (int) (164*uiScaleX);
        // The head row is the image size plus padding on both sides; with uiScaleX 1 that is
        // 164+40 = 204.
        btnWidth = headSize + padding*2;
        parentHeadBtn = new XbLabelView(this);
        parentHeadBtn.setOnClickListener(this);
        parentHeadBtn.setId(BTN_ID_PARENT_HEAD);
        parentHeadBtn.text = "头像";
        parentHeadBtn.textSize = 46*uiScaleX;
        parentHeadBtn.textColor = 0xFF666666;
        parentHeadBtn.arrowIconWidth = headSize;
        parentHeadBtn.arrowIconHeight = headSize;
        parentHeadBtn.arrowIcon = headImage;
        parentHeadBtn.backgroundColor = 0xFFFFFFFF;
        parentHeadBtn.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        parentHeadBtn.padding = padding;
        // The first row of a group gets cornerRadius 30 with cornerType 1, the middle rows use
        // radius 0, and the group's last row uses radius 30 with cornerType 2.
        parentHeadBtn.cornerRadius = 30;
        parentHeadBtn.cornerType = 1;
        parentHeadBtn.setHilighted(0xFFD5D5D5);
        top += btnWidth;
        parentHeadBtn.layout(left, top-btnWidth, right, top);
        container.addView(parentHeadBtn);

        btnWidth = h1;
        parentNameBtn = parentHeadBtn.clone();
        parentHeadBtn.setHilightedAction(false, parentNameBtn);
        parentNameBtn.setOnClickListener(this);
        parentNameBtn.setId(BTN_ID_PARENT_NAME);
        parentNameBtn.text = "昵称";
        parentNameBtn.subTextColor = 0xFF5ABBF6;
        parentNameBtn.subTextSize = 36*uiScaleX;
        // When logged out the row shows a placeholder, has no edit icon and cannot be clicked;
        // initGenderUi repeats this same branching and has to be kept in step with it.
        if (accountInfo.isLogin()) {
            parentNameBtn.subText = accountInfo.hasUserDefinedUserName() ? accountInfo.getUserName() : "未设置";
            parentNameBtn.arrowIcon = Manager.decodeBitmap(res, R.drawable.user_edit);
            parentNameBtn.setClickable(true);
        }
        else {
            parentNameBtn.subText = "登录后显示";
            parentNameBtn.arrowIcon = null;
            parentNameBtn.setClickable(false);
        }
        parentNameBtn.cornerRadius = 0;
        parentNameBtn.setBorder(0xFF888888, 0, 4, 0, 0);
        top += btnWidth;
        parentNameBtn.layout(left, top-btnWidth, right, top);
        container.addView(parentNameBtn);

        parentGenderBtn = parentNameBtn.clone();
        parentNameBtn.setHilightedAction(true, parentGenderBtn);
        parentGenderBtn.text = "我是";
        parentGenderBtn.subText = null;
        parentGenderBtn.arrowIcon = null;
        parentGenderBtn.setBorder(0xFF888888, 0, 4, 0, 0);
        // The gender label row is not clickable; the two option views placed over its right side
        // take the clicks.
        parentGenderBtn.setClickable(false);
        top += btnWidth;
        parentGenderBtn.layout(left, top-btnWidth, right, top);
        container.addView(parentGenderBtn);
        
        Bitmap male = Manager.decodeBitmap(res, R.drawable.info_ba);
        Bitmap female = Manager.decodeBitmap(res, R.drawable.info_ma);
        Bitmap unselect = Manager.decodeBitmap(res, R.drawable.info_unselect);
        Bitmap selected = Manager.decodeBitmap(res, R.drawable.info_selected);
        parentGenderBa = new XbLabelView(this);
        parentGenderBa.setId(BTN_ID_PARENT_BA);
        parentGenderBa.setOnClickListener(this);
        parentGenderBa.icon = unselect;
        parentGenderBa.selectedIcon = selected;
        parentGenderBa.arrowIcon = male;
        parentGenderBa.text = "星爸";
        parentGenderBa.textColor = 0xFF666666;
        parentGenderBa.textSize = parentGenderBtn.textSize;
        parentGenderBa.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        parentGenderBa.setHilighted(0, 0xFFFF992A);
        parentGenderBa.padding = Math.round(20*uiScaleX);
        parentGenderMa = parentGenderBa.clone();
        parentGenderMa.setId(BTN_ID_PARENT_MA);
        parentGenderMa.setOnClickListener(this);
        parentGenderMa.arrowIcon = female;
        parentGenderMa.text = "星妈";
        
        // The options are right-aligned inside the gender row; e.g. screenWidth 1080 and uiScaleX
        // 1 give right 1064, and a row padding of 20 gives deltaX 1064-20-260 = 784, so 星妈 spans
        // 784–1044 and 星爸 spans 524–784.
        int optionWidth = Math.round(260*uiScaleX);    // 星爸LabelView宽
        int deltaX = right-parentGenderBtn.padding-optionWidth; // 右对齐偏移
        // top has already moved past the gender row, so both options take exactly that row's
        // vertical span.
        int bottomMa = top;
        int topMa = bottomMa - btnWidth;    // 星妈LabelView上
        parentGenderMa.layout(deltaX, topMa, deltaX+optionWidth, bottomMa);
        container.addView(parentGenderMa); 
        parentGenderBa.layout(deltaX-optionWidth, topMa, deltaX, bottomMa);
        container.addView(parentGenderBa);

        // This row is laid out straight from top to bottom without moving top first; the child
        // group then starts h2 below bottom.
        bottom = top + btnWidth;
        accountManagerBtn = parentGenderBtn.clone();
        parentGenderBtn.setHilightedAction(true, accountManagerBtn);
        accountManagerBtn.setHilightedAction(true, null);
        accountManagerBtn.setOnClickListener(this);
        accountManagerBtn.setId(BTN_ID_ACCOUNT_MANAGER);
        accountManagerBtn.text = "账号管理";
        if (accountInfo.isLogin()) {
            // With a user-defined name, the nickname row shows that name and this row shows a
            // logged-in notice; without one, the nickname row shows 未设置 and this row shows the
            // account user name instead.
            if (accountInfo.hasUserDefinedUserName())
                accountManagerBtn.subText = "已经登录";
            else
                accountManagerBtn.subText = accountInfo.getUserName();
        }
        else {
            accountManagerBtn.subText = "未登录";
        }
        accountManagerBtn.setArrow(0xFF9A9A9A, Math.round(26*uiScaleX), Math.round(48*uiScaleX), 2);
        accountManagerBtn.setBorder(0xFF888888, 0, 4, 0, 0);
        accountManagerBtn.cornerRadius = 30;
        accountManagerBtn.cornerType = 2;
        accountManagerBtn.layout(left, top, right, bottom);
        container.addView(accountManagerBtn);

        // An h2 gap separates the parent group from the child group; btnWidth is switched back to
        // the tall head row height.
        top = bottom+h2;
        btnWidth = headSize+padding*2;
        Bitmap childHeadImage = accountInfo.getChildHeadBitmap(getResources());
        childHeadBtn = parentHeadBtn.clone();
        childHeadBtn.text = "宝宝头像";
        childHeadBtn.arrowIconWidth = (int) (164*uiScaleX);
        childHeadBtn.arrowIconHeight = (int) (164*uiScaleX);
        childHeadBtn.arrowIcon = childHeadImage;
        childHeadBtn.setOnClickListener(this);
        childHeadBtn.setId(BTN_ID_CHILD_HEAD);
        top += btnWidth;
        childHeadBtn.layout(left, top-btnWidth, right, top);
        container.addView(childHeadBtn);
        
        btnWidth = h1;
        childNameBtn = parentNameBtn.clone();
        childNameBtn.text = "宝宝昵称";
        childHeadBtn.setHilightedAction(false, childNameBtn);
        childNameBtn.setOnClickListener(this);
        childNameBtn.setId(BTN_ID_CHILD_NAME);
        if (accountInfo.isLogin()) {
            // An empty childName is shown as the default 星宝; any other value, null included, is
            // shown as it is.
            childNameBtn.subText = "".equals(accountInfo.childName) ? "星宝" : accountInfo.childName;
            childNameBtn.arrowIcon = Manager.decodeBitmap(res, R.drawable.user_edit);
            childNameBtn.setClickable(true);
        }
        else {
            childNameBtn.subText = "登录后显示";
            childNameBtn.arrowIcon = null;
            childNameBtn.setClickable(false);
        }
        top += btnWidth;
        childNameBtn.layout(left, top-btnWidth, right, top);
        container.addView(childNameBtn);

        birthdayBtn = childNameBtn.clone();
        childNameBtn.setHilightedAction(true, birthdayBtn);
        birthdayBtn.setOnClickListener(this);
        birthdayBtn.setId(BTN_ID_CHILD_BIRTHDAY);
        birthdayBtn.text = "宝宝生日";
        if (accountInfo.isLogin()) {
            birthdayBtn.subText = accountInfo.getBirthdayStr();
            birthdayBtn.arrowIcon = Manager.decodeBitmap(res, R.drawable.user_edit);
            birthdayBtn.setClickable(true);
        }
        else {
            birthdayBtn.subText = "登录后显示";
            birthdayBtn.arrowIcon = null;
            birthdayBtn.setClickable(false);
        }
        top += btnWidth;
        birthdayBtn.layout(left, top-btnWidth, right, top);
        container.addView(birthdayBtn);
        
        childGenderBtn = parentGenderBtn.clone();
        birthdayBtn.setHilightedAction(true, childGenderBtn);
        childGenderBtn.text = "宝宝性别";
        childGenderBtn.cornerRadius = 30;
        childGenderBtn.cornerType = 2;
        top += btnWidth;
        childGenderBtn.layout(left, top-btnWidth, right, top);
        container.addView(childGenderBtn);
        
        // The male/female variables are reused for the child option icons once the parent options
        // have been set up.
        male = Manager.decodeBitmap(res, R.drawable.info_boy);
        female = Manager.decodeBitmap(res, R.drawable.info_girl);
        childGenderBoy = parentGenderBa.clone();
        childGenderBoy.setId(BTN_ID_CHILD_BOY);
        childGenderBoy.setOnClickListener(this);
        childGenderBoy.arrowIcon = male;
        childGenderBoy.text = "男孩";
        childGenderGirl = parentGenderMa.clone();
        childGenderGirl.setId(BTN_ID_CHILD_GIRL);
        childGenderGirl.setOnClickListener(this);
        childGenderGirl.arrowIcon = female;
        childGenderGirl.text = "女孩";
        
        // The child options reuse deltaX and optionWidth from the parent row, so both option pairs
        // line up in the same columns.
        topMa = top - btnWidth;    // 女孩LabelView上
        childGenderGirl.layout(deltaX, topMa, deltaX+optionWidth, top);
        container.addView(childGenderGirl); 
        childGenderBoy.layout(deltaX-optionWidth, topMa, deltaX, top);
        container.addView(childGenderBoy);
        // Only the selection flags are set here, with no invalidate, because the views have not
        // been drawn yet.
        initGenderUi(false); // 不刷新
        
        // The container height runs one more row height (btnWidth, now h1) past the bottom of the
        // last row.
        container.layout(0, 0, screenWidth, top + btnWidth);

        setContentView(rl);
    }

    // 初始化性别UI状态, refresh时重绘, 并在需要时刷新账号信息显示
    private void initGenderUi(boolean refresh) {
        // Gender values 1 and 2 select an option, and the selected option is made unclickable so
        // clicking it again sends no request; any other value, such as 0, leaves both options
        // unselected and clickable.
        parentGenderBa.useSelectedIcon = accountInfo.parentGender == 1;
        parentGenderBa.setClickable(accountInfo.parentGender != 1);
        parentGenderMa.useSelectedIcon = accountInfo.parentGender == 2;
        parentGenderMa.setClickable(accountInfo.parentGender != 2);
        childGenderBoy.useSelectedIcon = accountInfo.childGender == 1;
        childGenderBoy.setClickable(accountInfo.childGender != 1);
        childGenderGirl.useSelectedIcon = accountInfo.childGender == 2;
        childGenderGirl.setClickable(accountInfo.childGender != 2);
        // With refresh false only the flags change; with true the options redraw, and the other
        // rows are rebuilt only when the global flag is set.
        if (refresh) {
            parentGenderBa.invalidate();
            parentGenderMa.invalidate();
            childGenderBoy.invalidate();
            childGenderGirl.invalidate();
            
            // The flag is only read here; onResume calls this method each time it finds the flag
            // set.
            if (Manager.needRefreshAccountInfo) {
                Resources res = getResources();
                parentHeadBtn.arrowIcon = accountInfo.getParentHeadBitmap(res);
                parentHeadBtn.invalidate();
                if (accountInfo.isLogin()) {
                    parentNameBtn.subText = accountInfo.hasUserDefinedUserName() ? accountInfo.getUserName() : "未设置";
                    parentNameBtn.arrowIcon = Manager.decodeBitmap(res, R.drawable.user_edit);
                    parentNameBtn.setClickable(true);
                    if (accountInfo.hasUserDefinedUserName())
                        accountManagerBtn.subText = "已经登录";
                    else
                        accountManagerBtn.subText = accountInfo.getUserName();
                    childNameBtn.subText = "".equals(accountInfo.childName) ? "星宝" : accountInfo.childName;
                    childNameBtn.arrowIcon = Manager.decodeBitmap(res, R.drawable.user_edit);
                    childNameBtn.setClickable(true);
                    birthdayBtn.subText = accountInfo.getBirthdayStr();
                    birthdayBtn.arrowIcon = Manager.decodeBitmap(res, R.drawable.user_edit);
                    birthdayBtn.setClickable(true);
                }
                else {
                    parentNameBtn.subText = "登录后显示";
                    parentNameBtn.arrowIcon = null;
                    parentNameBtn.setClickable(false);
                    childNameBtn.subText = "登录后显示";
                    childNameBtn.arrowIcon = null;
                    childNameBtn.setClickable(false);
                    birthdayBtn.subText = "登录后显示";
                    birthdayBtn.arrowIcon = null;
                    birthdayBtn.setClickable(false);
                    accountManagerBtn.subText = "未登录";
                }
                parentNameBtn.invalidate();
                accountManagerBtn.invalidate();
                childNameBtn.invalidate();
                // The head bitmaps are reloaded through accountInfo so images changed on the head
                // image screen appear on return.
                childHeadBtn.arrowIcon = accountInfo.getChildHeadBitmap(getResources());
                childHeadBtn.invalidate();
                birthdayBtn.invalidate();
            }
        }
    }
    
    /**
     * Updates the option views first, before any server reply; if the request fails, UIHandler
     * restores them from accountInfo, which still holds the old values.
     */
    private void selectGender(int gender, boolean isParent) {
        XbLabelView btnSelect, btnDeselect;
        if (isParent) {
            if (gender == 1) {
                btnSelect = parentGenderBa;
                btnDeselect = parentGenderMa;
            }
            else {
                btnSelect = parentGenderMa;
                btnDeselect = parentGenderBa;
            }
        }
        else {
            if (gender == 1) {
                btnSelect = childGenderBoy;
                btnDeselect = childGenderGirl;
            }
            else {
                btnSelect = childGenderGirl;
                btnDeselect = childGenderBoy;
            }
        }
        btnSelect.useSelectedIcon = true;
        btnSelect.setClickable(false);
        btnSelect.invalidate();
        // The other option is only reset and redrawn if it was the selected one.
        if (btnDeselect.useSelectedIcon) {
            btnDeselect.useSelectedIcon = false;
            btnDeselect.setClickable(true);
            btnDeselect.invalidate();
        }
        
        // Both genders travel in one value, parent << 2 | child; e.g. parent 2 and child 1 give
        // 8|1 = 9, which UIHandler splits back as 9>>2 = 2 and 9&3 = 1. The child value must fit
        // in two bits.
        final int compGender;
        if (isParent)
            compGender = (gender<<2) | accountInfo.childGender;
        else    
            compGender = (accountInfo.parentGender<<2) | gender;
        
        // A non-cancelable dialog blocks further clicks until the worker thread dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在提交修改...");
        progressDialog.show();
        // The network call runs on the shared pool so the main thread is not blocked.
        ManagerInterface.threadPool.execute(new Runnable() {
            public void run() {
                ResponseMessage rm;
                int what = -1;

                rm = UserService.getInstance().updateAccountInfo("gender", String.valueOf(compGender));
                // Only a non-null response with status 200 counts as success; anything else leaves
                // what at -1, which UIHandler treats as failure.
                if (rm!=null && rm.getStatusCode()==200) {
                    what = 200;
                    Manager.needRefreshAccountInfo = true;
                }
                progressDialog.dismiss();
                // The result goes back to the main thread with the packed genders in arg2;
                // accountInfo itself is changed only there, and only on success.
                uiHandler.obtainMessage(WHAT_EDIT_GENDER, what, compGender).sendToTarget();
                return ;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up changes made on other screens, such as the edit, head image and account
        // screens, that set the global flag before returning.
        if (Manager.needRefreshAccountInfo)
            initGenderUi(true);
    }

    @Override
    public String getTongjiPageName() {
        return "我的信息";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly; other keys return false.
        if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Any click while logged out, on any row, starts SSO and stops here; the SSO result
        // reaches uiHandler, where doMiguSSOHandler handles it.
        if (!Manager.accountInfo.isLogin()) {
            if (authnHelper == null)
                authnHelper = new AuthnHelper(this);
            UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
            return ;
        }
        
        Intent intent;
        switch (v.getId()) {
        case BTN_ID_ACCOUNT_MANAGER:
            if (accountInfo.isLogin()) {
                intent = new Intent(this, AccountManagerAct.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
            }
            else {
                if (authnHelper == null)
                    authnHelper = new AuthnHelper(this);
                UserService.getInstance().doMiguSSO(authnHelper, uiHandler);
            }
            break;
        case BTN_ID_PARENT_HEAD:
            intent = new Intent(this, HeadImageAct.class);
            intent.putExtra("child", false);
            // Request codes 0 (parent) and 1 (child) let onActivityResult know which head image to
            // reload.
            startActivityForResult(intent, 0);
            break;
        case BTN_ID_CHILD_HEAD:
            intent = new Intent(this, HeadImageAct.class);
            intent.putExtra("child", true);
            startActivityForResult(intent, 1);
            break;
        case BTN_ID_PARENT_BA:
            selectGender(1, true);
            break;
        case BTN_ID_PARENT_MA:
            selectGender(2, true);
            break;
        case BTN_ID_CHILD_BOY:
            selectGender(1, false);
            break;
        case BTN_ID_CHILD_GIRL:
            selectGender(2, false);
            break;
        case BTN_ID_PARENT_NAME:
            intent = new Intent(this, AccountEditAct.class);
            // Edit type 1 is the parent nickname and 7 the child nickname; onActivityResult checks
            // result codes with the same values.
            intent.putExtra("com.dorvetra.intent.edittype", 1);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
            break;
        case BTN_ID_CHILD_NAME:
            intent = new Intent(this, AccountEditAct.class);
            intent.putExtra("com.dorvetra.intent.edittype", 7);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
            overridePendingTransition(R.anim.slidein_rtl, R.anim.slideout_rtl);
            break;
        case BTN_ID_CHILD_BIRTHDAY:
            Calendar today = Calendar.getInstance();
            int defaultYear;
            int defaultMonth;
            int defaultDay;
            // A birthday of 0 means none is set, so the picker opens on today's date.
            if (accountInfo.birthday == 0) {
                defaultYear = today.get(Calendar.YEAR);
                defaultMonth = today.get(Calendar.MONTH);
                defaultDay = today.get(Calendar.DAY_OF_MONTH);
            }
            else {
                // Birthdays are stored as a yyyymmdd integer; e.g. 20150307 gives year 2015,
                // remainder 307, month 3-1 = 2 (Calendar months start at 0) and day 7.
                int birthday = accountInfo.birthday;
                defaultYear = birthday/10000;
                birthday %= 10000;
                defaultMonth = birthday/100-1;
                defaultDay = birthday%100;
            }
            DatePickerDialog datePickerDialog;
            datePickerDialog = new DatePickerDialog(this, this, defaultYear, defaultMonth, defaultDay);
            datePickerDialog.setTitle(("".equals(accountInfo.childName) ? "星宝" : accountInfo.childName) + "的生日");
            // getDatePicker exists only from API 11, so older devices get the dialog without date
            // limits.
            if (Build.VERSION.SDK_INT >= 11) {
                DatePicker datePicker = datePickerDialog.getDatePicker();
                try {
                    // The max date must be set before today is moved back 14 years, because the
                    // same Calendar then provides the min date. If the picker rejects a bound, the
                    // exception is ignored and the dialog is still shown.
                    datePicker.setMaxDate(today.getTimeInMillis());
                    today.add(Calendar.YEAR, -14);
                    datePicker.setMinDate(today.getTimeInMillis());
                } catch (IllegalArgumentException e) { ; }
            }
            datePickerDialog.show();
            break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, final int year, int monthOfYear, final int dayOfMonth) {
        // Packs the picked date back into yyyymmdd; e.g. 2015, month 2, day 7 gives 20150000+300+7
        // = 20150307.
        final int newBirthday = year*10000+(monthOfYear+1)*100+dayOfMonth;
        // Picking the stored date again sends no request.
        if (newBirthday == accountInfo.birthday)
            return ;
        
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在提交修改...");
        progressDialog.show();
        ManagerInterface.threadPool.execute(new Runnable() {

            @Override
            public void run() {
                ResponseMessage rm;
                int what = -1;

                rm = UserService.getInstance().updateAccountInfo("birthday", String.valueOf(newBirthday));
                
                if (rm!=null && rm.getStatusCode()==200) {
                    what = 200;
                    Manager.needRefreshAccountInfo = true;
                }
                progressDialog.dismiss();
                // arg2 carries the new birthday so UIHandler can store it once the server has
                // accepted it.
                uiHandler.obtainMessage(WHAT_EDIT_BIRTHDAY, what, newBirthday).sendToTarget();
            }
        });
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
        case REQUEST_CODE_EDIT:
            // Result 1 means the parent nickname was saved; the global flag is set so that
            // onResume also updates the account management row.
            if (resultCode == 1) {
                parentNameBtn.subText = accountInfo.getUserName();
                parentNameBtn.setClickable(true);
                parentNameBtn.invalidate();
                Manager.needRefreshAccountInfo = true;
            }
            else if (resultCode == 7) {
                childNameBtn.subText = "".equals(accountInfo.childName) ? "星宝" : accountInfo.childName;
                childNameBtn.invalidate();
            }
            break;
        case 0:
            // Result code 6 from the head image screen means a new image was saved, so the bitmap
            // is reloaded from accountInfo.
            if (resultCode == 6) {
                parentHeadBtn.arrowIcon = accountInfo.getParentHeadBitmap(getResources());
                parentHeadBtn.invalidate();
                Manager.needRefreshAccountInfo = true;
            }
            break;
        case 1:
            if (resultCode == 6) {
                childHeadBtn.arrowIcon = accountInfo.getChildHeadBitmap(getResources());
                childHeadBtn.invalidate();
                Manager.needRefreshAccountInfo = true;
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A static class with a weak reference, so pending messages do not keep a finished activity
     * alive.
     */
    static class UIHandler extends Handler {
        private WeakReference<FamilyAct> ref;

        UIHandler(FamilyAct act) {
            ref = new WeakReference<FamilyAct> (act);
        }
        @Override
        public void handleMessage(Message msg) {
            FamilyAct act = ref.get();
            // The activity has already been collected, so the message is dropped.
            if (act == null)
                return ;
            // SSO messages are handled and consumed first; edit results fall through to the checks
            // below.
            if (UserService.doMiguSSOHandler(msg, act.authnHelper, act))
                return ;
            // If the user is still logged out, SSO starts again and the edit result is dropped
            // without being applied.
            if (!Manager.accountInfo.isLogin()) {
                if (act.authnHelper == null)
                    act.authnHelper = new AuthnHelper(act);
                UserService.getInstance().doMiguSSO(act.authnHelper, act.uiHandler);
                return ;
            }

            switch (msg.what) {
            case WHAT_EDIT_BIRTHDAY:
                if (msg.arg1 == 200) {
                    // The server accepted the new date, so it is stored, saved locally and shown.
                    act.accountInfo.birthday = msg.arg2;
                    Manager.getInstance().saveLocalAccountInfo(false);
                    act.birthdayBtn.subText = act.accountInfo.getBirthdayStr();
                    act.birthdayBtn.invalidate();
                }
                else {
                    Toast.makeText(act, "由于网络原因未能修改成功，请稍后再试！", Toast.LENGTH_LONG).show();
                }
                break;
            case WHAT_EDIT_GENDER:
                if (msg.arg1 == 200) {
                    int compGender = msg.arg2;
                    // Splits the packed value from selectGender; the option views already show
                    // this state, so nothing is redrawn.
                    act.accountInfo.parentGender = compGender>>2;
                    act.accountInfo.childGender = compGender&3;
                    Manager.getInstance().saveLocalAccountInfo(false);
                }
                else {
                    // accountInfo still holds the old genders, so redrawing from it undoes the
                    // selection that selectGender made before the request.
                    act.initGenderUi(true); // 恢复原始显示
                    Toast.makeText(act, "由于网络原因未能修改成功，请稍后再试！", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
