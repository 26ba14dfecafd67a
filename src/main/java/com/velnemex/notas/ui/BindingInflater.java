package com.velnemex.notas.ui;

import android.view.LayoutInflater;

import com.velnemex.notas.databinding.ActivityCheckOutBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class BindingInflater extends FunctionReferenceImpl implements Function1<LayoutInflater, ActivityCheckOutBinding> {
    public static final BindingInflater INSTANCE = new BindingInflater();

    BindingInflater() {
        super(1, ActivityCheckOutBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/velnemex/notas/databinding/ActivityCheckOutBinding;", 0);
    }

    @Override
    public final ActivityCheckOutBinding invoke(LayoutInflater layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p1");

        return ActivityCheckOutBinding.inflate(layoutInflater);
    }
}
