/*
 * Binds six views of a HomeTJController by id into its fields, and clears them again in unbind.
 * The constructor runs on the UI thread; each lookup fails at once with the quoted field name if
 * the view is missing. Calling unbind twice throws, because the first call nulls target.
 */
package com.dorvetra.migu.xbly.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorvetra.migu.R;

public class HomeTJController_ViewBinding<T extends HomeTJController> implements Unbinder {
    protected T target;

    @UiThread public HomeTJController_ViewBinding(T target, View source) {
        this.target = target;

        // Apart from the plain View field, each lookup also checks the view's class and fails if
        // it does not match.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tj_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.loadParent = Utils.findRequiredViewAsType(source, R.id.load_parent, "field 'loadParent'", RelativeLayout.class);
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.userView = Utils.findRequiredViewAsType(source, R.id.user, "field 'userView'", ImageView.class);
        target.toTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'toTop'", ImageView.class);
    }

    @CallSuper @Override public void unbind() {
        T target = this.target;
        // The null target is how a repeated unbind is detected.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.refreshLayout = null;
        target.loadParent = null;
        target.view = null;
        target.userView = null;
        target.toTop = null;

        this.target = null;
    }
}
