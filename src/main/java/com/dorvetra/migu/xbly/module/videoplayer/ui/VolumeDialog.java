package com.dorvetra.migu.xbly.module.videoplayer.ui;

import android.app.Dialog;
import android.content.Context;

public class VolumeDialog extends Dialog {
    /**
     * Adds nothing to Dialog beyond the constructor; no content is set here.
     */
    public VolumeDialog(Context context) {
        super(context);
    }
}
