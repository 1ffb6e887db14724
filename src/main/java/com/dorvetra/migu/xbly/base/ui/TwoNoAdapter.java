/*
 * Maps a no click to TwoButtonListener.onSecond when a listener exists, then dismisses the
 * builder's current dialog; with a null listener it only dismisses.
 */
package com.dorvetra.migu.xbly.base.ui;

class TwoNoAdapter implements  CustomDialog.NoCallback {

    final CustomDialogBuilder builder;
    final CustomDialogBuilder.TwoButtonListener callback;
    TwoNoAdapter(CustomDialogBuilder customDialogBuilder,CustomDialogBuilder.TwoButtonListener listener){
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
