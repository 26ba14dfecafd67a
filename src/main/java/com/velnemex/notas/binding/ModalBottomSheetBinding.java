/*
 * Binds the views of the modal_bottom_sheet layout. inflate builds the tree under an optional
 * parent and passes its root to bind, which looks up ten child views by id and hands them, with
 * the ConstraintLayout root, to the private constructor. Once built, the object exposes only those
 * final references and getRoot, and keeps no other state.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.material.button.MaterialButton;

public final class ModalBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dragIndicator;

  /**
   * The four Guideline fields are looked up like any other view, so removing a guideline from the
   * layout makes bind fail even though guidelines draw nothing.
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
  public final AppCompatImageView illustration;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final MaterialButton negativeButton;

  @NonNull
  public final MaterialButton positiveButton;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; the argument
   * order must match this parameter list.
   */
  private ModalBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dragIndicator, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull AppCompatImageView illustration, @NonNull AppCompatTextView messageText,
      @NonNull MaterialButton negativeButton, @NonNull MaterialButton positiveButton,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.dragIndicator = dragIndicator;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.illustration = illustration;
    this.messageText = messageText;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered; a true attachToParent needs a non-null parent for
   * addView.
   */
  @NonNull
  public static ModalBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the caller's flag rather than the inflater, because an inflater told to
    // attach returns the parent, not the root bind needs.
    View root = inflater.inflate(R.layout.modal_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The supplied view must be a ConstraintLayout, as it is cast to one when the binding is built;
   * each call makes a new binding.
   */
  @NonNull
  public static ModalBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first view that could not be found.
    int id;
    // A failed lookup breaks out of this block with id still holding the missing view's id. For
    // example, if dragIndicator and guideline are found but guideline2 is not, the message names
    // guideline2 and the remaining lookups never run.
    missingId: {
      id = R.id.dragIndicator;
      AppCompatImageView dragIndicator = rootView.findViewById(id);
      if (dragIndicator == null) {
        break missingId;
      }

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

      id = R.id.illustration;
      AppCompatImageView illustration = rootView.findViewById(id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.messageText;
      AppCompatTextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      MaterialButton negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      MaterialButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all ten views were found.
      return new ModalBottomSheetBinding((ConstraintLayout) rootView, dragIndicator, guideline,
          guideline2, guideline3, guideline4, illustration, messageText, negativeButton,
          positiveButton, titleText);
    }
    // Turns the numeric id into its package:type/entry name so the exception identifies which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
