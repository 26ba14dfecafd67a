/*
 * Butter Knife view binding for NoteActivity. The constructor looks up each required view in
 * source by id and assigns it to the matching package-private field of the target. unbind sets
 * those fields and the stored target back to null, so a second call throws IllegalStateException.
 */
package com.velnemex.notas.views;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnemex.notas.R;

public class NoteActivity_ViewBinding<T extends NoteActivity> implements Unbinder {
  protected T target;

  public NoteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when an id is missing or its view has
    // another type.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", EditText.class);
    target.editDescription = Utils.findRequiredViewAsType(source, R.id.editDescription, "field 'editDescription'", EditText.class);
    target.color0 = Utils.findRequiredViewAsType(source, R.id.color0, "field 'color0'", ImageView.class);
    target.color1 = Utils.findRequiredViewAsType(source, R.id.color1, "field 'color1'", ImageView.class);
    target.color2 = Utils.findRequiredViewAsType(source, R.id.color2, "field 'color2'", ImageView.class);
    target.color3 = Utils.findRequiredViewAsType(source, R.id.color3, "field 'color3'", ImageView.class);
    target.color4 = Utils.findRequiredViewAsType(source, R.id.color4, "field 'color4'", ImageView.class);
    target.color5 = Utils.findRequiredViewAsType(source, R.id.color5, "field 'color5'", ImageView.class);
    target.backNote = Utils.findRequiredViewAsType(source, R.id.backNote, "field 'backNote'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.layoutPalleta = Utils.findRequiredViewAsType(source, R.id.layoutPalleta, "field 'layoutPalleta'", LinearLayout.class);
    // The ids fab and imageView2 map to fields with different names, mFloatingActionButton and
    // imageCancelImg.
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFloatingActionButton'", FloatingActionButton.class);
    target.previewImage = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'previewImage'", ImageView.class);
    target.imageCancelImg = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageCancelImg'", ImageView.class);
    target.layoutImagem = Utils.findRequiredViewAsType(source, R.id.layoutImagem, "field 'layoutImagem'", RelativeLayout.class);
    target.layoutMenu = Utils.findRequiredViewAsType(source, R.id.layoutMenu, "field 'layoutMenu'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTitle = null;
    target.editDescription = null;
    target.color0 = null;
    target.color1 = null;
    target.color2 = null;
    target.color3 = null;
    target.color4 = null;
    target.color5 = null;
    target.backNote = null;
    target.scrollView = null;
    target.layoutPalleta = null;
    target.mFloatingActionButton = null;
    target.previewImage = null;
    target.imageCancelImg = null;
    target.layoutImagem = null;
    target.layoutMenu = null;

    this.target = null;
  }
}
