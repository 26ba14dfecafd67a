package com.velnemex.notas.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView for the editor, whose checklist rows are recycled or removed while they hold
 * the focus: scrolling to a focused child that is no longer a descendant, on a focus request or a
 * size change, throws "parameter must be a descendant of this view", which is ignored here.
 */
public class FixFocusErrorNestedScrollView extends NestedScrollView {

    /**
     * The three constructors match View's, so the view can be built from code or inflated from
     * XML, with or without a default style attribute.
     */
    public FixFocusErrorNestedScrollView(Context context) {
        super(context);
    }

    public FixFocusErrorNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixFocusErrorNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        try {
            // Only IllegalArgumentException is caught, so other failures still propagate. After a
            // catch, the rest of the parent's handling is skipped for this request.
            super.requestChildFocus(child, focused);
        } catch (IllegalArgumentException ignored) {
            // the focused view left the hierarchy before the scroll to it
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            // A catch here abandons the whole parent onSizeChanged, not just the scroll to the
            // focused row.
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (IllegalArgumentException ignored) {
            // the focused row left the hierarchy before the size change
        }
    }
}
