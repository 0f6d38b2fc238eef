/*
 * Drives the picture's placement entirely through one Matrix. fitToView resets it to a centred fit
 * whenever the bitmap or the view size changes. zoom scales it around a focus point within 1 to 4
 * times, and keepInView then shifts it back so each side is either centred or fills the view.
 * mScale mirrors the matrix's zoom and must be updated with every postScale. Both detectors see
 * every touch, so pinch, double tap and drag can all act within one gesture.
 */
package com.samsung.android.groupshareapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A full-screen picture that zooms by pinch and double tap and pans while zoomed. Not zoomed, it
 * cannot scroll, so horizontal swipes go to the pager around it.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * Upper bound relative to the fitted size; zoom clamps every target to at most this.
     */
    private static final float MAX_SCALE = 4.0F;
    private static final float DOUBLE_TAP_SCALE = 2.0F;

    /**
     * Holds fit, zoom and pan together; every change to it is applied with setImageMatrix.
     */
    private final Matrix mMatrix = new Matrix();
    /** Zoom relative to the picture fitted in the view; 1 is not zoomed. */
    private float mScale = 1.0F;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with mMatrix instead of its own fitting.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // When zoomed, the factor 1/mScale brings the zoom back to 1; for example, at 3x
                // the factor is 1/3. Otherwise it doubles the zoom, from 1 to 2.
                zoom(isZoomed() ? 1.0F / mScale : DOUBLE_TAP_SCALE, event.getX(), event.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent event, float distanceX, float distanceY) {
                if (isZoomed()) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to move the picture with the finger.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    keepInView();
                }
                return true;
            }
        });
    }

    public boolean isZoomed() {
        return mScale > 1.0F;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Refit because the new bitmap's size may differ; this also drops any zoom.
        fitToView();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A fit made before layout used a zero-sized view rect, so the fit is redone once the real
        // size is known; any zoom is reset as well.
        fitToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumes the touch, so both detectors keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = bounds();
        // A pager around the view asks this before it takes a swipe. The answer is true only when
        // zoomed and the picture extends past that side; for example, direction -1 with
        // bounds.left = -50 keeps the swipe in this view.
        return isZoomed() && (direction < 0 ? bounds.left < 0 : bounds.right > getWidth());
    }

    private void fitToView() {
        mScale = 1.0F;
        Drawable drawable = getDrawable();
        if (drawable != null) {
            mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            setImageMatrix(mMatrix);
        }
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The target is clamped to 1..4, and only the ratio is posted. For example, mScale 3 with
        // factor 2 targets 6, which is clamped to 4, so the posted scale is 4/3.
        float scale = Math.max(1.0F, Math.min(MAX_SCALE, mScale * factor));
        mMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        mScale = scale;
        keepInView();
    }

    /**
     * A side smaller than the view is centred; a larger one leaves no gap at its edges.
     */
    private void keepInView() {
        RectF bounds = bounds();
        // Each axis is corrected on its own, with the picture's current mapped bounds against the
        // view's width and height.
        mMatrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            // The side fits the view, so it is shifted until both margins are equal. For example,
            // start 10, end 50 and size 100 give (100-10-50)/2 = 20, which moves the side to
            // 30..70.
            return (size - start - end) / 2;
        }
        // The side is larger than the view. A gap at the start is closed by moving back by start,
        // and a gap at the end by moving forward by size - end; with no gap there is no shift.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    private RectF bounds() {
        Drawable drawable = getDrawable();
        // With no drawable, the rect has zero size and the offsets are worked out from a single
        // point.
        RectF bounds = drawable == null ? new RectF() : new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(bounds);
        return bounds;
    }
}
