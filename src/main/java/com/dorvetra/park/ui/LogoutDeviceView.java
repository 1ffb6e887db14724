/*
 * Builds a screen that lists the devices bound to an account, each as a tappable row that asks the
 * server to unbind that device, with a bottom button that hands control back through
 * CallBack.login. initView must be called first; it creates every child with absolute layout()
 * bounds taken from the screen size and Manager's UI scale. A row tap runs the delete request on
 * ManagerInterface.threadPool and posts the outcome to UIHandler. UIHandler shows a toast and, on
 * success, passes the object in the response to removeViewByTag, which removes the row with a
 * matching tag. Taps do nothing while callBack is null.
 */
package com.dorvetra.park.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvetra.common.Manager;
import com.dorvetra.common.ManagerInterface;
import com.dorvetra.migu.R;
import com.dorvetra.park.net.ResponseMessage;
import com.dorvetra.park.service.UserService;
import com.dorvetra.ui.TitleBarView;
import com.dorvetra.ui.XbLabelView;
import com.dorvetra.ui.XbLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 设备绑定达上限，需要解绑设备的页面
 * 
 */
public class LogoutDeviceView extends XbLayout implements View.OnClickListener {

    /**
     * View ids that onClick uses to tell a device row from the continue button; every row shares
     * one id, so a row is identified by its tag, not its id.
     */
    private static final int BTN_ID_LOGOUT = 1;
    private static final int BTN_ID_LOGIN = 2;

    /**
     * Created while the view is constructed, so it uses the Looper of the thread that builds the
     * view; results posted from the pool thread are handled on that thread.
     */
    private UIHandler uiHandler       = new UIHandler(this);
    private Context   context;
    /**
     * Set by the owner; while it is null, onClick ignores both kinds of button.
     */
    public CallBack   callBack        = null;

    public LogoutDeviceView(Context context) {
        super(context);
        this.context = context;
    }

    public LogoutDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LogoutDeviceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Clears earlier children, then lays out from top to bottom: title bar, notice text, one row
     * per map entry, and a continue button pinned to the screen bottom. Each entry's key is the
     * device id, kept as the row tag, and its value is the label shown. Rows follow the HashMap's
     * keySet order, not insertion order.
     */
    public void initView(HashMap<String, String> devices, TitleBarView.TitleBarListener listener, final Activity act) {
        this.removeAllViews();
        TitleBarView titlebar = new TitleBarView(act, listener);
        titlebar.setTitle("绑定设备达到上限");
        titlebar.setBackgroundColor(0xff9ad36a);
        titlebar.layout(0, 0, Manager.getScreenWidth(act), TitleBarView.height);
        this.addView(titlebar);

        float uiScale = Manager.getUiScaleX(act);

        int buttonHeight = Math.round(100 * uiScale);
        int buttonPaddingH = Math.round(20 * uiScale);
        int buttonPaddingV = Math.round(20 * uiScale);

        int buttonTop = TitleBarView.height;
        int buttonRight = Manager.getScreenWidth(act) - buttonPaddingH;
        int buttonPadding = Math.round(20 * uiScale);

        // 增加提示信息
        String infoContent = "亲，您登录的账号已经达到绑定设备上限啦，请您注销其他设备上的账号哦~。以下是您可注销的设备：";
        // Rough line count for the notice, treating each character as one text-size wide: a
        // 50-character text at scale 1 on a 1080-px screen gives 46*50/1080 ≈ 2.13.
        float infoLine = 46 * uiScale * infoContent.length() / Manager.getScreenWidth(act);
        // A fractional count gets 2 added (2.13 becomes 4.13) and a whole count gets 1, so the
        // height always exceeds the estimate.
        if (infoLine > (int) infoLine) {
            infoLine += 2;
        } else {
            infoLine += 1;
        }

        // Notice height is the line count times the text size, plus half a vertical gap; at scale
        // 1 with 4.13 lines that is about 190 + 10 px below the title bar.
        int infoBottom = (int) (buttonTop + 46 * infoLine * uiScale + buttonPaddingV / 2);

        TextView info = new TextView(context);
        info.setText(infoContent);
        info.setWidth(buttonRight - buttonPaddingH);
        info.setHeight(infoBottom - buttonTop);

        info.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.FILL_PARENT);

        info.setLayoutParams(params);
        info.setTextColor(0xff666666);
        info.setTextSize(TypedValue.COMPLEX_UNIT_PX, 46 * uiScale);
        info.layout(buttonPaddingH, buttonTop, buttonRight, infoBottom);
        this.addView(info);

