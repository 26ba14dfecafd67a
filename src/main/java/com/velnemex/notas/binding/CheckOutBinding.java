/*
 * Holds typed references to the views of the checkout screen layout. inflate builds the layout and
 * passes its root to bind, or callers bind an already inflated root. bind finds every child by ID
 * and fails on the first one missing. The root must be a ConstraintLayout, which bind casts only
 * after all lookups succeed.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.google.android.material.button.MaterialButton;

/**
 * Several fields are named differently from the IDs they are bound to, so check bind before
 * renaming a field or an ID in the layout.
 */
public final class CheckOutBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final AppCompatImageView closeButton;

   /**
    * The four guidelines are required by bind like any other child, even though they only position
    * other views.
    */
   public final Guideline guideline;

   public final Guideline guideline2;

   public final Guideline guideline3;

   public final Guideline guideline4;

   public final AppCompatImageView headerImage;

   public final MaterialButton premiumButton;

   public final AppCompatTextView title;

   public final AppCompatTextView textView4;

   public final AppCompatTextView textView5;

   public final AppCompatTextView textView6;

   private CheckOutBinding(ConstraintLayout rootView, AppCompatImageView closeButton, Guideline guideline, Guideline guideline2, Guideline guideline3, Guideline guideline4, AppCompatImageView headerImage, MaterialButton premiumButton, AppCompatTextView title, AppCompatTextView textView4, AppCompatTextView textView5, AppCompatTextView textView6) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.guideline = guideline;
      this.guideline2 = guideline2;
      this.guideline3 = guideline3;
      this.guideline4 = guideline4;
      this.headerImage = headerImage;
      this.premiumButton = premiumButton;
      this.title = title;
      this.textView4 = textView4;
      this.textView5 = textView5;
      this.textView6 = textView6;
   }

   /**
    * Checks each child in order and creates the binding only if all eleven lookups succeed. Any
    * null skips the remaining lookups and leaves id pointing at the view that was not found.
    */
   public static CheckOutBinding bind(View view) {
      // id is reassigned before every lookup, so the exception at the end names exactly the first
      // missing view.
      int id = R.id.closeButton;
      AppCompatImageView closeButton = (AppCompatImageView)view.findViewById(id);
      if (closeButton != null) {
         id = R.id.guideline;
         Guideline guideline = (Guideline)view.findViewById(id);
         if (guideline != null) {
            id = R.id.guideline2;
            Guideline guideline2 = (Guideline)view.findViewById(id);
            if (guideline2 != null) {
               id = R.id.guideline3;
               Guideline guideline3 = (Guideline)view.findViewById(id);
               if (guideline3 != null) {
                  id = R.id.guideline4;
                  Guideline guideline4 = (Guideline)view.findViewById(id);
                  if (guideline4 != null) {
                     id = R.id.imageView2;
                     // headerImage is bound to R.id.imageView2.
                     AppCompatImageView headerImage = (AppCompatImageView)view.findViewById(id);
                     if (headerImage != null) {
                        // premiumButton is bound to the ID premiumButtom as spelled in the
                        // resources.
                        id = R.id.premiumButtom;
                        MaterialButton premiumButton = (MaterialButton)view.findViewById(id);
                        if (premiumButton != null) {
                           id = R.id.textView3;
                           // title is bound to R.id.textView3.
                           AppCompatTextView title = (AppCompatTextView)view.findViewById(id);
                           if (title != null) {
                              id = R.id.textView4;
                              AppCompatTextView textView4 = (AppCompatTextView)view.findViewById(id);
                              if (textView4 != null) {
                                 id = R.id.textView5;
                                 AppCompatTextView textView5 = (AppCompatTextView)view.findViewById(id);
                                 if (textView5 != null) {
                                    id = R.id.textView6;
                                    AppCompatTextView textView6 = (AppCompatTextView)view.findViewById(id);
                                    if (textView6 != null) {
                                       // The root is cast here, so a root that is not a
                                       // ConstraintLayout throws ClassCastException even after
                                       // every child was found.
                                       return new CheckOutBinding((ConstraintLayout)view, closeButton, guideline, guideline2, guideline3, guideline4, headerImage, premiumButton, title, textView4, textView5, textView6);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached only after a failed lookup; getResourceName turns the stored ID into a readable
      // name for the message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static CheckOutBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * With attachToParent true, parent must be non-null because addView is called on it. Inflating
    * with false and then adding the view by hand attaches it exactly once.
    */
   public static CheckOutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_check_out, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
