/*
 * Reports soft-keyboard open and close changes for an activity to a Boolean callback, with true
 * meaning open. The constructor reports the current state at once, registers for the activity's
 * lifecycle and adds a global layout listener to the root view. That listener compares each layout
 * pass with the last seen state and calls back only on a change. On pause the listener is removed,
 * and nothing adds it back, so the instance falls silent afterwards.
 */
package com.velnemex.notas.utils;

import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.velnemex.notas.ExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class KeyboardEventListener implements LifecycleObserver {
    
    private final AppCompatActivity activity;
    private final Function1<Boolean, Unit> callback;
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public KeyboardEventListener(AppCompatActivity activity, Function1<? super Boolean, Unit> callback) {
        super();
        this.activity = activity;
        this.callback = (Function1<Boolean, Unit>) callback;
        this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastKeyboardOpen;

            {
                // Seeded with the same state the constructor reports, so the first layout pass
                // does not repeat it.
                this.lastKeyboardOpen = ExtensionsKt.isKeyboardOpen(KeyboardEventListener.this.activity);
            }

            @Override
            public void onGlobalLayout() {
                boolean isOpen = ExtensionsKt.isKeyboardOpen(KeyboardEventListener.this.activity);
                if(isOpen != lastKeyboardOpen) {
                    notifyCallback(isOpen);
                    lastKeyboardOpen = isOpen;
                }

            }
        };
        this.notifyCallback(ExtensionsKt.isKeyboardOpen(activity));
        activity.getLifecycle().addObserver(this);
        this.addLayoutListener();
    }

    /**
     * Calls back with true when open and false otherwise.
     */
    private final void notifyCallback(boolean isOpen) {
        if(isOpen)
        {
            callback.invoke(true);
        }
        else if(isOpen){
            return;
        }
        else {
            callback.invoke(false);
        }
    }
    private final void addLayoutListener() {
        ExtensionsKt.getRootView(activity).getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private final void removeLayoutListener() {
        ExtensionsKt.getRootView(activity).getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onLifecyclePause() {
        removeLayoutListener();
    }
}
