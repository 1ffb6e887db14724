/*
 * Click handler that passes every click on its view to the owning fragment's onBackClick.
 */
package com.dorvetra.migu.xbly.base;

import android.view.View;

 class FragmentClickListener implements View.OnClickListener {
    private final BaseFragment fragment;

    FragmentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    	fragment.onBackClick();
    }
}
