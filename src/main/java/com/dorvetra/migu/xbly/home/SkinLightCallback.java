/*
 * Handles a skin-load result on the mine page. On success it marks the skin as changed, shows a
 * success toast, stores "light" as the skin name in shared preferences and closes any open tip
 * dialog. On failure it shows the error text and closes the dialog.
 */
package com.dorvetra.migu.xbly.home;

import com.dorvetra.migu.xbly.module.net.interceptor.AppPrefs;
import com.dorvetra.migu.xbly.module.skin.SkinConfig;
import com.dorvetra.migu.xbly.utils.ToastUtil;

import skin.support.SkinCompatManager;

class SkinLightCallback implements SkinCompatManager.SkinLoaderListener {
    final HomeMineController controller;

    SkinLightCallback(HomeMineController controller){
        this.controller = controller;
    }
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        // Sets the shared skin-changed value so that its observers can react.
        SkinConfig.getInstance().getSkinChanged().setValue(true);
        ToastUtil.showToast(controller.getContext(), "换肤成功");
        // This saves the name "light", where the default callback saves an empty string.
        AppPrefs.putSharedString(XbApplication.getInstance(),"skinname","light");
        // The tip dialog may not exist, so it is checked for null before it is dismissed.
        if (SkinConfig.getInstance().getTipDialog() != null) {
            SkinConfig.getInstance().getTipDialog().dismiss();
        }
    }

    @Override
    public void onFailed(String str) {
        ToastUtil.showToast(controller.getContext(), str);
        if (SkinConfig.getInstance().getTipDialog() != null) {
            SkinConfig.getInstance().getTipDialog().dismiss();
        }
    }

}
