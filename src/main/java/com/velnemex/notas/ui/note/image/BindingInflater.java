/*
 * Wraps FragmentImageTouchBinding's static inflate method as a three-argument Kotlin function
 * object, so a generic binding fragment can create this binding without knowing its type. invoke
 * casts the untyped arguments and forwards them to inflate.
 */
package com.velnemex.notas.ui.note.image;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnemex.notas.binding.FragmentImageTouchBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class BindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final BindingInflater INSTANCE = new BindingInflater();

    BindingInflater() {
        // Arity, owner class, method name and JVM signature describe the referenced inflate method
        // to the Kotlin runtime.
        super(3, FragmentImageTouchBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/velnemex/notas/binding/FragmentImageTouchBinding;", 0);
    }

    @Override
    public Object invoke(Object inflater, Object parent, Object attachToParent) {
        return this.inflate(
            (LayoutInflater) inflater,
            (ViewGroup) parent,
            (Boolean) attachToParent);
    }

    public final FragmentImageTouchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return FragmentImageTouchBinding.inflate(inflater, parent, attachToParent);
    }
}
