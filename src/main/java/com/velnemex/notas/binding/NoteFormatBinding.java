/*
 * Gives typed access to thirty views inside a tree the caller has already inflated; bind is the
 * only static entry point, and no layout resource is named here. bind looks up each id in a fixed
 * order, stops at the first one that is absent and reports its resource name, and otherwise passes
 * all of them with the ConstraintLayout root to the private constructor. The resulting object
 * holds only final references, and getRoot returns the root unchanged.
 */
package com.velnemex.notas.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

/**
 * Because it never inflates anything, this binding can wrap any subtree whose root is a
 * ConstraintLayout and which contains all thirty ids, such as a tree inflated as part of a larger
 * layout.
 */
public final class NoteFormatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView addTagButton;

  @NonNull
  public final AppCompatTextView appCompatTextView2;

  @NonNull
  public final AppCompatImageView colorIndicator;

  @NonNull
  public final HorizontalScrollView colorSelector;

  /**
   * The six fab buttons are separate ids and separate fields; code that treats them as a group has
   * to list each one, since no array or list of them is kept.
   */
  @NonNull
  public final MaterialButton fab1;

  @NonNull
  public final MaterialButton fab2;

  @NonNull
  public final MaterialButton fab3;

  @NonNull
  public final MaterialButton fab4;

  @NonNull
  public final MaterialButton fab5;

  @NonNull
  public final MaterialButton fab6;

  @NonNull
  public final LinearLayout formatLayout;

  @NonNull
  public final AppCompatImageView moreTagsButton;

  /**
   * stroke, strokeHorizontal, strokeTop, tagStroke and tagStroke2 are typed as plain View, so bind
   * accepts whatever class the layout uses under those ids, and callers get only View methods
   * without a cast.
   */
  @NonNull
  public final View stroke;

  @NonNull
  public final View strokeHorizontal;

  @NonNull
  public final View strokeTop;

  @NonNull
  public final FlexboxLayout tagContainer;

  @NonNull
  public final ConstraintLayout tagLayout;

  @NonNull
  public final View tagStroke;

  @NonNull
  public final View tagStroke2;

  @NonNull
  public final LinearLayout tagSuggestionContainer;

  @NonNull
  public final HorizontalScrollView tagSuggestionScroll;

  @NonNull
  public final AppCompatImageView toolbarAddImage;

  @NonNull
  public final AppCompatImageView toolbarBold;

  @NonNull
  public final LinearLayout toolbarColorIconLayout;

  @NonNull
  public final AppCompatImageView toolbarFavorite;

  @NonNull
  public final AppCompatImageView toolbarHideKeyboard;

  @NonNull
  public final AppCompatImageView toolbarItalic;

  @NonNull
  public final AppCompatImageView toolbarNoteType;

  @NonNull
  public final AppCompatImageView toolbarTag;

  @NonNull
  public final AppCompatImageView toolbarUnderline;

  /**
   * Private, so instances exist only after bind has found every view. Many parameters share a type
   * (six MaterialButtons, five Views, many AppCompatImageViews), so a swapped argument would
   * compile; the call in bind must keep this exact order.
   */
  private NoteFormatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView addTagButton, @NonNull AppCompatTextView appCompatTextView2,
      @NonNull AppCompatImageView colorIndicator, @NonNull HorizontalScrollView colorSelector,
      @NonNull MaterialButton fab1, @NonNull MaterialButton fab2, @NonNull MaterialButton fab3,
      @NonNull MaterialButton fab4, @NonNull MaterialButton fab5, @NonNull MaterialButton fab6,
      @NonNull LinearLayout formatLayout, @NonNull AppCompatImageView moreTagsButton,
      @NonNull View stroke, @NonNull View strokeHorizontal, @NonNull View strokeTop,
      @NonNull FlexboxLayout tagContainer, @NonNull ConstraintLayout tagLayout,
      @NonNull View tagStroke, @NonNull View tagStroke2,
      @NonNull LinearLayout tagSuggestionContainer,
      @NonNull HorizontalScrollView tagSuggestionScroll,
      @NonNull AppCompatImageView toolbarAddImage, @NonNull AppCompatImageView toolbarBold,
      @NonNull LinearLayout toolbarColorIconLayout, @NonNull AppCompatImageView toolbarFavorite,
      @NonNull AppCompatImageView toolbarHideKeyboard, @NonNull AppCompatImageView toolbarItalic,
      @NonNull AppCompatImageView toolbarNoteType, @NonNull AppCompatImageView toolbarTag,
      @NonNull AppCompatImageView toolbarUnderline) {
    this.rootView = rootView;
    this.addTagButton = addTagButton;
    this.appCompatTextView2 = appCompatTextView2;
    this.colorIndicator = colorIndicator;
    this.colorSelector = colorSelector;
    this.fab1 = fab1;
    this.fab2 = fab2;
    this.fab3 = fab3;
    this.fab4 = fab4;
    this.fab5 = fab5;
    this.fab6 = fab6;
    this.formatLayout = formatLayout;
    this.moreTagsButton = moreTagsButton;
    this.stroke = stroke;
    this.strokeHorizontal = strokeHorizontal;
    this.strokeTop = strokeTop;
    this.tagContainer = tagContainer;
    this.tagLayout = tagLayout;
    this.tagStroke = tagStroke;
    this.tagStroke2 = tagStroke2;
    this.tagSuggestionContainer = tagSuggestionContainer;
    this.tagSuggestionScroll = tagSuggestionScroll;
    this.toolbarAddImage = toolbarAddImage;
    this.toolbarBold = toolbarBold;
    this.toolbarColorIconLayout = toolbarColorIconLayout;
    this.toolbarFavorite = toolbarFavorite;
    this.toolbarHideKeyboard = toolbarHideKeyboard;
    this.toolbarItalic = toolbarItalic;
    this.toolbarNoteType = toolbarNoteType;
    this.toolbarTag = toolbarTag;
    this.toolbarUnderline = toolbarUnderline;
  }

  /**
   * Returns the same root that was passed to bind, typed as ConstraintLayout for callers that need
   * its layout methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller must pass a view that is already inflated and whose subtree holds every id below. A
   * root that is not a ConstraintLayout passes all lookups but throws ClassCastException at the
   * final cast. Each call creates a new binding.
   */
  @NonNull
  public static NoteFormatBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first view that could not be found.
    int id;
    // The labeled block gives every lookup a single exit: a break leaves id at the view that could
    // not be found and skips the error-free return.
    missingId: {
      // findViewById searches rootView itself and all its descendants, so nesting depth does not
      // matter; if an id appears twice, the first match found in the tree is bound.
      id = R.id.addTagButton;
      AppCompatTextView addTagButton = rootView.findViewById(id);
      if (addTagButton == null) {
        break missingId;
      }

      id = R.id.appCompatTextView2;
      AppCompatTextView appCompatTextView2 = rootView.findViewById(id);
      if (appCompatTextView2 == null) {
        break missingId;
      }

      id = R.id.colorIndicator;
      AppCompatImageView colorIndicator = rootView.findViewById(id);
      if (colorIndicator == null) {
        break missingId;
      }

      id = R.id.colorSelector;
      HorizontalScrollView colorSelector = rootView.findViewById(id);
      if (colorSelector == null) {
        break missingId;
      }

      // For example, if fab1 through fab3 are found but fab4 is missing, id stays at R.id.fab4,
      // fab5 and fab6 are never searched, and the exception names fab4.
      id = R.id.fab1;
      MaterialButton fab1 = rootView.findViewById(id);
      if (fab1 == null) {
        break missingId;
      }

      id = R.id.fab2;
      MaterialButton fab2 = rootView.findViewById(id);
      if (fab2 == null) {
        break missingId;
      }

      id = R.id.fab3;
      MaterialButton fab3 = rootView.findViewById(id);
      if (fab3 == null) {
        break missingId;
      }

      id = R.id.fab4;
      MaterialButton fab4 = rootView.findViewById(id);
      if (fab4 == null) {
        break missingId;
      }

      id = R.id.fab5;
      MaterialButton fab5 = rootView.findViewById(id);
      if (fab5 == null) {
        break missingId;
      }

      id = R.id.fab6;
      MaterialButton fab6 = rootView.findViewById(id);
      if (fab6 == null) {
        break missingId;
      }

      id = R.id.formatLayout;
      LinearLayout formatLayout = rootView.findViewById(id);
      if (formatLayout == null) {
        break missingId;
      }

      id = R.id.moreTagsButton;
      AppCompatImageView moreTagsButton = rootView.findViewById(id);
      if (moreTagsButton == null) {
        break missingId;
      }

      // findViewById returns its result as the target type, so with a View target any view class
      // under this id is accepted.
      id = R.id.stroke;
      View stroke = rootView.findViewById(id);
      if (stroke == null) {
        break missingId;
      }

      id = R.id.strokeHorizontal;
      View strokeHorizontal = rootView.findViewById(id);
      if (strokeHorizontal == null) {
        break missingId;
      }

      id = R.id.strokeTop;
      View strokeTop = rootView.findViewById(id);
      if (strokeTop == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      FlexboxLayout tagContainer = rootView.findViewById(id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      ConstraintLayout tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tagStroke;
      View tagStroke = rootView.findViewById(id);
      if (tagStroke == null) {
        break missingId;
      }

      id = R.id.tagStroke2;
      View tagStroke2 = rootView.findViewById(id);
      if (tagStroke2 == null) {
        break missingId;
      }

      id = R.id.tagSuggestionContainer;
      LinearLayout tagSuggestionContainer = rootView.findViewById(id);
      if (tagSuggestionContainer == null) {
        break missingId;
      }

      id = R.id.tagSuggestionScroll;
      HorizontalScrollView tagSuggestionScroll = rootView.findViewById(id);
      if (tagSuggestionScroll == null) {
        break missingId;
      }

      id = R.id.toolbarAddImage;
      AppCompatImageView toolbarAddImage = rootView.findViewById(id);
      if (toolbarAddImage == null) {
        break missingId;
      }

      id = R.id.toolbarBold;
      AppCompatImageView toolbarBold = rootView.findViewById(id);
      if (toolbarBold == null) {
        break missingId;
      }

      // The target type must match the class the layout uses here; a different class would throw
      // ClassCastException on assignment rather than break to the error path.
      id = R.id.toolbarColorIconLayout;
      LinearLayout toolbarColorIconLayout = rootView.findViewById(id);
      if (toolbarColorIconLayout == null) {
        break missingId;
      }

      id = R.id.toolbarFavorite;
      AppCompatImageView toolbarFavorite = rootView.findViewById(id);
      if (toolbarFavorite == null) {
        break missingId;
      }

      id = R.id.toolbarHideKeyboard;
      AppCompatImageView toolbarHideKeyboard = rootView.findViewById(id);
      if (toolbarHideKeyboard == null) {
        break missingId;
      }

      id = R.id.toolbarItalic;
      AppCompatImageView toolbarItalic = rootView.findViewById(id);
      if (toolbarItalic == null) {
        break missingId;
      }

      id = R.id.toolbarNoteType;
      AppCompatImageView toolbarNoteType = rootView.findViewById(id);
      if (toolbarNoteType == null) {
        break missingId;
      }

      id = R.id.toolbarTag;
      AppCompatImageView toolbarTag = rootView.findViewById(id);
      if (toolbarTag == null) {
        break missingId;
      }

      id = R.id.toolbarUnderline;
      AppCompatImageView toolbarUnderline = rootView.findViewById(id);
      if (toolbarUnderline == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded; the arguments follow the constructor's
      // parameter order.
      return new NoteFormatBinding((ConstraintLayout) rootView, addTagButton, appCompatTextView2,
          colorIndicator, colorSelector, fab1, fab2, fab3, fab4, fab5, fab6, formatLayout,
          moreTagsButton, stroke, strokeHorizontal, strokeTop, tagContainer, tagLayout, tagStroke,
          tagStroke2, tagSuggestionContainer, tagSuggestionScroll, toolbarAddImage, toolbarBold,
          toolbarColorIconLayout, toolbarFavorite, toolbarHideKeyboard, toolbarItalic,
          toolbarNoteType, toolbarTag, toolbarUnderline);
    }
    // getResourceName converts the id into its package:type/entry name so the message identifies
    // the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so the compiler forces no handling on callers,
    // and only the first missing view is reported even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
