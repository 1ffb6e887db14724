// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui), not served in a non-androidx version.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context) {
        super(context);
    }
}
