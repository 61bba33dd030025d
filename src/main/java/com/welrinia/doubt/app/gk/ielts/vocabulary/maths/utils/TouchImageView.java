/*
 * Keeps one Matrix that maps the drawable onto the view. fitToView rebuilds it whenever the
 * drawable or the view size changes, ScaleListener scales it around the pinch focus, and
 * onTouchEvent translates it during drags. After every zoom or drag, fixTranslation shifts it so
 * the picture stays in view. saveScale tracks the zoom relative to the fitted size and holds it
 * between MIN_SCALE and MAX_SCALE.
 */
package com.welrinia.doubt.app.gk.ielts.vocabulary.maths.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its picture fitted to the view and lets the user pinch to zoom in
 * (up to 4x) and drag the zoomed picture around.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private float saveScale = 1f;
    private final PointF last = new PointF();
    private boolean dragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setScaleType(ScaleType.MATRIX);
        fitToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    // Centres the picture and scales it to fit inside the view; the zoom starts again at 1x.
    private void fitToView() {
        // setImageDrawable runs from the superclass constructor before init().
        if (matrix == null) {
            return;
        }
        saveScale = 1f;
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // With no drawable, an empty one, or before layout gives the view a size, the identity
        // matrix is used.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || viewWidth == 0 || viewHeight == 0) {
            matrix.reset();
            setImageMatrix(matrix);
            return;
        }
        float drawableWidth = drawable.getIntrinsicWidth();
        float drawableHeight = drawable.getIntrinsicHeight();
        // The smaller ratio makes the whole picture fit: a 400x400 picture in a 1000x500 view gets
        // min(2.5, 1.25) = 1.25, becomes 500x500 and is shifted 250 right and 0 down.
        float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        setImageMatrix(matrix);
    }

    // Keeps the picture centred while it is smaller than the view and stops it from being
    // dragged off an edge once it is larger.
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = edgeDelta(rect.left, rect.right, getWidth());
        float dy = edgeDelta(rect.top, rect.bottom, getHeight());
        matrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift along one axis: a 200-wide picture at 100..300 in a 500 view moves by 150
     * - 100 = 50 to centre, and a 1200-wide one at 20..1220 in a 1000 view moves by -20.
     */
    private static float edgeDelta(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only while a touch is down, no pinch is in progress and the picture is
                // zoomed past its fitted size, since a fitted picture has nowhere to move.
                if (dragging && !scaleDetector.isInProgress() && saveScale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    fixTranslation();
                    setImageMatrix(matrix);
                }
                // Updated on every move, even ignored ones, so the first drag step after a pinch
                // doesn't jump by the distance the fingers moved meanwhile.
                last.set(event.getX(), event.getY());
                break;
            // Lifting any finger ends the drag; a new ACTION_DOWN is needed to start another.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the running zoom, then applies only the ratio still allowed: at 3.5x a factor
            // of 1.5 would give 5.25, which is held at 4, so the matrix is scaled by 4 / 3.5.
            float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, saveScale * detector.getScaleFactor()));
            float factor = newScale / saveScale;
            saveScale = newScale;
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            fixTranslation();
            setImageMatrix(matrix);
            return true;
        }
    }
}
