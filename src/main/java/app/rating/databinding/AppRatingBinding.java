/*
 * Gives typed access to the views of the app_rating layout: the LinearLayout root plus fourteen
 * child views. The inflate overloads build the layout and pass its root to bind. bind looks up
 * each child by id in the order the fields are declared, then either builds a binding that holds
 * all of them or throws. A binding therefore never holds a null view.
 */
package app.rating.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.rating.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of the app_rating layout; bind either fills every field or throws.
 */
public final class AppRatingBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout normalLayout;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView ratingTitle;

  @NonNull
  public final AppCompatImageView negativeButton;

  @NonNull
  public final AppCompatImageView positiveButton;

  @NonNull
  public final MaterialButton laterButton;

  @NonNull
  public final LinearLayout negativeFeedbackLayout;

  @NonNull
  public final EditText negativeFeedback;

  @NonNull
  public final ProgressBar sendingFeedbackProgress;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final MaterialButton feedbackButton;

  @NonNull
  public final LinearLayout resultLayout;

  @NonNull
  public final LottieAnimationView animation;

  private AppRatingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout normalLayout,
      @NonNull ConstraintLayout container,
      @NonNull ImageView image,
      @NonNull TextView ratingTitle,
      @NonNull AppCompatImageView negativeButton,
      @NonNull AppCompatImageView positiveButton,
      @NonNull MaterialButton laterButton,
      @NonNull LinearLayout negativeFeedbackLayout,
      @NonNull EditText negativeFeedback,
      @NonNull ProgressBar sendingFeedbackProgress,
      @NonNull Button submitButton,
      @NonNull MaterialButton feedbackButton,
      @NonNull LinearLayout resultLayout,
      @NonNull LottieAnimationView animation) {
    this.rootView = rootView;
    this.normalLayout = normalLayout;
    this.container = container;
    this.image = image;
    this.ratingTitle = ratingTitle;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.laterButton = laterButton;
    this.negativeFeedbackLayout = negativeFeedbackLayout;
    this.negativeFeedback = negativeFeedback;
    this.sendingFeedbackProgress = sendingFeedbackProgress;
    this.submitButton = submitButton;
    this.feedbackButton = feedbackButton;
    this.resultLayout = resultLayout;
    this.animation = animation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to resolve the root's XML layout params against,
   * and nothing is attached.
   */
  @NonNull
  public static AppRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and added by hand afterwards. With
    // true and a non-null parent, LayoutInflater would return the parent instead of the layout's
    // own root, and bind's cast to LinearLayout would then act on the wrong view.
    View root = inflater.inflate(R.layout.app_rating, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all of its descendants, so each id must be unique within
   * the layout; if an id repeats, the first match found is used.
   */
  @NonNull
  public static AppRatingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each step sets id before its lookup, so after a break id names exactly the view that was
    // missing. For example, if ratingTitle is absent, the first three lookups pass, and the block
    // is left with id equal to R.id.ratingTitle.
    missingId: {
      id = R.id.normalLayout;
      LinearLayout normalLayout = rootView.findViewById(id);
      if (normalLayout == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ratingTitle;
      TextView ratingTitle = rootView.findViewById(id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.negativeButton;
      AppCompatImageView negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      AppCompatImageView positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.laterButton;
      MaterialButton laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.negativeFeedbackLayout;
      LinearLayout negativeFeedbackLayout = rootView.findViewById(id);
      if (negativeFeedbackLayout == null) {
        break missingId;
      }

      id = R.id.negativeFeedback;
      EditText negativeFeedback = rootView.findViewById(id);
      if (negativeFeedback == null) {
        break missingId;
      }

      id = R.id.sendingFeedbackProgress;
      ProgressBar sendingFeedbackProgress = rootView.findViewById(id);
      if (sendingFeedbackProgress == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.feedbackButton;
      MaterialButton feedbackButton = rootView.findViewById(id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      LinearLayout resultLayout = rootView.findViewById(id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.animation;
      LottieAnimationView animation = rootView.findViewById(id);
      if (animation == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view. The cast throws ClassCastException if
      // rootView is not a LinearLayout, for example when the root of another layout is passed in.
      return new AppRatingBinding((LinearLayout) rootView, normalLayout, container, image, ratingTitle, negativeButton, positiveButton, laterButton, negativeFeedbackLayout, negativeFeedback, sendingFeedbackProgress, submitButton, feedbackButton, resultLayout, animation);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a view fails here, at bind time, rather than producing a binding with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
