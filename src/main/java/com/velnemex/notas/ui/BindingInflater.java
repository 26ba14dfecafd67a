/*
 * Kotlin function reference to CheckOutBinding.inflate. CheckOutActivity passes it to its
 * ViewBindingActivity base so the base can build the binding from a LayoutInflater.
 */
package com.velnemex.notas.ui;

import android.view.LayoutInflater;

import com.velnemex.notas.binding.CheckOutBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

final class BindingInflater extends FunctionReferenceImpl implements Function1 {
    public static final BindingInflater INSTANCE = new BindingInflater();

    BindingInflater() {
        // The arguments describe the reference: arity 1, owner class, method name, JVM signature
        // and flags 0. Kotlin uses them for reflection and equality.
        super(1, CheckOutBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/velnemex/notas/binding/CheckOutBinding;", 0);
    }

    @Override
    public final CheckOutBinding invoke(Object layoutInflater) {
        Intrinsics.checkNotNullParameter(layoutInflater, "p1");

        // The argument is cast without a check, so any object other than a LayoutInflater throws
        // ClassCastException.
        return CheckOutBinding.inflate((LayoutInflater) layoutInflater);
    }
}
