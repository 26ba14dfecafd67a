/*
 * RoundedBottomSheet base that inflates its view binding in onCreateView and returns the binding
 * root. In onViewCreated it gives that root the background from createBackground. onDestroyView
 * drops the binding first and then calls clearViewCache, so getBinding throws whenever the view
 * does not exist.
 */
package com.velnemex.notas.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import kotlin.jvm.functions.Function3;

public abstract class ViewBindingFragment<T extends ViewBinding> extends RoundedBottomSheet {

    private final Function3<LayoutInflater, ViewGroup, Boolean, T> bindingInflater;
    private T binding;

    public ViewBindingFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends T> inflate) {
        bindingInflater = (Function3<LayoutInflater, ViewGroup, Boolean, T>) inflate;
    }

    public final T getBinding() {
        return Objects.requireNonNull(binding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the root to the fragment framework, which adds the
        // returned view itself; container may be null here.
        binding = bindingInflater.invoke(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View root = getBinding().getRoot();

        // Applied after super.onViewCreated, so this background replaces any background the layout
        // set on the root.
        root.setBackground(createBackground());
    }
}
