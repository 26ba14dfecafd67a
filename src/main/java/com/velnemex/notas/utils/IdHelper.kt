package com.velnemex.notas.utils

import java.util.UUID

/**
 * Ids for notes created while offline.
 */
object IdHelper {
    /**
     * Always 32 lowercase hex characters: a random UUID with its four dashes removed.
     */
    fun generateId(): String = UUID.randomUUID().toString().replace("-", "")
}
