package com.quadaren.mobiledriver.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List cell with two children: the first is the unfolded content, the second the folded title.
 * Folded, only the title shows; unfolded, only the content.
 */
public class FoldingCell extends FrameLayout {

    /**
     * Holds the state set by the last fold or unfold call.
     */
    private boolean unfolded;

    public FoldingCell(Context context) {
        super(context);
    }

    public FoldingCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cell starts folded once its children exist. It needs at least two children, or
        // getChildAt returns null and this call fails.
        fold(true);
    }

    public boolean isUnfolded() {
        return unfolded;
    }

    /** skipAnimation: the cell has no animation, so the change is always immediate. */
    public void fold(boolean skipAnimation) {
        unfolded = false;
        getChildAt(0).setVisibility(View.GONE);
        getChildAt(1).setVisibility(View.VISIBLE);
    }

    public void unfold(boolean skipAnimation) {
        unfolded = true;
        getChildAt(0).setVisibility(View.VISIBLE);
        getChildAt(1).setVisibility(View.GONE);
    }
}
