/*
 * Shows a share dialog with four buttons and reports which share target was tapped. The
 * content-building override inflates the share layout into the dialog's parent, looks up the four
 * buttons and gives them one shared click listener. That listener maps the tapped view to a
 * SHARE_MEDIA value and passes it to the listener set through setShareListener.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dorvetra.migu.R;

public class ShareDialogBuilder extends QMUIDialogBuilder<ShareDialogBuilder> {
    public ShareDialogBuilder(Context context) {
        super(context);
    }

    public interface ShareListener {
        void onShare(SHARE_MEDIA share_media);
    }

    private ShareListener listener;
    View qqButton;
    View qzoneButton;
    View wechatButton;
    View wxcircleButton;

    /**
     * The tapped view is compared by identity with the four stored buttons, and a view that
     * matches none of them is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == qqButton) {
                dispatchShare(SHARE_MEDIA.QQ);
            } else if (v == qzoneButton) {
                dispatchShare(SHARE_MEDIA.QZONE);
            } else if (v == wechatButton) {
                dispatchShare(SHARE_MEDIA.WEIXIN);
            } else if (v == wxcircleButton) {
                dispatchShare(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        }
    };

    /**
     * The listener is read only when a button is tapped, so it can be set before or after the
     * dialog content is built.
     */
    public ShareDialogBuilder setShareListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void a(QMUIDialog dialog, ViewGroup parent) {
        View view = LayoutInflater.from(this.f).inflate(R.layout.dialog_share, parent, false);
        parent.addView(view);
        // The lookups run on parent after addView, so dialog_share must contain all four ids. A
        // missing id yields null, and the setOnClickListener calls below then throw.
        qqButton = parent.findViewById(R.id.share_qq);
        qzoneButton = parent.findViewById(R.id.share_qzone);
        wechatButton = parent.findViewById(R.id.share_wechat);
        wxcircleButton = parent.findViewById(R.id.share_wxcircle);
        qqButton.setOnClickListener(clickListener);
        qzoneButton.setOnClickListener(clickListener);
        wechatButton.setOnClickListener(clickListener);
        wxcircleButton.setOnClickListener(clickListener);
    }

    /**
     * With no listener set, tapping a button does nothing.
     */
    private void dispatchShare(SHARE_MEDIA type) {
        if (listener != null) {
            listener.onShare(type);
        }
    }
}
