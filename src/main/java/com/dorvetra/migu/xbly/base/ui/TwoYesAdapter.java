/*
 * Maps a yes click to TwoButtonListener.onFirst when a listener exists, then dismisses the
 * builder's current dialog; with a null listener it only dismisses.
 */
package com.dorvetra.migu.xbly.base.ui;

class TwoYesAdapter implements CustomDialog.YesCallback {

    final CustomDialogBuilder builder;
    final CustomDialogBuilder.TwoButtonListener callback;
    TwoYesAdapter(CustomDialogBuilder customDialogBuilder,CustomDialogBuilder.TwoButtonListener listener){
        this.builder = customDialogBuilder;
        this.callback = listener;
    }

    @Override
    public void onYes() {
        if(this.callback != null){
            this.callback.onFirst();
        }
        builder.dialog.dismiss();
    }
}
