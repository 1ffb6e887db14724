// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** Builds a {@link QMUIDialog} whose body the subclass fills in onCreateContent. */
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
    protected Context mContext;

    public QMUIDialogBuilder(Context context) {
        this.mContext = context;
    }

    protected abstract void onCreateContent(QMUIDialog dialog, ViewGroup parent);

    public QMUIDialog create() {
        QMUIDialog dialog = new QMUIDialog(mContext);
        LinearLayout parent = new LinearLayout(mContext);
        parent.setOrientation(LinearLayout.VERTICAL);
        onCreateContent(dialog, parent);
        dialog.setContentView(parent);
        return dialog;
    }
}
