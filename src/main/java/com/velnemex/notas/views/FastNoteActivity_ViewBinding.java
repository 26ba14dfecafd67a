/*
 * Fills each view field of a FastNoteActivity by looking up its resource id in a source view and
 * casting it to the field's declared type. If a view is missing, Utils fails with the quoted field
 * description. unbind only drops the held target reference.
 */
package com.velnemex.notas.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnemex.notas.R;

/**
 * The bound T lets the same binding fill a FastNoteActivity or any subclass of it.
 */
public class FastNoteActivity_ViewBinding<T extends FastNoteActivity> implements Unbinder {
  protected T target;

  public FastNoteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.editTitle = Utils.findRequiredViewAsType(source, R.id.editTitle, "field 'editTitle'", EditText.class);
    target.editDescription = Utils.findRequiredViewAsType(source, R.id.editDescription, "field 'editDescription'", EditText.class);
    target.color0 = Utils.findRequiredViewAsType(source, R.id.color0, "field 'color0'", ImageView.class);
    target.color1 = Utils.findRequiredViewAsType(source, R.id.color1, "field 'color1'", ImageView.class);
    target.color2 = Utils.findRequiredViewAsType(source, R.id.color2, "field 'color2'", ImageView.class);
    target.color3 = Utils.findRequiredViewAsType(source, R.id.color3, "field 'color3'", ImageView.class);
    target.color4 = Utils.findRequiredViewAsType(source, R.id.color4, "field 'color4'", ImageView.class);
    target.color5 = Utils.findRequiredViewAsType(source, R.id.color5, "field 'color5'", ImageView.class);
    target.backNote = Utils.findRequiredViewAsType(source, R.id.backNote, "field 'backNote'", LinearLayout.class);
    target.textSave = Utils.findRequiredViewAsType(source, R.id.textSave, "field 'textSave'", TextView.class);
    target.layoutLink = Utils.findRequiredViewAsType(source, R.id.layoutLink, "field 'layoutLink'", RelativeLayout.class);
    target.imageLink = Utils.findRequiredViewAsType(source, R.id.imageLink, "field 'imageLink'", ImageView.class);
    target.titleLink = Utils.findRequiredViewAsType(source, R.id.titleLink, "field 'titleLink'", TextView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", TextView.class);
    // dividerLink is a plain View, so the untyped lookup needs no cast.
    target.dividerLink = Utils.findRequiredView(source, R.id.dividerLink, "field 'dividerLink'");
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Only this reference is cleared; the view fields already set on the activity keep their
    // views.
    this.target = null;
  }
}
