/*
 * Binds the views of the R.layout.bottom_sheet_unsahved_changes layout to typed final fields: two
 * buttons, an image, a title, a message, a card and four guidelines. inflate builds the tree and
 * passes its root to bind; bind may also be called on a tree inflated elsewhere, and the private
 * constructor is reached only through bind. bind casts the root to NestedScrollView first, then
 * finds each child by id in a fixed order and throws on the first absent one, so a returned
 * instance holds no null fields. rootView and bottomSheetUnsavedChanges are the same object.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.material.button.MaterialButton;

public final class BottomSheetUnsavedChangesBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView bottomSheetUnsavedChanges;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialButton discardChanges;

  @NonNull
  public final MaterialButton goBack;

  /**
   * Guidelines are found and checked like every other view, so a layout without any one of the
   * four makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final AppCompatImageView imageryChanges;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView title;

  private BottomSheetUnsavedChangesBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView bottomSheetUnsavedChanges, @NonNull CardView cardView,
      @NonNull MaterialButton discardChanges, @NonNull MaterialButton goBack,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull AppCompatImageView imageryChanges,
      @NonNull AppCompatTextView message, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.bottomSheetUnsavedChanges = bottomSheetUnsavedChanges;
    this.cardView = cardView;
    this.discardChanges = discardChanges;
    this.goBack = goBack;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.imageryChanges = imageryChanges;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here. With attachToParent true, parent must be non-null
   * or addView throws NullPointerException; the inflater still gets parent so it can create layout
   * params for the root.
   */
  @NonNull
  public static BottomSheetUnsavedChangesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_unsahved_changes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetUnsavedChangesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a NestedScrollView throws
      // ClassCastException before a missing child could be reported.
      NestedScrollView bottomSheetUnsavedChanges = (NestedScrollView) rootView;

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.discardChanges;
      MaterialButton discardChanges = rootView.findViewById(id);
      if (discardChanges == null) {
        break missingId;
      }

      id = R.id.goBack;
      MaterialButton goBack = rootView.findViewById(id);
      if (goBack == null) {
        break missingId;
      }

      // Each assignment casts whatever view carries the id to the declared type, so a view of
      // another class under the id throws ClassCastException instead of the missing-view error.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = rootView.findViewById(id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = rootView.findViewById(id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = rootView.findViewById(id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.imageryChanges;
      AppCompatImageView imageryChanges = rootView.findViewById(id);
      if (imageryChanges == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all ten lookups found their views; the root is cast again for rootView.
      return new BottomSheetUnsavedChangesBinding((NestedScrollView) rootView,
          bottomSheetUnsavedChanges, cardView, discardChanges, goBack, guideline, guideline2,
          guideline3, guideline4, imageryChanges, message, title);
    }
    // Example: if cardView is missing, the first lookup breaks with id set to R.id.cardView, and
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
