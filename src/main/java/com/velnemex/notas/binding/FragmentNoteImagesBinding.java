/*
 * Wraps the R.layout.fragment_note_images layout, whose root is itself the FlexboxLayout exposed
 * as imageContainer, so bind does no lookups. inflate builds the view and passes it to bind.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.flexbox.FlexboxLayout;

public final class FragmentNoteImagesBinding implements ViewBinding {
  @NonNull
  private final FlexboxLayout rootView;

  @NonNull
  public final FlexboxLayout imageContainer;

  private FragmentNoteImagesBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout imageContainer) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_note_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteImagesBinding bind(@NonNull View rootView) {
    // A null root throws here with the message rootView. A root of another class throws
    // ClassCastException at the cast below; otherwise the same object fills both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FlexboxLayout imageContainer = (FlexboxLayout) rootView;

    return new FragmentNoteImagesBinding((FlexboxLayout) rootView, imageContainer);
  }
}
