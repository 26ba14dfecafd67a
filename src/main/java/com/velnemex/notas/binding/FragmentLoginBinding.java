/*
 * Binds the views of the R.layout.fragment_login layout to typed final fields: email and password
 * inputs with their layouts and headers, several buttons, an image, text views, three
 * ConstraintLayouts, a FrameLayout and a ProgressBar. An instance comes from either inflate
 * overload, which builds the tree and passes its root to bind, or from bind called on a tree
 * inflated elsewhere. The private constructor is reached only through bind. bind finds seventeen
 * children by id in a fixed order and throws on the first absent one, so no field of a returned
 * instance is null.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * No public field refers to the root, so getRoot is the only way to reach the CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final TextInputLayout emailField;

  @NonNull
  public final AppCompatTextView emailFieldHeader;

  @NonNull
  public final AppCompatEditText emailInput;

  /**
   * bind casts the view found under R.id.linearLayout3 to ConstraintLayout, so a view of any other
   * class under that id throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final TextInputLayout passwordField;

  @NonNull
  public final AppCompatTextView passwordFieldHeader;

  @NonNull
  public final AppCompatEditText passwordInput;

  @NonNull
  public final AppCompatImageView signInBack;

  @NonNull
  public final AppCompatTextView signInForgotPassword;

  @NonNull
  public final MaterialButton signInGoogleButton;

  @NonNull
  public final FrameLayout signUpLayoutLoading;

  @NonNull
  public final ProgressBar signUpProgress;

  @NonNull
  public final MaterialButton signUpToolbarButton;

  /**
   * Takes the views in the same order bind finds them. It copies references and checks nothing, so
   * the non-null guarantee rests on bind.
   */
  private FragmentLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout constraintLayout2, @NonNull TextInputLayout emailField,
      @NonNull AppCompatTextView emailFieldHeader, @NonNull AppCompatEditText emailInput,
      @NonNull ConstraintLayout linearLayout3, @NonNull MaterialButton loginButton,
      @NonNull TextInputLayout passwordField, @NonNull AppCompatTextView passwordFieldHeader,
      @NonNull AppCompatEditText passwordInput, @NonNull AppCompatImageView signInBack,
      @NonNull AppCompatTextView signInForgotPassword, @NonNull MaterialButton signInGoogleButton,
      @NonNull FrameLayout signUpLayoutLoading, @NonNull ProgressBar signUpProgress,
      @NonNull MaterialButton signUpToolbarButton) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.emailField = emailField;
    this.emailFieldHeader = emailFieldHeader;
    this.emailInput = emailInput;
    this.linearLayout3 = linearLayout3;
    this.loginButton = loginButton;
    this.passwordField = passwordField;
    this.passwordFieldHeader = passwordFieldHeader;
    this.passwordInput = passwordInput;
    this.signInBack = signInBack;
    this.signInForgotPassword = signInForgotPassword;
    this.signInGoogleButton = signInGoogleButton;
    this.signUpLayoutLoading = signUpLayoutLoading;
    this.signUpProgress = signUpProgress;
    this.signUpToolbarButton = signUpToolbarButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent. The root gets no layout params from a
   * container, and the caller must attach getRoot() itself.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to create layout params for the root. Attachment happens in the
    // next step, which needs a non-null parent when attachToParent is true, since addView on null
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Example: if only signInBack is absent, eleven lookups succeed and the twelfth breaks with id
    // equal to R.id.signInBack. No later lookup runs, so a second missing view would not appear in
    // the message.
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = rootView.findViewById(id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout2 = rootView.findViewById(id);
      if (constraintLayout2 == null) {
        break missingId;
      }

      id = R.id.emailField;
      TextInputLayout emailField = rootView.findViewById(id);
      if (emailField == null) {
        break missingId;
      }

      id = R.id.emailFieldHeader;
      AppCompatTextView emailFieldHeader = rootView.findViewById(id);
      if (emailFieldHeader == null) {
        break missingId;
      }

      id = R.id.emailInput;
      AppCompatEditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      ConstraintLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.loginButton;
      MaterialButton loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.passwordField;
      TextInputLayout passwordField = rootView.findViewById(id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.passwordFieldHeader;
      AppCompatTextView passwordFieldHeader = rootView.findViewById(id);
      if (passwordFieldHeader == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      AppCompatEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.signInBack;
      AppCompatImageView signInBack = rootView.findViewById(id);
      if (signInBack == null) {
        break missingId;
      }

      id = R.id.signInForgotPassword;
      AppCompatTextView signInForgotPassword = rootView.findViewById(id);
      if (signInForgotPassword == null) {
        break missingId;
      }

      id = R.id.signInGoogleButton;
      MaterialButton signInGoogleButton = rootView.findViewById(id);
      if (signInGoogleButton == null) {
        break missingId;
      }

      id = R.id.signUpLayoutLoading;
      FrameLayout signUpLayoutLoading = rootView.findViewById(id);
      if (signUpLayoutLoading == null) {
        break missingId;
      }

      id = R.id.signUpProgress;
      ProgressBar signUpProgress = rootView.findViewById(id);
      if (signUpProgress == null) {
        break missingId;
      }

      id = R.id.signUpToolbarButton;
      MaterialButton signUpToolbarButton = rootView.findViewById(id);
      if (signUpToolbarButton == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded. A root that is not a
      // CoordinatorLayout therefore throws ClassCastException only when all seventeen children
      // were found.
      return new FragmentLoginBinding((CoordinatorLayout) rootView, appCompatTextView,
          constraintLayout, constraintLayout2, emailField, emailFieldHeader, emailInput,
          linearLayout3, loginButton, passwordField, passwordFieldHeader, passwordInput, signInBack,
          signInForgotPassword, signInGoogleButton, signUpLayoutLoading, signUpProgress,
          signUpToolbarButton);
    }
    // getResourceName yields the package:type/entry form of id, so the message names the view
    // rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
