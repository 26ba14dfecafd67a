package com.velnemex.notas.utils;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sealed-style outcome type: Loading, Success with data, or Failure with a throwable.
 */
public abstract class Result<R> {

    private Result() {
    }

    public static final class Loading extends Result {
        public static final Loading INSTANCE = new Loading();

        private Loading() {
            super();
        }
    }

    public static final class Success<T> extends Result<T> {
        private final T data;

        public Success(T t) {
            super();
            this.data = t;
        }

        public final T getData() {
            return data;
        }

        /**
         * Equal when the other object is a Success with equal data; null data equals null data.
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Success) {
                    Success success = (Success) obj;
                    if (Intrinsics.areEqual(this.data, success.data)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            T t = this.data;
            return t != null ? t.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Success(data=" + this.data + ")";
        }
    }

    public static final class Failure extends Result {
        private final Throwable exception;

        public Failure(Throwable th) {
            super();
            this.exception = th;
        }

        public final Throwable getException() {
            return exception;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Failure) {
                    Failure failure = (Failure) obj;
                    if (Intrinsics.areEqual(this.exception, failure.exception)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            Throwable th = this.exception;
            return th != null ? th.hashCode() : 0;
        }

        @Override
        public String toString() {
            // Prints as "Error" although the class is named Failure.
            return "Error(exception=" + this.exception + ")";
        }
    }

    /**
     * Covers all three subtypes in bracket form; Success and Failure override it with their own
     * parenthesised text.
     */
    @Override
    public String toString() {
        Object data;
        String str;
        if (this instanceof Success) {
            str = "Success[data=";
            data = ((Success) this).getData();
        } else if (this instanceof Failure) {
            str = "Error[exception=";
            data = ((Failure) this).getException();
        } else if (Intrinsics.areEqual(this, Loading.INSTANCE)) {
            return "Loading";
        } else {
            // Unreachable while the private constructor limits subclasses to the three nested
            // types.
            throw new NoWhenBranchMatchedException();
        }
        return str + data + ']';
    }
}
