/*
 * Applies bold, italic and underline spans to an EditText range and reports which styles cover the
 * current selection. Each apply method builds a Spannable from the current text, attaches the
 * span, writes it back with setText and moves the cursor to the end of the range. Underline is
 * tracked by an UnderlineMarkerSpan laid beside the UnderlineSpan, and isUnderlineApplied and
 * removeUnderline depend on both being added and removed together.
 */
package com.velnemex.notas.utils;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.EditText;

public final class TextStylesKt {

    /**
     * The span is inclusive-exclusive: text inserted at its start takes the style, text inserted
     * at its end does not. Invalid ranges are swallowed.
     */
    public static final void applyBold(EditText edit, int start, int end) {
        try {
            Editable text = edit.getText();
            Spannable spannable = SpannableString.valueOf(text);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            edit.setText(spannable);
            edit.setSelection(end);
        } catch (Throwable th) {
            // Failures leave the text as it was
        }
    }

    /**
     * Same steps and span flags as applyBold, with an italic StyleSpan.
     */
    public static final void applyItalic(EditText edit, int start, int end) {
        try {
            Editable text = edit.getText();
            Spannable spannable = SpannableString.valueOf(text);
            spannable.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            edit.setText(spannable);
            edit.setSelection(end);
        } catch (Throwable th) {
            // Failures leave the text as it was
        }
    }

    public static final void applyUnderline(EditText edit, int start, int end) {
        try {
            Editable text = edit.getText();
            Spannable spannable = SpannableString.valueOf(text);
            // The marker gets the same range and flags, so both spans grow and shrink together as
            // the text is edited.
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Marker span used to detect underlined selections
            spannable.setSpan(new UnderlineMarkerSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            edit.setText(spannable);
            edit.setSelection(end);
        } catch (Throwable th) {
            // Failures leave the text as it was
        }
    }

    public static final boolean isBoldApplied(EditText edit) {
        Spanned text = edit.getText();
        // getSpans returns the spans overlapping the selection, and only a style exactly equal to
        // BOLD counts, so a BOLD_ITALIC span does not.
        StyleSpan[] styleSpans = text.getSpans(edit.getSelectionStart(), edit.getSelectionEnd(), StyleSpan.class);
        boolean applied = false;
        if (!(styleSpans.length == 0)) {
            for (StyleSpan it : styleSpans) {
                if (it.getStyle() == Typeface.BOLD) {
                    applied = true;
                }
            }
        }
        return applied;
    }

    public static final boolean isItalicApplied(EditText edit) {
        Spanned text = edit.getText();
        // Mirrors isBoldApplied with an exact match on ITALIC.
        StyleSpan[] styleSpans = text.getSpans(edit.getSelectionStart(), edit.getSelectionEnd(), StyleSpan.class);
        boolean applied = false;
        if (!(styleSpans.length == 0)) {
            for (StyleSpan it : styleSpans) {
                if (it.getStyle() == Typeface.ITALIC) {
                    applied = true;
                }
            }
        }
        return applied;
    }

    public static final boolean isUnderlineApplied(EditText edit) {
        Spanned text = edit.getText();
        // Only marker spans are checked, so an UnderlineSpan added by anything other than
        // applyUnderline does not count.
        UnderlineMarkerSpan[] markerSpans = text.getSpans(edit.getSelectionStart(), edit.getSelectionEnd(), UnderlineMarkerSpan.class);
        return !(markerSpans.length == 0);
    }

    public static final void removeUnderline(EditText edit, int start, int end) {
        try {
            Editable text = edit.getText();
            Spannable spannable = SpannableString.valueOf(text);

            // Spans are collected from the live text over the range and each overlapping span is
            // removed whole, e.g. an underline over 0–10 disappears entirely when removing 3–5.
            UnderlineSpan[] spansUnderline = edit.getText().getSpans(start, end, UnderlineSpan.class);

            UnderlineMarkerSpan[] markerSpans = edit.getText().getSpans(start, end, UnderlineMarkerSpan.class);

            if (start >= 0 && end >= 0) {

                for (UnderlineSpan s : spansUnderline) {
                    spannable.removeSpan(s);
                }

                for (UnderlineMarkerSpan s : markerSpans) {
                    spannable.removeSpan(s);
                }

                edit.setText(spannable);
                edit.setSelection(end);
            } else {

                // With a negative bound the collected spans are left in place; the text is set
                // again without moving the cursor.
                spannable.removeSpan(new UnderlineSpan());
                spannable.removeSpan(new UnderlineMarkerSpan());

                edit.setText(spannable);
            }
        } catch (Throwable th) {
            // Failures leave the text as it was
        }
    }
}
