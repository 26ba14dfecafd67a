/*
 * Holds typed references to the views of the note editing screen, including a nested binding for
 * the formatting toolbar. inflate builds the layout and hands its root to bind, or callers bind a
 * root they already have. bind finds each child by ID, stops at the first one missing, and throws
 * an exception naming it. The root must be a CoordinatorLayout.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.velnemex.notas.R;
import com.velnemex.notas.ui.views.FixFocusErrorNestedScrollView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class CreateNoteBinding implements ViewBinding {
   public final AppBarLayout appBar;

   public final FrameLayout bannerAd;

   public final ConstraintLayout cardContainer;

   public final AppCompatEditText editTitle;

   public final FragmentContainerView noteCard;

   public final LinearLayout noteCardContainer;

   public final FixFocusErrorNestedScrollView noteScroll;

   /**
    * A binding object rather than a view, because the toolbar area has its own layout that
    * NoteFormatBinding resolves.
    */
   public final NoteFormatBinding noteToolbar;

   public final LinearProgressIndicator progressNote;

   private final CoordinatorLayout rootView;

   public final MaterialToolbar toolbar;

   private CreateNoteBinding(CoordinatorLayout rootView, AppBarLayout appBar, FrameLayout bannerAd, ConstraintLayout cardContainer, AppCompatEditText editTitle, FragmentContainerView noteCard, LinearLayout noteCardContainer, FixFocusErrorNestedScrollView noteScroll, NoteFormatBinding noteToolbar, LinearProgressIndicator progressNote, MaterialToolbar toolbar) {
      this.rootView = rootView;
      this.appBar = appBar;
      this.bannerAd = bannerAd;
      this.cardContainer = cardContainer;
      this.editTitle = editTitle;
      this.noteCard = noteCard;
      this.noteCardContainer = noteCardContainer;
      this.noteScroll = noteScroll;
      this.noteToolbar = noteToolbar;
      this.progressNote = progressNote;
      this.toolbar = toolbar;
   }

   /**
    * Looks up ten children in a fixed order and builds the binding only when all are present. The
    * noteToolbar child is found as a plain view and then handed to NoteFormatBinding.bind.
    */
   public static CreateNoteBinding bind(View view) {
      // Each lookup first stores its ID in id, so the final exception can name the view that was
      // not found.
      int id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout)view.findViewById(id);
      if (appBar != null) {
         id = R.id.bannerAd;
         FrameLayout bannerAd = (FrameLayout)view.findViewById(id);
         if (bannerAd != null) {
            id = R.id.cardContainer;
            ConstraintLayout cardContainer = (ConstraintLayout)view.findViewById(id);
            if (cardContainer != null) {
               id = R.id.editTitle;
               AppCompatEditText editTitle = (AppCompatEditText)view.findViewById(id);
               if (editTitle != null) {
                  id = R.id.noteCard;
                  FragmentContainerView noteCard = (FragmentContainerView)view.findViewById(id);
                  if (noteCard != null) {
                     id = R.id.noteCardContainer;
                     LinearLayout noteCardContainer = (LinearLayout)view.findViewById(id);
                     if (noteCardContainer != null) {
                        id = R.id.noteScroll;
                        // noteScroll must be the custom FixFocusErrorNestedScrollView type,
                        // otherwise this cast throws ClassCastException.
                        FixFocusErrorNestedScrollView noteScroll = (FixFocusErrorNestedScrollView)view.findViewById(id);
                        if (noteScroll != null) {
                           id = R.id.noteToolbar;
                           // Kept as a plain View, because only its nested binding is stored, not
                           // the view itself.
                           View noteToolbarView = view.findViewById(id);
                           if (noteToolbarView != null) {
                              // The nested bind runs before the remaining lookups, so it takes the
                              // found toolbar view as its root.
                              NoteFormatBinding noteToolbar = NoteFormatBinding.bind(noteToolbarView);
                              // The progress bar's resource ID uses an underscore, unlike the
                              // camel-case field name.
                              id = R.id.progress_note;
                              LinearProgressIndicator progressNote = (LinearProgressIndicator)view.findViewById(id);
                              if (progressNote != null) {
                                 id = R.id.toolbar;
                                 MaterialToolbar toolbar = (MaterialToolbar)view.findViewById(id);
                                 if (toolbar != null) {
                                    // The root is cast to CoordinatorLayout only here, after every
                                    // child has been found.
                                    return new CreateNoteBinding((CoordinatorLayout)view, appBar, bannerAd, cardContainer, editTitle, noteCard, noteCardContainer, noteScroll, noteToolbar, progressNote, toolbar);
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

      // Reached only when some lookup returned null; id still holds that lookup's ID.
      String resourceName = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   public static CreateNoteBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   /**
    * parent must be non-null when attachToParent is true. The view is inflated detached and then
    * added once by hand.
    */
   public static CreateNoteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_create_note, parent, false);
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
