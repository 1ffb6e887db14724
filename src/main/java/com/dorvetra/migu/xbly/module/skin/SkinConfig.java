/*
 * Process-wide holder for skin-switching state, created lazily through the nested holder class on
 * the first getInstance call. It exposes two LiveData flags that other components can observe or
 * post to when the skin changes or is loading. It also keeps a shared tip dialog reference and
 * defines constants for a request code and the skin name key and light value. tintCursor is a
 * standalone static utility that recolours an EditText cursor by reflection.
 */
package com.dorvetra.migu.xbly.module.skin;

import android.arch.lifecycle.MutableLiveData;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.lang.reflect.Field;

public class SkinConfig {

    /**
     * Both start with no value, so observers receive nothing until something posts to them.
     */
    MutableLiveData<Boolean> skinChanged = new MutableLiveData<Boolean>();
    MutableLiveData<Boolean> skinLoading = new MutableLiveData<Boolean>();
    QMUITipDialog tipDialog;
    public static final int REQUEST_CODE_SKIN = 78600;
    public static final String SKIN_NAME_KEY = "skinname";
    public static final String LIGHT_SKIN_VALUE = "light";

    public QMUITipDialog getTipDialog() {
        return tipDialog;
    }

    public void setTipDialog(QMUITipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }

    /**
     * 单例持有类
     */
    private static class SkinConfigHolder {
        /**
         * The JVM initialises this nested class, and so creates the single instance, only when
         * getInstance first reads INSTANCE.
         */
        private static final SkinConfig INSTANCE = new SkinConfig();
    }

    public static final SkinConfig getInstance() {
        return SkinConfigHolder.INSTANCE;
    }

    public MutableLiveData<Boolean> getSkinChanged() {
        return skinChanged;
    }

    public MutableLiveData<Boolean> getSkinLoading() {
        return skinLoading;
    }

    /**
     * Replaces the LiveData object itself, so observers attached to the previous instance stop
     * receiving updates.
     */
    public void setSkinLoading(MutableLiveData<Boolean> skinLoading) {
        this.skinLoading = skinLoading;
    }

    /**
     * Reads the cursor drawable resource id and the internal Editor from TextView's private
     * fields. It inflates two drawables from that id, tints both with SRC_IN, and writes them into
     * the editor's mCursorDrawable field. resid is passed to setColorFilter, so it is a colour
     * int, not a resource id. Any failure, such as a field that does not exist on the running
     * platform, is swallowed and leaves the cursor as it was.
     */
    public static void tintCursor(EditText editText, int resid) {

        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int mCursorDrawableResId = mCursorDrawableRes.getInt(editText);

            Field mEditorField = TextView.class.getDeclaredField("mEditor");
            mEditorField.setAccessible(true);
            Object mEditor = mEditorField.get(editText);

            Class<?> mEditorClass = mEditor.getClass();
            Field mCursorDrawableField = mEditorClass.getDeclaredField("mCursorDrawable");
            mCursorDrawableField.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableResId);
            drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableResId);
            drawables[0].setColorFilter(resid, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(resid, PorterDuff.Mode.SRC_IN);
            mCursorDrawableField.set(mEditor, drawables);
        } catch (Throwable ignored) {
        }

    }


}
