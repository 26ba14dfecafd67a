package com.velnemex.notas.ui.note.create;

import android.view.LayoutInflater;

import com.velnemex.notas.binding.CreateNoteBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

// Function reference to CreateNoteBinding.inflate, handed to the base activity.
final class CreateNoteActivity$InflateBinding extends FunctionReferenceImpl
        implements Function1 {
    /**
     * A single shared instance is enough because the reference holds no state.
     */
    public static final CreateNoteActivity$InflateBinding INSTANCE = new CreateNoteActivity$InflateBinding();

    CreateNoteActivity$InflateBinding() {
        // The name and signature must match CreateNoteBinding.inflate, or Kotlin
        // reflection on this reference reports the wrong method.
        super(1, CreateNoteBinding.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;)Lcom/velnemex/notas/binding/CreateNoteBinding;", 0);
    }

    @Override
    public final CreateNoteBinding invoke(Object inflater) {
        // Inflates the layout without a parent; the base activity decides where the root view
        // goes.
        return CreateNoteBinding.inflate((LayoutInflater) inflater);
    }
}
