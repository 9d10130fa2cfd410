/*
 * Shows a picture at its own pixel size and records one finger's trace over it into the shared
 * static points list. Every touch point is rounded, clamped to the bitmap and deduplicated by
 * addPoint, which also extends the drawn path. isCropInside then judges whether the trace forms a
 * closed loop, both when the finger lifts and for any caller afterwards.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap at its own size and lets one finger trace a free-hand path over it. The traced
 * points, in view coordinates (which are the bitmap's pixels, as the view is the bitmap's size),
 * go into the static points list that CropPicActivity reads.
 */
public class CroperView extends View {

    /**
     * A trace counts as closed when it ends within this many pixels of its first point.
     */
    private static final int CLOSE_DISTANCE = 30;

    /**
     * Points of the last trace. A new view does not clear them; only the next ACTION_DOWN starts
     * a new list.
     */
    public static List<Point> points = new ArrayList<Point>();

    /**
     * Never scaled, so view coordinates and bitmap pixels are the same.
     */
    private final Bitmap bitmap;
    /**
     * The drawn copy of the current trace; it belongs to this view only, unlike points.
     */
    private final Path path = new Path();
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CroperView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        setFocusable(true);
        setFocusableInTouchMode(true);

        // A dark solid line under a white dashed one, so the stroke shows on light and dark
        // pictures alike.
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowPaint.setStrokeCap(Paint.Cap.ROUND);
        shadowPaint.setStrokeWidth(6.0f);
        shadowPaint.setColor(Color.argb(160, 0, 0, 0));

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStrokeWidth(4.0f);
        dashPaint.setColor(Color.WHITE);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{12.0f, 8.0f}, 0.0f));
    }

    /**
     * True when the last trace ends back within CLOSE_DISTANCE of its first point after having
     * gone farther than that, so it encloses an area. A tap or a short scribble is not closed.
     */
    public static boolean isCropInside() {
        // Fewer than three points cannot enclose an area.
        if (points == null || points.size() < 3) {
            return false;
        }
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        // For example, a trace from (20,20) ending at (30,45) is 10 and 25 away, so 100+625=725,
        // which is within 900, and the check continues. If it ended at (20,180), the result would
        // be 25600, so the trace is not closed.
        if (distanceSquared(first, last) > CLOSE_DISTANCE * CLOSE_DISTANCE) {
            return false;
        }
        // This needs one point more than 30 px from the start. It rules out a tap or a wiggle that
        // never leaves the start.
        for (Point point : points) {
            if (distanceSquared(first, point) > CLOSE_DISTANCE * CLOSE_DISTANCE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Squared distances are compared against a squared limit, which avoids a square root.
     */
    private static int distanceSquared(Point a, Point b) {
        int dx = a.x - b.x;
        int dy = a.y - b.y;
        return dx * dx + dy * dy;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the parent must allow room for the whole bitmap.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // Only this view's own trace is drawn; a fresh view shows just the picture.
        canvas.drawPath(path, shadowPaint);
        canvas.drawPath(path, dashPaint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new list is made instead of clearing the old one, so any reference already
                // held to the previous list keeps its points.
                points = new ArrayList<Point>();
                path.reset();
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // A single MOVE event can carry several batched samples. Adding them all keeps
                // fast strokes from skipping corners.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    addPoint(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                addPoint(event.getX(), event.getY());
                // A closed trace is shown as a closed loop; the points are left as traced.
                if (isCropInside()) {
                    path.close();
                }
                break;
            default:
                // Other actions, such as extra fingers, are consumed without redrawing or changing
                // the trace.
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * Adds a point, kept inside the bitmap, to the list and the drawn path. A point equal to the
     * previous one is skipped.
     */
    private void addPoint(float x, float y) {
        // For example, on a 150-wide bitmap, x=-3.6 rounds to -4 and becomes 0, and x=151.2 rounds
        // to 151 and becomes 149.
        int px = Math.max(0, Math.min(bitmap.getWidth() - 1, Math.round(x)));
        int py = Math.max(0, Math.min(bitmap.getHeight() - 1, Math.round(y)));
        if (!points.isEmpty()) {
            Point previous = points.get(points.size() - 1);
            if (previous.x == px && previous.y == py) {
                return;
            }
        }
        points.add(new Point(px, py));
        // The first point starts the path; every later point draws a line to it.
        if (path.isEmpty()) {
            path.moveTo(px, py);
        } else {
            path.lineTo(px, py);
        }
    }
}
