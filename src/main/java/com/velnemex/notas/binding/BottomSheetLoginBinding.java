/*
 * Holds typed references to the views of the login bottom sheet layout, so callers avoid repeated
 * lookups. Callers either inflate the layout, which hands the new root to bind, or pass an
 * existing root straight to bind. bind resolves each child by resource ID and stops at the first
 * one it cannot find. The root must be a NestedScrollView, and it is exposed through both getRoot
 * and the public scrollView field.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.material.button.MaterialButton;

public final class BottomSheetLoginBinding implements ViewBinding {
   public final CardView cardView;

   public final AppCompatImageView cardImage;

   public final LinearLayout loginDescContainer;

   public final AppCompatTextView loginText;

   public final MaterialButton notNowButton;

   public final MaterialButton loginButton;

   public final AppCompatTextView loginDescription;

   public final AppCompatImageView loginImage;

   public final AppCompatTextView loginTitle;

   /**
    * Same object as scrollView, because bind passes the root view for both constructor arguments.
    */
   private final NestedScrollView rootView;

   public final NestedScrollView scrollView;

   private BottomSheetLoginBinding(NestedScrollView rootView, MaterialButton notNowButton, MaterialButton loginButton, AppCompatTextView loginDescription, AppCompatImageView loginImage, AppCompatTextView loginTitle, NestedScrollView scrollView, CardView cardView, AppCompatImageView cardImage, LinearLayout loginDescContainer, AppCompatTextView loginText) {
      this.rootView = rootView;
      this.notNowButton = notNowButton;
      this.loginButton = loginButton;
      this.loginDescription = loginDescription;
      this.loginImage = loginImage;
      this.loginTitle = loginTitle;
      this.scrollView = scrollView;
      this.cardView = cardView;
      this.cardImage = cardImage;
      this.loginDescContainer = loginDescContainer;
      this.loginText = loginText;
   }

   /**
    * Looks up the child views in a fixed order, each inside the previous null check, and builds
    * the binding only when every one is found. The view passed in must be the layout root, since
    * it is cast to NestedScrollView.
    */
   public static BottomSheetLoginBinding bind(View view) {
      // id always holds the ID of the latest lookup, so a failed check falls through to the end
      // with the missing view's ID. For example, a missing login button leaves id at
      // bottomSheetLoginButtonLogin.
      int id = R.id.bottomSheetButtonNotNow;
      MaterialButton notNowButton = (MaterialButton)view.findViewById(id);
      if (notNowButton != null) {
         id = R.id.bottomSheetLoginButtonLogin;
         MaterialButton loginButton = (MaterialButton)view.findViewById(id);
         if (loginButton != null) {
            id = R.id.bottomSheetLoginDesc;
            AppCompatTextView loginDescription = (AppCompatTextView)view.findViewById(id);
            if (loginDescription != null) {
               id = R.id.bottomSheetLoginImage;
               AppCompatImageView loginImage = (AppCompatImageView)view.findViewById(id);
               if (loginImage != null) {
                  id = R.id.bottomSheetLoginTitle;
                  AppCompatTextView loginTitle = (AppCompatTextView)view.findViewById(id);
                  if (loginTitle != null) {
                     // The scroll view is the root itself, not a child, so it needs no lookup or
                     // null check. A root of any other type makes this cast throw
                     // ClassCastException.
                     NestedScrollView scrollView = (NestedScrollView)view;
                     id = R.id.cardView;
                     CardView cardView = (CardView)view.findViewById(id);
                     if (cardView != null) {
                        id = R.id.imageView;
                        AppCompatImageView cardImage = (AppCompatImageView)view.findViewById(id);
                        if (cardImage != null) {
                           id = R.id.loginDesc;
                           LinearLayout loginDescContainer = (LinearLayout)view.findViewById(id);
                           if (loginDescContainer != null) {
                              id = R.id.textView;
                              AppCompatTextView loginText = (AppCompatTextView)view.findViewById(id);
                              if (loginText != null) {
                                 return new BottomSheetLoginBinding(scrollView, notNowButton, loginButton, loginDescription, loginImage, loginTitle, scrollView, cardView, cardImage, loginDescContainer, loginText);
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only when a lookup returned null, and puts that ID's resource name into the
      // message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static BottomSheetLoginBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * parent may be null only when attachToParent is false, because attaching calls parent.addView.
    */
   public static BottomSheetLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing parent lets the inflater build layout parameters for it, while false keeps the
      // view detached so it is added once below.
      View root = inflater.inflate(R.layout.bottom_sheet_login, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public NestedScrollView getRoot() {
      return this.rootView;
   }
}
