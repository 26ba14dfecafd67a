/*
 * Wraps ModalBottomSheetBinding.inflate as a three-argument function object, so ModalBottomSheet
 * can hand it to the ViewBindingFragment constructor. The single INSTANCE is shared; invoke
 * unboxes the untyped arguments and forwards them to the static inflate.
 */
package com.velnemex.notas.ui.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.velnemex.notas.binding.ModalBottomSheetBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ModalBottomSheetInflater extends FunctionReferenceImpl implements Function3 {
    public static final ModalBottomSheetInflater INSTANCE = new ModalBottomSheetInflater();

    ModalBottomSheetInflater() {
        // Arity, owner class, method name and JVM descriptor are metadata for Kotlin
        // function-reference reflection and equality; the actual call goes through invoke.
        super(3, ModalBottomSheetBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/velnemex/notas/binding/ModalBottomSheetBinding;", 0);
    }

    @Override
    public Object invoke(Object inflater, Object parent, Object attachToParent) {
        // A null attachToParent would throw on unboxing; ViewBindingFragment always passes false.
        return inflateBinding((LayoutInflater) inflater, (ViewGroup) parent, ((Boolean) attachToParent).booleanValue());
    }

    public final ModalBottomSheetBinding inflateBinding(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return ModalBottomSheetBinding.inflate(inflater, parent, attachToParent);
    }
}
