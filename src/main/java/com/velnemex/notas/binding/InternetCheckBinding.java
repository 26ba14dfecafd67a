/*
 * Holds typed references to the connectivity check screen: a Lottie animation with its container,
 * a normal layout, and close and try-again buttons. inflate creates the layout and passes the root
 * to bind. bind finds the five children by ID and fails on the first one missing, naming it in the
 * exception. The root must be a ConstraintLayout.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velnemex.notas.R;
import com.google.android.material.button.MaterialButton;

public final class InternetCheckBinding implements ViewBinding {
   public final LottieAnimationView animation;

   public final FrameLayout animationLayout;

   private final ConstraintLayout rootView;

   public final MaterialButton closeButton;

   public final ConstraintLayout normalLayout;

   public final MaterialButton tryAgain;

   private InternetCheckBinding(ConstraintLayout rootView, LottieAnimationView animation, FrameLayout animationLayout, MaterialButton closeButton, ConstraintLayout normalLayout, MaterialButton tryAgain) {
      this.rootView = rootView;
      this.animation = animation;
      this.animationLayout = animationLayout;
      this.closeButton = closeButton;
      this.normalLayout = normalLayout;
      this.tryAgain = tryAgain;
   }

   /**
    * Looks up the five children in a fixed order, nesting each lookup inside the previous success.
    * The binding is built only when all five exist.
    */
   public static InternetCheckBinding bind(View view) {
      // id tracks the current lookup, so when a check fails the exception below reports that
      // view's resource name.
      int id = R.id.animation;
      LottieAnimationView animation = (LottieAnimationView)view.findViewById(id);
      if (animation != null) {
         id = R.id.animationLayout;
         FrameLayout animationLayout = (FrameLayout)view.findViewById(id);
         if (animationLayout != null) {
            id = R.id.closeButton;
            MaterialButton closeButton = (MaterialButton)view.findViewById(id);
            if (closeButton != null) {
               id = R.id.normalLayout;
               ConstraintLayout normalLayout = (ConstraintLayout)view.findViewById(id);
               if (normalLayout != null) {
                  id = R.id.tryAgain;
                  MaterialButton tryAgain = (MaterialButton)view.findViewById(id);
                  if (tryAgain != null) {
                     // Casting the root happens only after all children were found; a root of
                     // another type throws ClassCastException.
                     return new InternetCheckBinding((ConstraintLayout)view, animation, animationLayout, closeButton, normalLayout, tryAgain);
                  }
               }
            }
         }
      }

      // Runs only after a null lookup, turning the stored ID into its resource name for the
      // message.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static InternetCheckBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * parent must be non-null when attachToParent is true. Inflating detached and then calling
    * addView attaches the view once.
    */
   public static InternetCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_internet_check, parent, false);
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
