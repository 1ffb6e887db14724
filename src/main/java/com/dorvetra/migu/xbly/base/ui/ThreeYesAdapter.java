/*
 * Maps a yes click to ThreeButtonListener.onFirst when a listener exists, then dismisses whichever
 * dialog the builder currently holds.
 */
package com.dorvetra.migu.xbly.base.ui;

class ThreeYesAdapter implements CustomDialog.YesCallback {

    final CustomDialogBuilder builder;
    final CustomDialogBuilder.ThreeButtonListener callback;

    ThreeYesAdapter(CustomDialogBuilder builder,CustomDialogBuilder.ThreeButtonListener callback){
        this.builder=builder;
        this.callback=callback;
    }

    @Override
    public void onYes() {

         if (this.callback != null){
             this.callback.onFirst();
         }
         builder.dialog.dismiss();
    }
}
