package com.velnemex.notas.cloud;

import com.velnemex.notas.utils.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend-style contract: each method takes a Continuation and returns its result through it,
 * wrapped in Result.
 */
public interface ImageStorage {

    /**
     * On success the Result carries a String for the uploaded image.
     */
    Object uploadImage(String localPath, Continuation<? super Result<String>> cont);

    Object deleteImage(String remotePath, Continuation<? super Result<Unit>> cont);
}
