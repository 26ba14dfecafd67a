/*
 * Callback contract the checklist adapter uses to report added, clicked, changed and moved items,
 * plus a static helper that calls onCheckItemAdded with arguments replaced according to a bit
 * mask.
 */
package com.velnemex.notas.ui.note.create;

import com.velnemex.notas.checklist.ChecklistItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CheckListListener {

    void onCheckItemAdded(@NotNull ChecklistItem item, @Nullable Integer position);

    void onCheckItemClicked(@NotNull ChecklistItem item);

    void onCheckItemChanged(@NotNull ChecklistItem item, int position, boolean notifyChange);

    void onItemMove(int from, int to);

    public final class CheckListListenerDefaults {
        // Fills in the default arguments of onCheckItemAdded
        public static void onCheckItemAddedWithDefaults(CheckListListener listener, ChecklistItem item, Integer position, int mask, Object marker) {
            // A non-null marker always throws. Otherwise bit 1 of mask swaps item for a new empty
            // unchecked one and bit 2 sets position to null; mask 2 keeps the given item and
            // passes no position.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onCheckItemAdded");
            } else {
                if ((mask & 1) != 0) {
                    item = new ChecklistItem("", false, true);
                }

                if ((mask & 2) != 0) {
                    position = null;
                }

                listener.onCheckItemAdded(item, position);
            }
        }
    }
}
