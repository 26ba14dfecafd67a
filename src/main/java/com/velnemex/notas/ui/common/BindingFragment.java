/*
 * Base for plain fragments whose view comes from a generated view binding. The constructor takes
 * the binding's inflate function, onCreateView calls it and returns the root, and onDestroyView
 * drops the binding before calling the subclass hook onDestroyBinding.
 */
package com.velnemex.notas.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import kotlin.jvm.functions.Function3;

public abstract class BindingFragment<T extends ViewBinding> extends Fragment {
    private T binding;
    private final Function3<LayoutInflater, ViewGroup, Boolean, T> bindingInflater;

    public BindingFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends T> inflate) {
        bindingInflater = (Function3<LayoutInflater, ViewGroup, Boolean, T>) inflate;
    }

    public abstract void onDestroyBinding();

    /**
     * Throws NullPointerException outside the span from onCreateView to onDestroyView, because
     * binding is null there.
     */
    public final T getBinding() {
        return Objects.requireNonNull(binding);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = bindingInflater.invoke(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        this.binding = null;
        super.onDestroyView();
        // Runs after binding was nulled, so getBinding throws inside onDestroyBinding.
        onDestroyBinding();
    }
}
