/*
 * Binds DinoTestActivity's four annotated views by id, casting each one to its field type. It also
 * wires the back button's click to a BackClickListener. unbind nulls the same four fields so the
 * activity keeps no view references afterwards.
 */
package com.bribeno.dino;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvetra.migu.R;

public class DinoTestActivity$$ViewBinder<T extends DinoTestActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with this description if the id is missing. The back view is
        // looked up once and used for both its field and its click listener.
        View view = (View) finder.findRequiredView(source, R.id.web_title_back, "field 'titleBack' and method 'onClick'");
        target.titleBack = (ImageView) finder.castView(view, R.id.web_title_back, "field 'titleBack'");
        view.setOnClickListener(new BackClickListener(this, target));
        target.titleText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.web_title_text, "field 'titleText'"), R.id.web_title_text, "field 'titleText'");
        target.titleShare = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.web_title_share, "field 'titleShare'"), R.id.web_title_share, "field 'titleShare'");
        target.dinoWebView = (DinoWebView) finder.castView((View) finder.findRequiredView(source, R.id.dino, "field 'dinoWebView'"), R.id.dino, "field 'dinoWebView'");

    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, in the same order.
        target.titleBack = null;
        target.titleText = null;
        target.titleShare = null;
        target.dinoWebView = null;
    }
}
