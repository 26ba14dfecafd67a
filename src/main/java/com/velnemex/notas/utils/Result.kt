package com.velnemex.notas.utils

/**
 * Sealed outcome type: Loading, Success with data, or Failure with a throwable.
 */
sealed class Result<out R> {

    /**
     * Result<Nothing> lets this single object stand for any Result<R>, because R is declared out.
     */
    object Loading : Result<Nothing>()

    /**
     * Equal when the other object is a Success with equal data; null data equals null data.
     */
    data class Success<out T>(val data: T) : Result<T>()

    data class Failure(val exception: Throwable) : Result<Nothing>() {
        // Prints as "Error" although the class is named Failure.
        override fun toString(): String = "Error(exception=$exception)"
    }

    /**
     * Covers all three subtypes in bracket form; Success and Failure override it with their own
     * parenthesised text.
     */
    override fun toString(): String {
        // The when is exhaustive over the sealed subtypes, so it needs no else branch, and a new
        // subtype won't compile until it is added here.
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Failure -> "Error[exception=$exception]"
            Loading -> "Loading"
        }
    }
}
