/*
 * Callback asking the receiver to start dragging the given RecyclerView row.
 */
package com.velnemex.notas.filter;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderListener {
    void onStartDrag(RecyclerView.ViewHolder holder);
}
