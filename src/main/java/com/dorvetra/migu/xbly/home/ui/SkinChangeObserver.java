/*
 * LiveData observer that LoadingUI registers on the skin-change signal. On a true value it
 * re-reads the page_title skin color, stores it in the owner's textColor and repaints the loading,
 * empty and error texts.
 */
package com.dorvetra.migu.xbly.home.ui;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.dorvetra.migu.R;
import skin.support.content.res.SkinCompatResources;

class SkinChangeObserver implements Observer<Boolean>{
    final LoadingUI owner;
    SkinChangeObserver(LoadingUI loadingUI){
        this.owner = loadingUI;
    }
    @Override
    public void onChanged(@Nullable Boolean useSkinChanged) {
        applySkinColor(useSkinChanged);
    }

    public void applySkinColor(@Nullable Boolean useSkinChanged){
        if(useSkinChanged){
            owner.textColor = SkinCompatResources.getColor(owner.getContext(),R.color.page_title);
            owner.applyTextColor(owner.textColor);
        }
    }
}
