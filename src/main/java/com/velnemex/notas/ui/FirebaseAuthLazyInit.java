package com.velnemex.notas.ui;

import android.content.ComponentCallbacks;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

/**
 * Resolves FirebaseAuth from the Koin container of the given component each time it is invoked.
 */
public final class FirebaseAuthLazyInit extends Lambda implements Function0 {
   final ComponentCallbacks $this_inject;
   final Qualifier $qualifier;
   final Function0 $parameters;

   public FirebaseAuthLazyInit(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.$this_inject = callbacks;
      this.$qualifier = qualifier;
      this.$parameters = parameters;
   }

   @Override
   public final Object invoke() {
      ComponentCallbacks $this$inject$iv = this.$this_inject;
      Qualifier qualifier$iv = this.$qualifier;
      Function0 parameters$iv = this.$parameters;
      // A null qualifier and null parameters request the default FirebaseAuth binding.
      return ComponentCallbackExtKt.getKoin($this$inject$iv).get(Reflection.getOrCreateKotlinClass(FirebaseAuth.class), qualifier$iv, parameters$iv);
   }
}