        Resources res = context.getResources();
        // Rows start under the notice, and each loop step adds a gap and then a row height. At
        // scale 1 the first row spans infoBottom+20 to +120 and the second spans +140 to +240.
        buttonTop = infoBottom;
        for (String did : devices.keySet()) {
            buttonTop += buttonPaddingV;

            // 设备名称&注销按钮
            XbLabelView logoutBtn = new XbLabelView(context);
            logoutBtn.setOnClickListener(this);
            logoutBtn.setId(BTN_ID_LOGOUT);
            logoutBtn.setTag(did);
            logoutBtn.text = devices.get(did);
            logoutBtn.textSize = 46 * uiScale;
            logoutBtn.textColor = 0xff666666;

            logoutBtn.subText = "注销";
            logoutBtn.subTextColor = 0xff5abbf6;
            logoutBtn.subTextSize = 36 * uiScale;

            logoutBtn.icon = Manager.decodeBitmap(res, R.drawable.user_account);

            logoutBtn.backgroundColor = 0xffffffff;
            logoutBtn.cornerRadius = 10;
            logoutBtn.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            logoutBtn.setArrow(0xff9a9a9a, Math.round(26 * uiScale), Math.round(48 * uiScale), 1);
            logoutBtn.setBorder(0xff888888, 1, 1, 1, 1);

            logoutBtn.padding = buttonPadding;
            logoutBtn.setHilighted(0xffd5d5d5);

            buttonTop += buttonHeight;
            logoutBtn.layout(buttonPaddingH, buttonTop - buttonHeight, buttonRight, buttonTop);

            this.addView(logoutBtn);
        }

        // The continue button's top is the screen height minus one row and one gap; after the
        // addition below, its bottom sits one gap (20 px at scale 1) above the screen edge.
        buttonTop = Manager.getScreenHeight(act) - buttonHeight - buttonPaddingV;
        XbLabelView loginBtn = new XbLabelView(context);
        loginBtn.setOnClickListener(this);
        loginBtn.setId(BTN_ID_LOGIN);
        loginBtn.cornerRadius = 10;
        loginBtn.text = "继续登录";
        loginBtn.textSize = 46 * uiScale;
        loginBtn.textColor = 0xffffffff;
        loginBtn.subText = null;

        loginBtn.backgroundColor = 0xff9ad36a;
        loginBtn.gravity = Gravity.CENTER;
        loginBtn.setBorder(0, 1, 1, 1, 1);
        loginBtn.padding = 0;
        loginBtn.setHilighted(0xff0066cc);

        buttonTop += buttonHeight;
        loginBtn.layout(buttonPaddingH, buttonTop - buttonHeight, buttonRight, buttonTop);
        this.addView(loginBtn);
    }

    @Override
    public void onClick(View v) {
        if (callBack != null) {
            if (v.getId() == BTN_ID_LOGOUT) {
                // The tag holds the device id that initView took from the map key.
                final String did = (String) v.getTag();
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("正在注销...");
                progressDialog.show();

                // The network call runs off the UI thread; the dialog cannot be cancelled, so the
                // user waits until a result is posted.
                ManagerInterface.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        ResponseMessage rm = UserService.getInstance().deviceDelete(did);
                        // -1 covers both a null response and any status other than 200; the
                        // handler reads rm fields only for 200, where rm is known to be non-null.
                        int resultCode = -1;
                        if (rm != null && rm.getStatusCode() == 200) {
                            resultCode = 200;
                        }
                        progressDialog.dismiss();
                        // The result code becomes msg.what, which chooses the branch in
                        // UIHandler.handleMessage.
                        uiHandler.obtainMessage(resultCode, rm).sendToTarget();
                    }
                });
            } else if (v.getId() == BTN_ID_LOGIN) {
                callBack.login();
            }
        }
    }

    /**
     * Removes only the first child whose tag equals the given string; a null or empty tag, or a
     * layout with no children, leaves the layout unchanged.
     */
    public void removeViewByTag(String tag) {
        if (tag == null || tag.equals("")) {
            return;
        }

        int n = this.getChildCount();
        if (n <= 0) {
            return;
        }
        for (int i = 0; i < n; i++) {
            if (tag.equals(this.getChildAt(i).getTag())) {
                this.removeViewAt(i);
                break;
            }
        }

    }

    /**
     * Holds the view weakly so queued messages do not keep it reachable; if the view has been
     * collected, the message is dropped.
     */
    private static class UIHandler extends Handler {
        WeakReference<LogoutDeviceView> ref;

        UIHandler(LogoutDeviceView view) {
            ref = new WeakReference<LogoutDeviceView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LogoutDeviceView ui = ref.get();
            if (ui != null) {
                switch (msg.what) {
                    case -1:
                        Toast.makeText(ui.context, "由于网络原因设备注销失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        break;
                    case 200: {
                        // 通知用户注销结果
                        ResponseMessage rm = (ResponseMessage) msg.obj;
                        // A result of 0 counts as success; the row to remove is found by comparing
                        // the object carried in the response, as a string, with the row tags.
                        if (rm.getResult() == 0) {
                            ui.removeViewByTag((String) rm.getObj());
                            Toast.makeText(ui.context, "注销成功，您可以继续登录了！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ui.context, "设备注销失败：" + rm.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                }
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Implemented by the owner to move on to login once devices have been unbound.
     */
    public interface CallBack {

        /** 进入登录界面 **/
        public void login();

    }
}
