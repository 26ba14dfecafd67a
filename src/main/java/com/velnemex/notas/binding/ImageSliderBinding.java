/*
 * Holds typed references to the image slider screen: a ViewPager, its dots indicator and a
 * toolbar. inflate builds the layout and passes the root to bind, which checks that each of the
 * three children exists and throws an exception naming the first one that does not.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.velnemex.notas.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class ImageSliderBinding implements ViewBinding {
   public final DotsIndicator indicator;

   private final CoordinatorLayout rootView;

   public final MaterialToolbar toolbar;

   public final ViewPager viewPager;

   private ImageSliderBinding(CoordinatorLayout rootView, DotsIndicator indicator, MaterialToolbar toolbar, ViewPager viewPager) {
      this.rootView = rootView;
      this.indicator = indicator;
      this.toolbar = toolbar;
      this.viewPager = viewPager;
   }

   /**
    * Checks indicator, toolbar and viewPager in that order. If the toolbar is missing, for
    * example, id is left at R.id.toolbar and that name appears in the exception.
    */
   public static ImageSliderBinding bind(View view) {
      int id = R.id.indicator;
      DotsIndicator indicator = (DotsIndicator)view.findViewById(id);
      if (indicator != null) {
         id = R.id.toolbar;
         MaterialToolbar toolbar = (MaterialToolbar)view.findViewById(id);
         if (toolbar != null) {
            id = R.id.viewPager;
            ViewPager viewPager = (ViewPager)view.findViewById(id);
            if (viewPager != null) {
               // The root is cast to CoordinatorLayout here, so a root of another type throws
               // ClassCastException.
               return new ImageSliderBinding((CoordinatorLayout)view, indicator, toolbar, viewPager);
            }
         }
      }

      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static ImageSliderBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * parent must be non-null when attachToParent is true, since the view is added to it after
    * detached inflation.
    */
   public static ImageSliderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_image_slider, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public CoordinatorLayout getRoot() {
      return this.rootView;
   }
}
