/*
 * Moves and pinch-zooms a picture by editing an image matrix instead of the view's bounds. Each
 * gesture copies the current matrix into savedMatrix when it starts. Every move then rebuilds
 * matrix from that copy, so offsets and scales replace each other instead of piling up. Fitting a
 * new picture needs the view's size, so fitPending defers it to onSizeChanged until layout has
 * happened.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that one finger moves and two fingers pinch-zoom, through the image matrix. A new
 * bitmap starts fitted and centred in the view.
 */
@SuppressLint("AppCompatCustomView")
public class Views_TouchImageViews extends ImageView {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /** Two fingers closer than this do not start a zoom. */
    private static final float MIN_ZOOM_SPACING = 10.0f;

    /**
     * The matrix currently applied to the image.
     */
    private Matrix matrix;
    /**
     * The matrix as it was when the current drag or zoom began.
     */
    private Matrix savedMatrix;
    /**
     * The finger's position when the drag began, in view coordinates.
     */
    private PointF start;
    /**
     * The midpoint between the two fingers; zooming is centred on it.
     */
    private PointF mid;
    private int mode = NONE;
    /**
     * The finger spacing when the zoom began; the zoom scale is measured against it.
     */
    private float oldDist = 1.0f;
    /** Set when a bitmap arrives before the view has a size; it is fitted in onSizeChanged. */
    private boolean fitPending;

    public Views_TouchImageViews(Context context) {
        super(context);
        init();
    }

    public Views_TouchImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        matrix = new Matrix();
        savedMatrix = new Matrix();
        start = new PointF();
        mid = new PointF();
        setScaleType(ScaleType.MATRIX);
        // A drawable set from XML during the super constructor exists before the view has a size,
        // so its fit has to wait for onSizeChanged.
        fitPending = getDrawable() != null;
    }

    /**
     * Shows the bitmap fitted and centred; any earlier move or zoom is dropped. A null bitmap
     * clears the view.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // matrix is still null if the super constructor calls this before the fields are set up.
        // init handles that case instead.
        if (matrix != null) {
            mode = NONE;
            fitImage();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (fitPending) {
            fitImage();
        }
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // A missing picture, or one with no intrinsic size, gets the identity matrix and no
        // pending fit.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            fitPending = false;
            matrix.reset();
            setImageMatrix(matrix);
            return;
        }
        // Before layout, the fit is deferred and onSizeChanged repeats it.
        if (viewWidth == 0 || viewHeight == 0) {
            fitPending = true;
            return;
        }
        fitPending = false;
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // For example, a 300x200 picture in a 600x600 view gets min(2, 3) = 2. It is drawn at
        // 600x400 and shifted down by (600-400)/2 = 100.
        float scale = Math.min(viewWidth / dw, viewHeight / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - dw * scale) / 2.0f, (viewHeight - dh * scale) / 2.0f);
        setImageMatrix(matrix);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // With one finger still measured, spacing returns 0, so no zoom starts. In that
                // case mode stays DRAG and movement keeps panning.
                oldDist = spacing(event);
                if (oldDist > MIN_ZOOM_SPACING) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on dragging with a finger still down, from where it is now.
                if (event.getPointerCount() > 1) {
                    // Picks the other of the first two pointers as the one that keeps dragging.
                    // Resetting start and savedMatrix here stops the image jumping to the old drag
                    // origin.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    savedMatrix.set(matrix);
                    start.set(event.getX(remaining), event.getY(remaining));
                    mode = DRAG;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    // The translation is the total offset since the gesture began, applied to the
                    // saved matrix.
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > MIN_ZOOM_SPACING) {
                        // For example, fingers that started 100 px apart and are now 150 apart
                        // give a scale of 1.5 around mid.
                        float scale = newDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every event, so the matrix is pushed to the view even when it did not change.
        setImageMatrix(matrix);
        return true;
    }

    /** Distance between the first two fingers. */
    private float spacing(MotionEvent event) {
        // Returns 0 with fewer than two pointers, which is always below MIN_ZOOM_SPACING.
        if (event.getPointerCount() < 2) {
            return 0.0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Midpoint of the first two fingers. */
    private void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
    }
}
