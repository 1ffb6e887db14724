/*
 * Debounced click handler. Rapid repeat clicks are filtered by DebouncingOnClickListener, and each
 * accepted click goes to doClick.
 */
package com.dorvetra.migu.xbly.module.ting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlayActListClickListener extends DebouncingOnClickListener {
  final MiguTingPlayAct_ViewBinding binding;
  final MiguTingPlayAct activity;

  PlayActListClickListener(MiguTingPlayAct_ViewBinding binding, MiguTingPlayAct activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
        // The view itself is handed over, so the activity's single onClick can tell its sources
        // apart.
        activity.onClick(view);
  }
}
