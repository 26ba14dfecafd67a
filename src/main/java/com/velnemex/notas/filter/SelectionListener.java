/*
 * Callback pair signalling that a list item became selected and that the selection was cleared.
 */
package com.velnemex.notas.filter;

public interface SelectionListener {
    void onItemSelected();
    void onItemCleared();
}
