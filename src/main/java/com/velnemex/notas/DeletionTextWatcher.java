/*
 * Reports each text edit to subclasses along with whether it shortened the text, by recording the
 * length before the change and comparing it afterwards.
 */
package com.velnemex.notas;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

public abstract class DeletionTextWatcher
implements TextWatcher {
  private int previousLength;

  public abstract void onTextEdited(Editable editable, boolean deleted);

  @Override
  public void afterTextChanged(Editable editable) {
    Intrinsics.checkNotNullParameter(editable, "s");
    // This is true only if the text got shorter: replacing 5 of 10 characters with 2 gives 7 < 10,
    // so true, while a same-length replacement gives false.
    this.onTextEdited(editable, this.previousLength > editable.length());
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    Intrinsics.checkNotNullParameter(charSequence, "s");
    this.previousLength = charSequence.length();
  }
}
