/*
 * Maps a no click to ThreeButtonListener.onSecond when a listener exists, then dismisses whichever
 * dialog the builder currently holds.
 */
package com.dorvetra.migu.xbly.base.ui;

class ThreeNoAdapter implements CustomDialog.NoCallback {

    final CustomDialogBuilder builder;
    final CustomDialogBuilder.ThreeButtonListener callback;
    ThreeNoAdapter(CustomDialogBuilder customDialogBuilder, CustomDialogBuilder.ThreeButtonListener listener){
        this.builder = customDialogBuilder;
        this.callback = listener;
    }

    @Override
    public void onNo() {

        if (this.callback != null){
            this.callback.onSecond();
        };
        builder.dialog.dismiss();

    }
}
