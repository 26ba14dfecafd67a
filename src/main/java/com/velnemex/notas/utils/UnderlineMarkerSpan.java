/*
 * Declares an empty final class with no fields or methods.
 */
package com.velnemex.notas.utils;

public final class UnderlineMarkerSpan {
}
