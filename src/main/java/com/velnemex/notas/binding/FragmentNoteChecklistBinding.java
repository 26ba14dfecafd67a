/*
 * Binds the views of the R.layout.fragment_note_checklist layout to typed final fields: two
 * RecyclerViews, a button, a text view and a divider view. The FixFocusErrorNestedScrollView root
 * is held as both rootView and scrollView. inflate builds the tree and passes the root to bind,
 * and bind throws on the first child id it cannot find, so a returned instance has no null fields.
 */
package com.velnemex.notas.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.notas.R;
import com.velnemex.notas.ui.views.FixFocusErrorNestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

public final class FragmentNoteChecklistBinding implements ViewBinding {
  @NonNull
  private final FixFocusErrorNestedScrollView rootView;

  @NonNull
  public final MaterialButton addItem;

  @NonNull
  public final RecyclerView checkedRecyclerView;

  /**
   * Filled by bind with the root itself rather than a looked-up child, so it is the object getRoot
   * returns.
   */
  @NonNull
  public final FixFocusErrorNestedScrollView scrollView;

  @NonNull
  public final AppCompatTextView hideCheckedList;

  /**
   * Typed as plain View, so bind accepts any view class under R.id.recyclerViewCheckDivider; only
   * its absence makes bind throw.
   */
  @NonNull
  public final View recyclerViewCheckDivider;

  @NonNull
  public final RecyclerView uncheckedRecyclerView;

  private FragmentNoteChecklistBinding(@NonNull FixFocusErrorNestedScrollView rootView,
      @NonNull MaterialButton addItem, @NonNull RecyclerView checkedRecyclerView,
      @NonNull FixFocusErrorNestedScrollView scrollView, @NonNull AppCompatTextView hideCheckedList,
      @NonNull View recyclerViewCheckDivider, @NonNull RecyclerView uncheckedRecyclerView) {
    this.rootView = rootView;
    this.addItem = addItem;
    this.checkedRecyclerView = checkedRecyclerView;
    this.scrollView = scrollView;
    this.hideCheckedList = hideCheckedList;
    this.recyclerViewCheckDivider = recyclerViewCheckDivider;
    this.uncheckedRecyclerView = uncheckedRecyclerView;
  }

  @Override
  @NonNull
  public FixFocusErrorNestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // parent still lets the inflater build layout params for the root when attachment is skipped.
    View root = inflater.inflate(R.layout.fragment_note_checklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteChecklistBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    missingId: {
      id = R.id.addItem;
      MaterialButton addItem = rootView.findViewById(id);
      if (addItem == null) {
        break missingId;
      }

      id = R.id.checkedRecyclerView;
      RecyclerView checkedRecyclerView = rootView.findViewById(id);
      if (checkedRecyclerView == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a root of another type throws ClassCastException
      // only if addItem and checkedRecyclerView were both found first.
      FixFocusErrorNestedScrollView scrollView = (FixFocusErrorNestedScrollView) rootView;

      id = R.id.hideCheckedList;
      AppCompatTextView hideCheckedList = rootView.findViewById(id);
      if (hideCheckedList == null) {
        break missingId;
      }

      id = R.id.recyclerViewCheckDivider;
      View recyclerViewCheckDivider = rootView.findViewById(id);
      if (recyclerViewCheckDivider == null) {
        break missingId;
      }

      id = R.id.uncheckedRecyclerView;
      RecyclerView uncheckedRecyclerView = rootView.findViewById(id);
      if (uncheckedRecyclerView == null) {
        break missingId;
      }

      return new FragmentNoteChecklistBinding((FixFocusErrorNestedScrollView) rootView, addItem,
          checkedRecyclerView, scrollView, hideCheckedList, recyclerViewCheckDivider,
          uncheckedRecyclerView);
    }
    // Example: a layout without hideCheckedList passes the first three steps, breaks with id set
    // to R.id.hideCheckedList, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
