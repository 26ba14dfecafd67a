package com.velnemex.notas.filter;

public interface SelectionListener {
    void onSelectionEnded();
    void onSelectionStarted();
}
