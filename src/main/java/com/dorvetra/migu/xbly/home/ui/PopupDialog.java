/*
 * Displays a server-configured popup from a PopupDialogBean. onCreate inflates and binds the
 * views, and then show(bean, listener) reports the impression, sets the rounded background,
 * attaches the close and background click handlers, and fills the texts and image. The listener is
 * handed to the background click handler together with the bean. show(bean, listener) only fills
 * views that are bound in onCreate, so the dialog must already have been created.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorvetra.migu.R;
import com.dorvetra.migu.xbly.image.ImageDisplayUtils;
import com.dorvetra.migu.xbly.home.api.PopupApi;
import com.dorvetra.migu.xbly.home.bean.PopupDialogBean;
import com.dorvetra.migu.xbly.module.dynamic.ui.SelectableRoundedImageView;
import com.dorvetra.migu.xbly.module.net.http.RxHttpUtils;
import com.dorvetra.migu.xbly.utils.ViewUtils;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class PopupDialog extends Dialog {
    private static final String TAG = "XBLOG_" + PopupDialog.class.getSimpleName();
    public PopupDialog(@NonNull Context context) {
        super(context, R.style.OtherDialog);
    }

    /**
     * Receives the bean; it is passed through to PopupBgClickListener.
     */
    public interface OnPopupClickListener {
        void onPopupClick(PopupDialogBean bean);
    }

    @BindView(R.id.pop_close)
    ImageView popClose;

    @BindView(R.id.pop_bg)
    SelectableRoundedImageView popBg;

    @BindView(R.id.pop_text_title)
    TextView popTextTitle;

    @BindView(R.id.pop_text_sec)
    TextView popTextSec;

    @BindView(R.id.pop_text_brief)
    TextView popTextBrief;

    @BindView(R.id.pop_text_bottom)
    TextView popTextBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popup);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        ViewUtils.applyTitleStyle(popTextTitle);
    }

    public void show(PopupDialogBean bean, OnPopupClickListener onClickListener) {
        // The impression is reported before any view is touched, with the fixed type "popup".
        reportEvent(bean.getId(), "popup");
        // The white rounded shape drawable sits behind the background image, so it shows when
        // bgPic is empty or still loading.
        popBg.setBackground(ImageDisplayUtils.getDrawable(getContext(), R.drawable.shape_white_bg_15radius));
        popClose.setOnClickListener(new PopupCloseListener(this));
        popBg.setOnClickListener(new PopupBgClickListener(this, bean, onClickListener));
        bindContent(bean);
    }

    private void bindContent(PopupDialogBean bean) {
        // With no bgPic, only the plain background drawable remains.
        if (!TextUtils.isEmpty(bean.getBgPic())) {
            // Skips the memory cache but keeps the disk cache and honours EXIF orientation.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
            ImageDisplayUtils.displayImage(bean.getBgPic(), popBg, options);
        }
        popTextTitle.setText(bean.getName());
        popTextBottom.setText(bean.getBottomBrief());
        // The middle text comes from getRealMiddleBrief, so card task popups show the card
        // sentence instead of middleBrief.
        popTextBrief.setText(bean.getRealMiddleBrief());
        popTextSec.setText(bean.getTopText());

        // Only the title and middle brief follow the bean's color; the top and bottom lines keep
        // their layout colors.
        popTextTitle.setTextColor(bean.getRealColor());
        popTextBrief.setTextColor(bean.getRealColor());
    }

    // Reports that this popup was shown.
    private void reportEvent(String popupId, String type) {
        // The request runs on an IO thread, and its result is delivered on the main thread to
        // PopupReportCallback.
        RxHttpUtils.getInstance().createApi(PopupApi.class).reportPopup(popupId, type).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PopupReportCallback(this));
    }

}
