package com.bribeno.pay.activity;

import android.Manifest;
import android.view.View;

import kr.co.namee.permissiongen.PermissionGen;

/** The code button: with a typed VIP code it exchanges the code, without one it scans a card (camera asked first). */
class ScanCodeClickListener implements View.OnClickListener {
    private final VIPPayActivity activity;

    ScanCodeClickListener(VIPPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a code of only spaces counts as empty and opens the scanner.
        String code = activity.mEditText.getText().toString().trim();
        if (code.isEmpty()) {
            // Request code 103 ties the camera grant to scanning.
            PermissionGen.with(activity).addRequestCode(103).permissions(Manifest.permission.CAMERA).request();
        } else {
            // The trimmed code is kept on the screen as well as sent.
            activity.vipCode = code;
            activity.exchangeVipCode(code);
        }
    }
}
