package com.velnemex.notas.filter;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderListener {
    void onHolderAction(RecyclerView.ViewHolder holder);
}
