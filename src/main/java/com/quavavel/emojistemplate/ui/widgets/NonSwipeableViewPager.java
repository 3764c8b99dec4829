package com.quavavel.emojistemplate.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that changes page only when the code sets the item; swipes are ignored.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting leaves every touch to the page's own views, so they stay clickable.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The pager itself never drags; setCurrentItem still changes the page.
        return false;
    }
}
