/*
 * Blocks touch input from reaching a RecyclerView's rows.
 */
package com.velnemex.notas.ui.note.create

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * מונע נגיעות ב-RecyclerView
 */
class DisallowTouchInterceptor : RecyclerView.SimpleOnItemTouchListener() {
    /**
     * Returning true claims every gesture, so child views never receive it.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        return true
    }
}
