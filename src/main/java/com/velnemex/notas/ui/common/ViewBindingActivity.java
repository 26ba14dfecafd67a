/*
 * Base activity that inflates a view binding from the supplied function in onCreate and makes its
 * root the content view. It also offers FirebaseAnalytics, resolved from Koin through a
 * synchronized Lazy. The binding reference is cleared in onDestroy, after which getBinding throws.
 */
package com.velnemex.notas.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function1;

public abstract class ViewBindingActivity<T extends ViewBinding> extends AppCompatActivity {

    private final Function1<LayoutInflater, T> bindingInflater;
    /**
     * AnalyticsLazy runs only on the first getAnalytics call, so creating the activity never
     * touches Koin; SYNCHRONIZED makes concurrent first calls share one lookup and one result.
     */
    private final Lazy analyticsLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new AnalyticsLazy(this, null, null));
    private T binding;

    public ViewBindingActivity(Function1<? super LayoutInflater, ? extends T> inflater) {
        bindingInflater = (Function1<LayoutInflater, T>) inflater;
    }

    protected final FirebaseAnalytics getAnalytics() {
        return (FirebaseAnalytics) analyticsLazy.getValue();
    }

    public final T getBinding() {
        return Objects.requireNonNull(binding);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = bindingInflater.invoke(getLayoutInflater());
        setContentView(getBinding().getRoot());
    }

    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
    }
}
