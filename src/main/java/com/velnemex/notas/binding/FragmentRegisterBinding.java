/*
 * Holds direct, typed references to the views of the fragment_register layout so callers can reach
 * them without repeated lookups. The inflate overloads build the view tree from that layout and
 * hand its root to bind; bind can also be called alone on a tree that already exists. bind
 * resolves every required child by id in a fixed order and, only when all are present, passes them
 * to the private constructor, which stores them in final fields. getRoot then returns the
 * CoordinatorLayout at the top of the tree.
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
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * An instance exists only after every one of the listed views has been found, so each public field
 * is non-null from construction and, being final, never changes.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its static type is CoordinatorLayout because bind
   * casts the supplied root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field matches one id in the layout, and its type is the class bind asks
   * findViewById to return for that id; if the layout uses a different class under that id, the
   * assignment in bind fails with a ClassCastException.
   */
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

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final ConstraintLayout linearLayout3;

  @NonNull
  public final TextInputLayout nameField;

  @NonNull
  public final AppCompatTextView nameFieldHeader;

  @NonNull
  public final AppCompatEditText nameInput;

  @NonNull
  public final TextInputLayout passwordField;

  @NonNull
  public final AppCompatTextView passwordFieldHeader;

  @NonNull
  public final AppCompatEditText passwordInput;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final AppCompatImageView signInBack;

  @NonNull
  public final AppCompatTextView signInEmailPrivacyTextView;

  @NonNull
  public final AppCompatTextView signInEmailTermsText;

  @NonNull
  public final MaterialButton signInGoogleButton;

  @NonNull
  public final FrameLayout signUpLayoutLoading;

  @NonNull
  public final ProgressBar signUpProgress;

  @NonNull
  public final MaterialButton signUpToolbarButton;

  @NonNull
  public final AppCompatTextView textView2;

  /**
   * Private, so bind is the only way to build an instance and the null checks have always run
   * first. Several parameters share a type, so the compiler cannot catch a swapped argument; the
   * call in bind must keep the same order as this list.
   */
  private FragmentRegisterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull TextInputLayout emailField, @NonNull AppCompatTextView emailFieldHeader,
      @NonNull AppCompatEditText emailInput, @NonNull FlexboxLayout flexboxLayout,
      @NonNull ConstraintLayout linearLayout3, @NonNull TextInputLayout nameField,
      @NonNull AppCompatTextView nameFieldHeader, @NonNull AppCompatEditText nameInput,
      @NonNull TextInputLayout passwordField, @NonNull AppCompatTextView passwordFieldHeader,
      @NonNull AppCompatEditText passwordInput, @NonNull MaterialButton registerButton,
      @NonNull AppCompatImageView signInBack, @NonNull AppCompatTextView signInEmailPrivacyTextView,
      @NonNull AppCompatTextView signInEmailTermsText, @NonNull MaterialButton signInGoogleButton,
      @NonNull FrameLayout signUpLayoutLoading, @NonNull ProgressBar signUpProgress,
      @NonNull MaterialButton signUpToolbarButton, @NonNull AppCompatTextView textView2) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.emailField = emailField;
    this.emailFieldHeader = emailFieldHeader;
    this.emailInput = emailInput;
    this.flexboxLayout = flexboxLayout;
    this.linearLayout3 = linearLayout3;
    this.nameField = nameField;
    this.nameFieldHeader = nameFieldHeader;
    this.nameInput = nameInput;
    this.passwordField = passwordField;
    this.passwordFieldHeader = passwordFieldHeader;
    this.passwordInput = passwordInput;
    this.registerButton = registerButton;
    this.signInBack = signInBack;
    this.signInEmailPrivacyTextView = signInEmailPrivacyTextView;
    this.signInEmailTermsText = signInEmailTermsText;
    this.signInGoogleButton = signInGoogleButton;
    this.signUpLayoutLoading = signUpLayoutLoading;
    this.signUpProgress = signUpProgress;
    this.signUpToolbarButton = signUpToolbarButton;
    this.textView2 = textView2;
  }

  /**
   * The covariant return type lets callers use the root as a CoordinatorLayout without a cast
   * while still satisfying ViewBinding.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout params written on the root element are not resolved against any
   * container, and nothing is attached.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because it receives addView below.
   */
  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with a parent and true it returns the
    // parent instead of the inflated root, and bind needs the root. Passing the parent still lets
    // the root's layout params be built for that container type.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      // Adds the root as the last child of parent.
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids, but the view itself must be a
   * CoordinatorLayout or the final cast throws ClassCastException. Each call returns a new
   * binding; nothing is cached.
   */
  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    // Breaks out with id holding the first view that could not be found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // naming the view that was missing and all later lookups skipped.
    missingId: {
      // Lookups run in field order. For example, if constraintLayout and constraintLayout2 are
      // found but emailField is not, id is left at R.id.emailField and that name appears in the
      // exception.
      id = R.id.constraintLayout;
      // findViewById checks rootView and all its descendants, so a view nested at any depth
      // counts; with duplicate ids, the first match found in the tree is used.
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

      id = R.id.flexboxLayout;
      FlexboxLayout flexboxLayout = rootView.findViewById(id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      ConstraintLayout linearLayout3 = rootView.findViewById(id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.nameField;
      TextInputLayout nameField = rootView.findViewById(id);
      if (nameField == null) {
        break missingId;
      }

      id = R.id.nameFieldHeader;
      AppCompatTextView nameFieldHeader = rootView.findViewById(id);
      if (nameFieldHeader == null) {
        break missingId;
      }

      id = R.id.nameInput;
      AppCompatEditText nameInput = rootView.findViewById(id);
      if (nameInput == null) {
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

      id = R.id.registerButton;
      MaterialButton registerButton = rootView.findViewById(id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.signInBack;
      AppCompatImageView signInBack = rootView.findViewById(id);
      if (signInBack == null) {
        break missingId;
      }

      id = R.id.signInEmailPrivacyTextView;
      AppCompatTextView signInEmailPrivacyTextView = rootView.findViewById(id);
      if (signInEmailPrivacyTextView == null) {
        break missingId;
      }

      id = R.id.signInEmailTermsText;
      AppCompatTextView signInEmailTermsText = rootView.findViewById(id);
      if (signInEmailTermsText == null) {
        break missingId;
      }

      // The resource id is signInGoogle_button while the field drops the underscore, so searching
      // the layout by the field name will not find it.
      id = R.id.signInGoogle_button;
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

      id = R.id.textView2;
      AppCompatTextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; the arguments follow the constructor's
      // parameter order.
      return new FragmentRegisterBinding((CoordinatorLayout) rootView, constraintLayout,
          constraintLayout2, emailField, emailFieldHeader, emailInput, flexboxLayout,
          linearLayout3, nameField, nameFieldHeader, nameInput, passwordField,
          passwordFieldHeader, passwordInput, registerButton, signInBack,
          signInEmailPrivacyTextView, signInEmailTermsText, signInGoogleButton,
          signUpLayoutLoading, signUpProgress, signUpToolbarButton, textView2);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the view
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an unchecked NullPointerException, so callers are not forced to handle it,
    // and the first missing view is the only one reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
