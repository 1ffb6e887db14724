/*
 * ButterKnife binding for OtherDialog: the constructor looks up each annotated view by id inside
 * source and stores it in the matching package-visible field of the target, and unbind() clears
 * those fields again. ButterKnife.bind in OtherDialog.onCreate finds this class by its name. The
 * class name, the constructor signature and the ids here must therefore stay in step with
 * OtherDialog and its layout.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetra.migu.R;

public class OtherDialog_ViewBinding<T extends OtherDialog> implements Unbinder {
    protected T target;

    @UiThread
    public OtherDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.dialogOtherClose = Utils.findRequiredViewAsType(source, R.id.dialog_other_close, "field 'dialogOtherClose'", ImageView.class);
        target.dialogOtherLine = Utils.findRequiredView(source, R.id.dialog_other_line, "field 'dialogOtherLine'");
        target.dialogOtherBlue = Utils.findRequiredViewAsType(source, R.id.dialog_other_blue, "field 'dialogOtherBlue'", ImageView.class);
        target.dialogOtherMessageTitle = Utils.findRequiredViewAsType(source, R.id.dialog_other_message_title, "field 'dialogOtherMessageTitle'", TextView.class);
        target.dialogOtherMessage = Utils.findRequiredViewAsType(source, R.id.dialog_other_message, "field 'dialogOtherMessage'", TextView.class);
        target.dialogOtherBtFirst = Utils.findRequiredViewAsType(source, R.id.dialog_other_bt_first, "field 'dialogOtherBtFirst'", TextView.class);
        target.dialogOtherBtSec = Utils.findRequiredViewAsType(source, R.id.dialog_other_bt_sec, "field 'dialogOtherBtSec'", TextView.class);
        target.dialogOtherBody = Utils.findRequiredViewAsType(source, R.id.dialog_other_body, "field 'dialogOtherBody'", LinearLayout.class);
        target.dialogOtherIcon = Utils.findRequiredViewAsType(source, R.id.dialog_other_icon, "field 'dialogOtherIcon'", ImageView.class);
        target.rlDialog = Utils.findRequiredViewAsType(source, R.id.rl_dialog, "field 'rlDialog'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind() finds target already null and throws; subclasses that override this
        // must call super, as @CallSuper requires.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dialogOtherClose = null;
        target.dialogOtherLine = null;
        target.dialogOtherBlue = null;
        target.dialogOtherMessageTitle = null;
        target.dialogOtherMessage = null;
        target.dialogOtherBtFirst = null;
        target.dialogOtherBtSec = null;
        target.dialogOtherBody = null;
        target.dialogOtherIcon = null;
        target.rlDialog = null;

        this.target = null;
    }
}
