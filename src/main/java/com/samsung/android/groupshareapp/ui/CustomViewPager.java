package com.samsung.android.groupshareapp.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The image viewer's pager. A gesture with more than one finger is a page's pinch zoom, so the
 * pager leaves it to the page; a page that is zoomed in keeps horizontal drags until it reaches
 * its edge (TouchImageView.canScrollHorizontally).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getPointerCount() == 1 && super.onInterceptTouchEvent(event);
    }
}
