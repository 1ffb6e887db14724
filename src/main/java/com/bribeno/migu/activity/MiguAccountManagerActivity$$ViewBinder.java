/*
 * Binds the account-manager screen's views. bind looks up each required view by id in the source,
 * casts it into the matching field of the target, and gives the find-password and log-out buttons
 * a debouncing click listener that forwards to target.onClick; unbind clears the same six fields.
 */
package com.bribeno.migu.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MiguAccountManagerActivity$$ViewBinder<T extends com.bribeno.migu.activity.MiguAccountManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given description when the id is absent, so each of these
    // six views must exist in the inflated layout.
    view = finder.findRequiredView(source, com.dorvetra.migu.R.id.main_title_back, "field 'mainTitleBack'");
    target.mainTitleBack = finder.castView(view, com.dorvetra.migu.R.id.main_title_back, "field 'mainTitleBack'");
    view = finder.findRequiredView(source, com.dorvetra.migu.R.id.account_image, "field 'accountImage'");
    target.accountImage = finder.castView(view, com.dorvetra.migu.R.id.account_image, "field 'accountImage'");
    view = finder.findRequiredView(source, com.dorvetra.migu.R.id.phone_text, "field 'phoneText'");
    target.phoneText = finder.castView(view, com.dorvetra.migu.R.id.phone_text, "field 'phoneText'");
    view = finder.findRequiredView(source, com.dorvetra.migu.R.id.phone_layout, "field 'phoneLayout'");
    target.phoneLayout = finder.castView(view, com.dorvetra.migu.R.id.phone_layout, "field 'phoneLayout'");
    view = finder.findRequiredView(source, com.dorvetra.migu.R.id.find_pwd_button, "field 'findPwdButton' and method 'onClick'");
    target.findPwdButton = finder.castView(view, com.dorvetra.migu.R.id.find_pwd_button, "field 'findPwdButton'");
    // Both buttons share the target's single onClick, which tells them apart by view id; the
    // debouncing wrapper drops taps that arrive in quick succession.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, com.dorvetra.migu.R.id.log_out_button, "field 'logOutButton' and method 'onClick'");
    target.logOutButton = finder.castView(view, com.dorvetra.migu.R.id.log_out_button, "field 'logOutButton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mainTitleBack = null;
    target.accountImage = null;
    target.phoneText = null;
    target.phoneLayout = null;
    target.findPwdButton = null;
    target.logOutButton = null;
  }
}
