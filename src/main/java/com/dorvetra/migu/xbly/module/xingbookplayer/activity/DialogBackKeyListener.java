/*
 * Key handler for a dialog: Back calls UdpClient.setStopped(true) and then dismisses the dialog.
 */
package com.dorvetra.migu.xbly.module.xingbookplayer.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.dorvetra.migu.xbly.module.tvcontrol.UdpClient;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final DorvetraControlActivity activity;

    DialogBackKeyListener(DorvetraControlActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back marks the operation cancelled before dismissing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UdpClient.setStopped(true);
            dialog.dismiss();
            return true;
        }
        // Every other key is also reported as handled, so none of them reaches the dialog's
        // default key handling.
        return true;
    }
}
