/*
 * Wraps androidx pools so that acquire never returns null: when the pool is empty, a factory
 * builds the object. A resetter runs on each object as it is released. threadSafe and
 * threadSafeList build a SynchronizedPool of the given capacity and wrap it in FactoryPool, which
 * takes pooled objects or creates them on acquire, and resets them and offers them back on
 * release. For Poolable objects, the StateVerifier is marked not recycled on acquire and recycled
 * on release.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    /**
     * One no-op instance serves every type through the unchecked cast in emptyResetter; the cast
     * holds because reset never touches its argument.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
        }
    };

    /**
     * Only for types implementing Poolable. Objects are not reset on release, only passed to
     * getVerifier().setRecycled(true) by FactoryPool.release.
     */
    private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory) {
        return build(pool, factory, emptyResetter());
    }

    private static <T> Pools.Pool<T> build(
            Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> emptyResetter() {
        return (Resetter<T>) EMPTY_RESETTER;
    }

    public static <T extends Poolable> Pools.Pool<T> threadSafe(
            int size, Factory<T> factory) {
        // SynchronizedPool locks acquire and release, so the pool can be shared across threads.
        // size must be positive, or the pool's constructor throws IllegalArgumentException. Once
        // size objects are held, a further release returns false and the object is dropped;
        // releasing an object that is already pooled throws IllegalStateException.
        return build(new Pools.SynchronizedPool<T>(size), factory);
    }

    public interface Poolable {
        StateVerifier getVerifier();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    public interface Factory<T> {
        T create();
    }

    /**
     * Calls getVerifier().setRecycled(false) on objects implementing Poolable when handing them
     * out, and getVerifier().setRecycled(true) when taking them back.
     */
    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pools.Pool<T> pool;

        FactoryPool(Pools.Pool<T> pool, Factory<T> factory,
                   Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T acquire() {
            T result = pool.acquire();
            // pool.acquire() returning null means the pool is empty, so the factory builds a new
            // object.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }
            // New and pooled objects are both marked here, so a freshly created object also starts
            // out as not recycled.
            if (result instanceof Poolable) {
                ((Poolable) result).getVerifier().setRecycled(false);
            }
            return result;
        }

        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getVerifier().setRecycled(true);
            }
            // The resetter runs before pool.release, so any object the pool keeps is already
            // reset. The return value is pool.release's result.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    /**
     * Default capacity of 20 lists.
     */
    public static <T> Pools.Pool<List<T>> threadSafeList() {
        return threadSafeList(20);
    }

    public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
        return build(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Cleared on release, so the next acquire gets an empty list;
                        // ArrayList.clear keeps the capacity the list has grown to.
                        object.clear();
                    }
                });
    }
}
