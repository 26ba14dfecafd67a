/*
 * Turns a checklist into plain text with one line per item, using each item's own toString.
 */
package com.velnemex.notas.checklist;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoteListKt {

    /**
     * A null list yields an empty result rather than throwing.
     */
    public static final String stringContent(Iterable<ChecklistItem> list) {
        if (list == null) {
            return "";
        }
        // One item per line; prefix, postfix, limit and truncation keep joinToString's defaults
        return CollectionsKt.joinToString(list, "\n", "", "", -1, "...", NoteTextMapper.INSTANCE);
    }

    /**
     * Single shared mapper that converts each item to text with its toString.
     */
    static final class NoteTextMapper extends Lambda<CharSequence> implements Function1<ChecklistItem, CharSequence> {
        public static final NoteTextMapper INSTANCE = new NoteTextMapper();

        NoteTextMapper() {
            // The 1 passed to Lambda is the arity, matching Function1's single argument.
            super(1);
        }

        @Override
        public final CharSequence invoke(ChecklistItem item) {
            return item.toString();
        }
    }
}
