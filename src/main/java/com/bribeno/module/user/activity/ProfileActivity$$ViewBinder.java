/*
 * Binds each view field of ProfileActivity to its view in the inflated layout, and clears those
 * fields again. bind looks up every id through the ButterKnife finder on the given source, casts
 * the view to the field's declared type and stores it on the target. unbind sets the same fields
 * back to null. The ids and fields here must match the @Bind annotations in ProfileActivity. bind
 * has to run before any code that reads those fields, such as the layout setup in the activity's
 * onCreate.
 */
package com.bribeno.module.user.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

/**
 * Generic over T, so the same binder serves ProfileActivity or any subclass of it. It writes the
 * target's fields directly, which works because they are package-private and this class is in the
 * same package.
 */
public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source, and the quoted field name appears
   * in that error. castView then casts to the field's type, so a layout view of the wrong class
   * fails here at bind time rather than on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each line repeats the same lookup-and-cast for one field. Adding a field to the activity
    // needs a matching line here and a matching null assignment in unbind.
    target.iconText = finder.castView((View) finder.findRequiredView(source, R.id.profile_icon_text, "field 'iconText'"), R.id.profile_icon_text, "field 'iconText'");
    target.iconImage = finder.castView((View) finder.findRequiredView(source, R.id.profile_icon_image, "field 'iconImage'"), R.id.profile_icon_image, "field 'iconImage'");
    target.iconLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_icon_layout, "field 'iconLayout'"), R.id.profile_icon_layout, "field 'iconLayout'");
    target.nameText = finder.castView((View) finder.findRequiredView(source, R.id.profile_name_text, "field 'nameText'"), R.id.profile_name_text, "field 'nameText'");
    target.nameEdit = finder.castView((View) finder.findRequiredView(source, R.id.profile_name_edit, "field 'nameEdit'"), R.id.profile_name_edit, "field 'nameEdit'");
    target.nameLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_name_layout, "field 'nameLayout'"), R.id.profile_name_layout, "field 'nameLayout'");
    target.genderText = finder.castView((View) finder.findRequiredView(source, R.id.profile_gender_text, "field 'genderText'"), R.id.profile_gender_text, "field 'genderText'");
    target.genderGirl = finder.castView((View) finder.findRequiredView(source, R.id.profile_gender_girl, "field 'genderGirl'"), R.id.profile_gender_girl, "field 'genderGirl'");
    target.genderBoy = finder.castView((View) finder.findRequiredView(source, R.id.profile_gender_boy, "field 'genderBoy'"), R.id.profile_gender_boy, "field 'genderBoy'");
    target.genderLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_gender_layout, "field 'genderLayout'"), R.id.profile_gender_layout, "field 'genderLayout'");
    target.childnameText = finder.castView((View) finder.findRequiredView(source, R.id.profile_childname_text, "field 'childnameText'"), R.id.profile_childname_text, "field 'childnameText'");
    target.childnameEdit = finder.castView((View) finder.findRequiredView(source, R.id.profile_childname_edit, "field 'childnameEdit'"), R.id.profile_childname_edit, "field 'childnameEdit'");
    target.childnameLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_childname_layout, "field 'childnameLayout'"), R.id.profile_childname_layout, "field 'childnameLayout'");
    target.childgenderText = finder.castView((View) finder.findRequiredView(source, R.id.profile_childgender_text, "field 'childgenderText'"), R.id.profile_childgender_text, "field 'childgenderText'");
    target.childgenderGirl = finder.castView((View) finder.findRequiredView(source, R.id.profile_childgender_girl, "field 'childgenderGirl'"), R.id.profile_childgender_girl, "field 'childgenderGirl'");
    target.childgenderBoy = finder.castView((View) finder.findRequiredView(source, R.id.profile_childgender_boy, "field 'childgenderBoy'"), R.id.profile_childgender_boy, "field 'childgenderBoy'");
    target.childgenderLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_childgender_layout, "field 'childgenderLayout'"), R.id.profile_childgender_layout, "field 'childgenderLayout'");
    target.birthdayText = finder.castView((View) finder.findRequiredView(source, R.id.profile_birthday_text, "field 'birthdayText'"), R.id.profile_birthday_text, "field 'birthdayText'");
    target.birthdayEdit = finder.castView((View) finder.findRequiredView(source, R.id.profile_birthday_edit, "field 'birthdayEdit'"), R.id.profile_birthday_edit, "field 'birthdayEdit'");
    target.birthdayLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_birthday_layout, "field 'birthdayLayout'"), R.id.profile_birthday_layout, "field 'birthdayLayout'");
    target.profileButton = finder.castView((View) finder.findRequiredView(source, R.id.profile_button, "field 'profileButton'"), R.id.profile_button, "field 'profileButton'");
    // The radio groups are bound after their buttons, but each lookup is independent of the
    // others, so the order has no effect.
    target.genderGroup = finder.castView((View) finder.findRequiredView(source, R.id.profile_gender_group, "field 'genderGroup'"), R.id.profile_gender_group, "field 'genderGroup'");
    target.childgenderGroup = finder.castView((View) finder.findRequiredView(source, R.id.profile_childgender_group, "field 'childgenderGroup'"), R.id.profile_childgender_group, "field 'childgenderGroup'");
    target.mainLayout = finder.castView((View) finder.findRequiredView(source, R.id.profile_mainLayout, "field 'mainLayout'"), R.id.profile_mainLayout, "field 'mainLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding views after this call. Any
   * field read after unbind is null.
   */
  @Override public void unbind(T target) {
    target.iconText = null;
    target.iconImage = null;
    target.iconLayout = null;
    target.nameText = null;
    target.nameEdit = null;
    target.nameLayout = null;
    target.genderText = null;
    target.genderGirl = null;
    target.genderBoy = null;
    target.genderLayout = null;
    target.childnameText = null;
    target.childnameEdit = null;
    target.childnameLayout = null;
    target.childgenderText = null;
    target.childgenderGirl = null;
    target.childgenderBoy = null;
    target.childgenderLayout = null;
    target.birthdayText = null;
    target.birthdayEdit = null;
    target.birthdayLayout = null;
    target.profileButton = null;
    target.genderGroup = null;
    target.childgenderGroup = null;
    target.mainLayout = null;
  }
}
