/*
 * Shows a bottom sheet dialog with a themed overlay and gives the sheet a shaped, surface-coloured
 * background once it is fully expanded. onCreateDialog takes the dialog built by the superclass
 * and registers a state callback on its behavior. Each time that callback sees the expanded state,
 * it calls createBackground, which subclasses may override to supply their own drawable.
 */
package com.velnemex.notas.ui.common

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import androidx.core.view.ViewCompat

import com.velnemex.notas.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel

open class RoundedBottomSheet : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.ThemeOverlay_MyNotes_BottomSheetDialog

    /**
     * Clears the cached views of a subclass; called when its view is destroyed.
     */
    open fun clearViewCache() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // The cast relies on the superclass returning a BottomSheetDialog; any other dialog
            // type would throw a ClassCastException here.
            val behavior = (it as BottomSheetDialog).behavior
            behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                // onSlide has to be implemented, but no drag position is needed, so it is left
                // empty.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Apply the shaped background once the sheet is fully expanded
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        // A new drawable is built on every expansion, and requireContext inside
                        // createBackground throws if the fragment is no longer attached.
                        ViewCompat.setBackground(bottomSheet, createBackground())
                    }
                }
            })
        }
    }

    open fun createBackground(): MaterialShapeDrawable {
        // The shape is read from the style resource with a default style attribute of 0. Fill and
        // tint both use the surface colour, and elevation 8 lets the drawable draw its own shadow.
        return MaterialShapeDrawable(
            ShapeAppearanceModel.builder(
                requireContext(),
                0,
                R.style.ShapeAppearance_MyNotes_BottomSheet,
            ).build(),
        )
            .apply {
                fillColor = ContextCompat.getColorStateList(requireContext(), R.color.colorSurface)
                setTintList(ContextCompat.getColorStateList(requireContext(), R.color.colorSurface))
                elevation = 8f
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
