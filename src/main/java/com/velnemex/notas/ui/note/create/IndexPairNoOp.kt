/*
 * A do-nothing (Int, Int) -> Unit callback for when an index pair is ignored.
 */
package com.velnemex.notas.ui.note.create

/**
 * מתעלם מזוג האינדקסים
 */
internal object IndexPairNoOp : (Int, Int) -> Unit {
    
    override fun invoke(first: Int, second: Int) {}
}
