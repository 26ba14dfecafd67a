/*
 * Zero-argument initializer that resolves FirebaseAuth from the Koin container reached through the
 * given ComponentCallbacks, passing on the qualifier and parameter supplier. ProfileActivity wraps
 * it in a synchronized Lazy with both set to null, so the lookup runs on first use.
 */
package com.velnemex.notas.ui;

import android.content.ComponentCallbacks;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.qualifier.Qualifier;

public final class FirebaseAuthLazyInit extends Lambda implements Function0 {
   final ComponentCallbacks callbacks;
   final Qualifier qualifier;
   final Function0 parameters;

   public FirebaseAuthLazyInit(ComponentCallbacks callbacks, Qualifier qualifier, Function0 parameters) {
      super(0);
      this.callbacks = callbacks;
      this.qualifier = qualifier;
      this.parameters = parameters;
   }

   @Override
   public final Object invoke() {
      // Reflection turns the Java class into the KClass that Koin uses as the lookup key.
      return ComponentCallbackExtKt.getKoin(this.callbacks).get(Reflection.getOrCreateKotlinClass(FirebaseAuth.class), this.qualifier, this.parameters);
   }
}
