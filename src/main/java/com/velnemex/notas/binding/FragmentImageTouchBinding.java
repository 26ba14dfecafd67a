/*
 * Wraps the R.layout.fragment_image_touch layout, whose root is itself the single
 * AppCompatImageView, so rootView and imageView are the same object and bind performs no id
 * lookups. inflate builds the view and passes it to bind.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;

public final class FragmentImageTouchBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imageView;

  private FragmentImageTouchBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageTouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_touch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageTouchBinding bind(@NonNull View rootView) {
    // A null root throws here with the message rootView. A root that is not an AppCompatImageView
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AppCompatImageView imageView = (AppCompatImageView) rootView;

    return new FragmentImageTouchBinding((AppCompatImageView) rootView, imageView);
  }
}
