/*
 * Binds the views of the R.layout.bottom_sheet_senha layout to typed final fields, so callers
 * reach the title, description, image, email field and both buttons without looking them up. An
 * instance comes either from inflate, which builds the view tree and passes its root to bind, or
 * from bind called on a tree inflated elsewhere. The private constructor is reached only through
 * bind. bind searches for each child by id in a fixed order and throws on the first one that is
 * absent, so a returned instance has no null fields. The root must be a NestedScrollView, and it
 * is held twice, as rootView and as bottomSheetPassword.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class BottomSheetPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton bottomSheetButtonNotNow;

  @NonNull
  public final AppCompatTextView bottomSheetLoginDesc;

  @NonNull
  public final AppCompatImageView bottomSheetLoginImage;

  @NonNull
  public final AppCompatTextView bottomSheetLoginTitle;

  /**
   * Not a child: bind fills this with the root itself, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final NestedScrollView bottomSheetPassword;

  @NonNull
  public final MaterialButton bottomSheetSend;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextInputLayout emailField;

  @NonNull
  public final AppCompatTextView emailFieldHeader;

  @NonNull
  public final AppCompatEditText emailInput;

  /**
   * Stores only what bind has already found and checked. The constructor checks nothing itself, so
   * the non-null guarantee rests on bind being its only caller.
   */
  private BottomSheetPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton bottomSheetButtonNotNow, @NonNull AppCompatTextView bottomSheetLoginDesc,
      @NonNull AppCompatImageView bottomSheetLoginImage,
      @NonNull AppCompatTextView bottomSheetLoginTitle,
      @NonNull NestedScrollView bottomSheetPassword, @NonNull MaterialButton bottomSheetSend,
      @NonNull CardView cardView, @NonNull TextInputLayout emailField,
      @NonNull AppCompatTextView emailFieldHeader, @NonNull AppCompatEditText emailInput) {
    this.rootView = rootView;
    this.bottomSheetButtonNotNow = bottomSheetButtonNotNow;
    this.bottomSheetLoginDesc = bottomSheetLoginDesc;
    this.bottomSheetLoginImage = bottomSheetLoginImage;
    this.bottomSheetLoginTitle = bottomSheetLoginTitle;
    this.bottomSheetPassword = bottomSheetPassword;
    this.bottomSheetSend = bottomSheetSend;
    this.cardView = cardView;
    this.emailField = emailField;
    this.emailFieldHeader = emailFieldHeader;
    this.emailInput = emailInput;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere; the caller has to place getRoot() in a hierarchy.
   */
  @NonNull
  public static BottomSheetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params for the root,
    // while attaching is left to the next step. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_senha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Example: if the layout lacks bottomSheetLoginImage, the first two lookups succeed, id holds
    // R.id.bottomSheetLoginImage when the break runs, and the exception names that resource.
    missingId: {
      id = R.id.bottomSheetButtonNotNow;
      MaterialButton bottomSheetButtonNotNow = rootView.findViewById(id);
      if (bottomSheetButtonNotNow == null) {
        break missingId;
      }

      id = R.id.bottomSheetLoginDesc;
      AppCompatTextView bottomSheetLoginDesc = rootView.findViewById(id);
      if (bottomSheetLoginDesc == null) {
        break missingId;
      }

      id = R.id.bottomSheetLoginImage;
      AppCompatImageView bottomSheetLoginImage = rootView.findViewById(id);
      if (bottomSheetLoginImage == null) {
        break missingId;
      }

      id = R.id.bottomSheetLoginTitle;
      AppCompatTextView bottomSheetLoginTitle = rootView.findViewById(id);
      if (bottomSheetLoginTitle == null) {
        break missingId;
      }

      // The root needs no lookup and no null check. This cast throws ClassCastException if the
      // inflated root is not a NestedScrollView, and it does so before the remaining lookups run.
      NestedScrollView bottomSheetPassword = (NestedScrollView) rootView;

      id = R.id.bottomSheetSend;
      MaterialButton bottomSheetSend = rootView.findViewById(id);
      if (bottomSheetSend == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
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

      // Reached only when all nine lookups found their views. The root is cast again for rootView,
      // so rootView and bottomSheetPassword end up as one object.
      return new BottomSheetPasswordBinding((NestedScrollView) rootView, bottomSheetButtonNotNow,
          bottomSheetLoginDesc, bottomSheetLoginImage, bottomSheetLoginTitle, bottomSheetPassword,
          bottomSheetSend, cardView, emailField, emailFieldHeader, emailInput);
    }
    // getResourceName gives the full package:type/entry name of id, so the message names the view
    // instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
