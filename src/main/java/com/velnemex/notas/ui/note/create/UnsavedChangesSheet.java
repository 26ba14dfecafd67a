/*
 * Shows a confirmation view asking whether to discard unsaved changes, inflated through its
 * generated view binding. The discard button runs the listener set with setPositiveClickListener,
 * and the go-back button dismisses the sheet. The listener is read once in onViewCreated, so it
 * has to be set before the view is created to take effect.
 */
package com.velnemex.notas.ui.note.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnemex.notas.binding.BottomSheetUnsavedChangesBinding;
import com.velnemex.notas.ui.common.ViewBindingFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class UnsavedChangesSheet extends ViewBindingFragment<BottomSheetUnsavedChangesBinding> {
    private @Nullable HashMap viewCache;

    @Override
    public void clearViewCache() {
        HashMap cache = viewCache;
        if(cache != null) {
            cache.clear();
        }
    }

    private View.OnClickListener positiveClickListener;

    /**
     * Setting this after onViewCreated does not reach the button.
     */
    public final void setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public UnsavedChangesSheet() {
        super(UnsavedChangesInflater.INSTANCE);
    }



    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a listener the discard button gets no click handler.
        View.OnClickListener listener = positiveClickListener;
        if(listener != null) {
            getBinding().discardChanges.setOnClickListener(listener);
        }

        getBinding().goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
    }

    // Reference to the binding's inflate method
    static final class UnsavedChangesInflater extends FunctionReferenceImpl implements Function3 {
        /**
         * One shared instance, passed to the ViewBindingFragment constructor as the way to inflate
         * the binding.
         */
        public static final UnsavedChangesInflater INSTANCE = new UnsavedChangesInflater();

        UnsavedChangesInflater() {
            // Arity 3 matches invoke's three arguments; the strings name the binding's static
            // inflate method and its signature.
            super(3, BottomSheetUnsavedChangesBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/velnemex/notas/binding/BottomSheetUnsavedChangesBinding;", 0);
        }

        @NotNull
        public final BottomSheetUnsavedChangesBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
            return BottomSheetUnsavedChangesBinding.inflate(inflater, parent, attachToParent);
        }

        @Override
        public Object invoke(Object inflater, Object parent, Object attachToParent) {
            // Casts the untyped arguments and unboxes attachToParent, which throws if that
            // argument is null.
            return this.inflate((LayoutInflater)inflater, (ViewGroup)parent, ((Boolean)attachToParent).booleanValue());
        }
    }
}
