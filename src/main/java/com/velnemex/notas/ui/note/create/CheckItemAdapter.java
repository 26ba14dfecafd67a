/*
 * Backs a RecyclerView of checklist rows, each an editable text field, a checkbox, a drag handle
 * and a remove icon, over a list of ChecklistItem objects that the adapter shares with its caller
 * and changes in place. onBindViewHolder first detaches a holder's listeners, writes the item's
 * text, checked state and focus request into the views, then reattaches the holder's prebuilt
 * listeners, so that its own setText and setChecked calls do not feed back into the list. Those
 * listeners write edits back into the item at the holder's adapter position and report adds,
 * changes and clicks to an optional CheckListListener. Drag starts go to the ViewHolderListener,
 * moves are only forwarded to the CheckListListener, and swipes remove items directly.
 */
package com.velnemex.notas.ui.note.create;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.velnemex.notas.DeletionTextWatcher;
import com.velnemex.notas.R;
import com.velnemex.notas.checklist.ChecklistItem;
import com.velnemex.notas.filter.NoteActionListener;
import com.velnemex.notas.filter.SelectionListener;
import com.velnemex.notas.filter.ViewHolderListener;
import com.google.android.material.checkbox.MaterialCheckBox;

import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CheckItemAdapter
        extends RecyclerView.Adapter<CheckItemAdapter.CheckItemHolder>
        implements NoteActionListener {

    /**
     * The same list instance passed to the constructor, not a copy; edits, inserts and swipes
     * change it directly, so the caller sees them.
     */
    private final @NotNull List<ChecklistItem> items;
    /**
     * Told to start a drag when the handle is pressed down.
     */
    private final @NotNull ViewHolderListener dragListener;
    /**
     * Receives adds, changes, clicks and moves; every use checks it for null first, so the adapter
     * works without one.
     */
    private @Nullable CheckListListener checkListListener;


    /**
     * Builds its four listeners once in the constructor; onBindViewHolder attaches them on each
     * bind and detachListeners removes them. As an inner class, each listener reaches the
     * adapter's items and finds its row through getAdapterPosition when the event fires, not when
     * the row was bound.
     */
    public final class CheckItemHolder extends RecyclerView.ViewHolder implements SelectionListener {

        private final @NotNull Context context;
        private final @NotNull AppCompatEditText textField;
        private final @NotNull MaterialCheckBox checkBox;
        private final @NotNull ImageView dragIcon;
        private final @NotNull ImageView removeIcon;


        /**
         * Kept as one instance per holder so removeTextChangedListener can remove exactly the
         * watcher that was added.
         */
        private final @NotNull DeletionTextWatcher textWatcher;
        private final @NotNull View.OnFocusChangeListener focusListener;
        private final @NotNull CompoundButton.OnCheckedChangeListener checkedListener;
        private final @NotNull View.OnClickListener clickListener;


        public CheckItemHolder(@NotNull View v, @NotNull Context context) {
            super(v);

            this.context = context;
            textField = v.findViewById(R.id.itemCheckText);
            checkBox = v.findViewById(R.id.itemCheckBox);
            dragIcon = v.findViewById(R.id.itemCheckDragIcon);
            removeIcon = v.findViewById(R.id.itemCheckRemoveIcon);

            textWatcher = new DeletionTextWatcher() {
                public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
                }
                @Override
                public void onTextEdited(@Nullable Editable editable, boolean deleted) {
                    // Once the list is empty, get would throw, so the edit is ignored.
                    if(items.isEmpty()) return;

                    items.get(getAdapterPosition()).setDescription(String.valueOf(editable));
                    getRemoveIcon().setVisibility(View.VISIBLE);
                    if (editable != null && editable.toString().contains("\n")) {
                        // Every newline is removed, including ones pasted into the middle of the
                        // text.
                        getTextField().setText(editable.toString().replace("\n", ""));

                        CheckListListener listener = getCheckListListener();
                        if (listener != null) {
                            ChecklistItem newItem = new ChecklistItem("", items.get(getAdapterPosition()).getChecked(), true);
                            // Mask 2 makes the position null, so the listener receives the new
                            // item with no position.
                            CheckListListener.CheckListListenerDefaults.onCheckItemAddedWithDefaults(listener, newItem, null, 2, null);

                        }
                        getRemoveIcon().setVisibility(View.GONE);
                    }
                }
            };

            // The remove icon shows only while the field has focus; losing focus writes the row
            // back through saveItem.
            focusListener = new View.OnFocusChangeListener() {
                public final void onFocusChange(View view, boolean gained) {
                    getRemoveIcon().setVisibility(gained ? View.VISIBLE : View.GONE);

                    if (!gained) {
                        saveItem();
                    }
                }
            };

            // Ticking strikes the text through and saves, so the stored checked flag follows the
            // box.
            checkedListener = new CompoundButton.OnCheckedChangeListener() {
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    setStrikeThrough(getTextField(), isChecked);
                    saveItem();
                }
            };

            // Attached to the remove icon. It detaches the row's listeners first so that clearing
            // focus below does not run focusListener's saveItem, then clears focus on itemView and
            // every descendant, then reports the item to onCheckItemClicked.
            clickListener = new View.OnClickListener() {
                public final void onClick(View it) {
                    detachListeners();
                    try {
                        AnkoInternals.INSTANCE.applyRecursively(itemView, (Function1<View, Unit>) child -> {
                            child.clearFocus();
                            return Unit.INSTANCE;
                        });
                    } catch (Throwable ignored) {
                        // failures while clearing focus are ignored
                    }

                    CheckListListener listener = getCheckListListener();
                    if (listener != null) {
                        listener.onCheckItemClicked(items.get(getAdapterPosition()));
                    }

                }
            };

        }

        /**
         * Copies the field text and checkbox state into the item for this row, clears its focus
         * request and reports it with notifyChange false. With a position of -1, as for a holder
         * no longer bound to a row, or with an empty list, it does nothing.
         */
        private final void saveItem() {
            if(getAdapterPosition() >= 0 && !items.isEmpty()) {
                ChecklistItem item = items.get(getAdapterPosition());
                item.setDescription(String.valueOf(textField.getText()));
                item.setChecked(checkBox.isChecked());
                item.setNeedsFocus(false);

                CheckListListener listener = getCheckListListener();
                if(listener != null) {
                    listener.onCheckItemChanged(item, getAdapterPosition(), false);
                }
            }
        }

        @Override
        public void onItemCleared() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {

        }

        /**
         * Removes the focus, text, checked and click listeners so that setting the views does not
         * write into items; the drag icon's touch listener stays and is replaced on the next bind.
         */
        public final void detachListeners() {
            textField.setOnFocusChangeListener(null);
            textField.removeTextChangedListener(textWatcher);
            checkBox.setOnCheckedChangeListener(null);
            removeIcon.setOnClickListener(null);
        }

        public final @NotNull MaterialCheckBox getCheckBox() {
            return checkBox;
        }

        public final @NotNull ImageView getDragIcon() {
            return dragIcon;
        }

        public final @NotNull AppCompatEditText getTextField() {
            return textField;
        }

        public final @NotNull View.OnFocusChangeListener getFocusListener() {
            return focusListener;
        }

        public final @NotNull CompoundButton.OnCheckedChangeListener getCheckedListener() {
            return checkedListener;
        }

        public final @NotNull View.OnClickListener getClickListener() {
            return clickListener;
        }

        public final @NotNull ImageView getRemoveIcon() {
            return removeIcon;
        }

        public final @NotNull DeletionTextWatcher getTextWatcher() {
            return textWatcher;
        }
    }

    /**
     * Only the strike-through bit changes; every other paint flag, such as antialiasing, is kept.
     */
    private final void setStrikeThrough(TextView textView, boolean strikeThrough) {
        int paintFlags = strikeThrough ? textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG :
                textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG;
        textView.setPaintFlags(paintFlags);


    }

    /**
     * A pos of 0 or more inserts there, anything below appends; either way the exact index is
     * notified so only that row animates in. Example: with three items, pos -1 adds at index 3 and
     * notifies index 3. A pos past the list size makes List.add throw.
     */
    public final void insertItem(@NotNull ChecklistItem item, int pos) {
        if (pos > -1) {
            items.add(pos, item);
            super.notifyItemInserted(pos);
        } else {
            items.add(item);
            super.notifyItemInserted(items.size() - 1);
        }
    }

    /**
     * When bit 2 of mask is set, pos becomes -1 so the item is appended; marker is not read.
     */
    public static void insertItemWithDefaults(CheckItemAdapter adapter, ChecklistItem item, int pos, int mask, Object marker) {
        if ((mask & 2) != 0) {
            pos = -1;
        }
        adapter.insertItem(item, pos);
    }

    public final @NotNull List<ChecklistItem> getItems() {
        return items;
    }

    public final @Nullable CheckListListener getCheckListListener() {
        return checkListListener;
    }

    @NotNull
    @Override
    public CheckItemHolder onCreateViewHolder(@NotNull ViewGroup parent,
                                              int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_item_check, parent, false);
        return new CheckItemHolder(v, parent.getContext());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final CheckItemHolder holder,
                                 int position) {
        final ChecklistItem item = this.items.get(holder.getAdapterPosition());
        String description = item.getDescription();
        final boolean isChecked = item.getChecked();
        final boolean mustFocus = item.getNeedsFocus();
        // Detaching first keeps setText and setChecked below from running this holder's watcher
        // and checked listener against the row.
        holder.detachListeners();
        final AppCompatEditText field = holder.getTextField();
        setStrikeThrough(field, isChecked);
        field.setText(description);

        ImageView icon = holder.getDragIcon();
        // INVISIBLE rather than GONE keeps the handle's space, so checked rows keep their text in
        // the same place.
        if(isChecked){
            icon.setVisibility(View.INVISIBLE);
        } else{
            icon.setVisibility(View.VISIBLE);
        }

        // The cursor goes to the end of the text; failures here are swallowed so binding
        // continues.
        if (mustFocus) {
            try {
                field.requestFocus();
                holder.getRemoveIcon().setVisibility(View.VISIBLE);
                Editable text = field.getText();
                field.setSelection(text != null ? text.length() : 0);
            } catch (Throwable ignored) {
                // focusing is best effort
            }
        }

        // Listeners are attached only after the text and focus are set, so requestFocus above does
        // not run focusListener for this field.
        field.setOnFocusChangeListener(holder.getFocusListener());
        field.addTextChangedListener(holder.getTextWatcher());
        // Clears the request so a later rebind of the same row does not take focus again.
        items.get(holder.getAdapterPosition()).setNeedsFocus(false);

        final MaterialCheckBox check = holder.getCheckBox();
        // Set before the listener is attached, so binding does not trigger saveItem.
        check.setChecked(isChecked);
        check.setOnCheckedChangeListener(holder.getCheckedListener());
        holder.getRemoveIcon().setOnClickListener(holder.getClickListener());
        // A new touch listener each bind; a press starts a drag for this holder, and returning
        // false lets the event reach other handlers.
        holder.getDragIcon().setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }

                return false;
            }
        });
    }

    /**
     * Drops the checked, text and focus listeners when the row is recycled so its views cannot
     * write into items; the click and touch listeners stay until the next bind replaces them.
     */
    @Override
    public void onViewRecycled(@NotNull CheckItemHolder holder) {
        super.onViewRecycled(holder);
        holder.getCheckBox().setOnCheckedChangeListener(null);
        holder.getTextField().removeTextChangedListener(holder.getTextWatcher());
        holder.getTextField().setOnFocusChangeListener(null);
    }

    public final void setCheckListListener(@Nullable CheckListListener listener) {
        this.checkListListener = listener;
    }

    /**
     * Removes the item and animates its row out; no CheckListListener is told.
     */
    @Override
    public void onItemSwiped(int position) {
        if(items.isEmpty()) return;

        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Only forwards the move; neither items nor the rows are reordered here.
     */
    @Override
    public void onItemMoved(int from, int to) {
        CheckListListener listener = getCheckListListener();
        if(listener != null) {
            listener.onItemMove(from, to);
        }
    }

    public CheckItemAdapter(@NotNull List<ChecklistItem> dataSet,
                            @NotNull ViewHolderListener onStartDragListener) {
        super();

        items = dataSet;
        dragListener = onStartDragListener;
    }
}
