/*
 * Maps a hide click to ThreeButtonListener.onThird when a listener exists, then dismisses
 * whichever dialog the builder holds at that moment.
 */
package com.dorvetra.migu.xbly.base.ui;

class ThreeHideAdapter implements CustomDialog.HideCallback {

    final CustomDialogBuilder builder;
    final CustomDialogBuilder.ThreeButtonListener callback;

    ThreeHideAdapter(CustomDialogBuilder builder,CustomDialogBuilder.ThreeButtonListener callback){
        this.builder = builder;
        this.callback=callback;
    }



    @Override
    public void onHide() {
        if (this .callback != null){
            this.callback.onThird();
        }
        builder.dialog.dismiss();
    }
}
