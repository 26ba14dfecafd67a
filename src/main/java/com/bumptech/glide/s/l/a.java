package com.bumptech.glide.s.l;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class a {
    private static final g_2<Object> a = new g_2<Object>() {
        @Override
        public void a(Object object) {
        }
    };

    /**
     * Only for types implementing f_2. Objects are not reset on release, only passed to
     * f().b(true) by e_2.a.
     */
    private static <T extends f_2> c.h.l.e_2<T> a(c.h.l.e_2<T> pool, d_2<T> factory) {
        return b(pool, factory, c());
    }

    private static <T> c.h.l.e_2<T> b(
            c.h.l.e_2<T> pool, d_2<T> factory, g_2<T> resetter) {
        return new e_2<>(pool, factory, resetter);
    }

    /**
     * The cast is unchecked, but the shared instance ignores its argument, so one object serves
     * every T.
     */
    @SuppressWarnings("unchecked")
    private static <T> g_2<T> c() {
        return (g_2<T>) a;
    }

    public static <T extends f_2> c.h.l.e_2<T> d(
            int size, d_2<T> factory) {
        return a(new c.h.l.g_2<T>(size), factory);
    }

    public interface f_2 {
        c_2 f();
    }

    public interface g_2<T> {
        void a(T object);
    }

    public interface d_2<T> {
        T a();
    }

    /**
     * Calls f().b(false) on objects implementing f_2 when handing them out, and f().b(true) when
     * taking them back.
     */
    private static final class e_2<T> implements c.h.l.e_2<T> {
        private final d_2<T> a;
        private final g_2<T> b;
        private final c.h.l.e_2<T> c;

        e_2(c.h.l.e_2<T> pool, d_2<T> factory,
                   g_2<T> resetter) {
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T b() {
            T result = c.b();
            // c.b() returning null means the pool is empty, so the factory builds a new object.
            if (result == null) {
                result = a.a();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            if (result instanceof f_2) {
                ((f_2) result).f().b(false);
            }
            return result;
        }

        @Override
        public boolean a(T instance) {
            if (instance instanceof f_2) {
                ((f_2) instance).f().b(true);
            }
            // The resetter runs before c.a, so any object the pool keeps is already reset. The
            // return value is c.a's result.
            b.a(instance);
            return c.a(instance);
        }
    }

    public static <T> c.h.l.e_2<List<T>> e() {
        // The default capacity is 20.
        return f(20);
    }

    public static <T> c.h.l.e_2<List<T>> f(int p) {
        return b(
                new c.h.l.g_2<List<T>>(p),
                new d_2<List<T>>() {
                    @Override
                    public List<T> a() {
                        return new ArrayList();
                    }
                },
                new g_2<List<T>>() {
                    @Override
                    public void a(List<T> object) {
                        // Lists are emptied on release, so a list taken from this pool is empty
                        // unless the caller has filled it.
                        object.clear();
                    }
                });
    }
}
