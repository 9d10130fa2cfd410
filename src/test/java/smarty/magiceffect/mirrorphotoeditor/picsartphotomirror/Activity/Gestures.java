/*
 * Builds touch events by hand and feeds them straight to an activity's onTouchEvent, so tests can
 * drag and pinch without a real screen. drag and pinch both put together full sequences of down,
 * move and up events from the private event factory. Pointer ids equal their index, so each finger
 * keeps the same id from down to up.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

/** Fingers on the screen, delivered to an activity's onTouchEvent as no view takes them. */
final class Gestures {

    private Gestures() {
    }

    /** An event with one finger for each x, y pair, the pointer ids in order. */
    private static MotionEvent event(int action, float... xy) {
        // xy holds x, y pairs, so (a, b, c, d) makes two fingers, at (a, b) and (c, d).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are the current uptime. Meta and button state are
        // 0, precision is 1, device, edge flags and flags are 0, and the source is the
        // touchscreen.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** One finger down at x, y, moved by dx, dy and lifted. */
    static void drag(Activity activity, float x, float y, float dx, float dy) {
        // A single move event carries the whole offset, so the handler sees one delta of dx, dy.
        activity.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        activity.onTouchEvent(event(MotionEvent.ACTION_MOVE, x + dx, y + dy));
        activity.onTouchEvent(event(MotionEvent.ACTION_UP, x + dx, y + dy));
    }

    /**
     * A first finger at 0, 0 and a second on the x axis that moves from one distance to another
     * in 20 px steps; the second finger lifts first.
     */
    static void pinch(Activity activity, int from, int to) {
        // Puts pointer index 1 into the action bits, so the POINTER_DOWN and POINTER_UP events
        // name the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        activity.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0, 0));
        activity.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | second, 0, 0, from, 0));
        // The second finger moves in 20 px steps and ends exactly at to. From 400 to 800, that is
        // 20 moves: 420, 440 … 800. The gap between from and to must be a multiple of 20. If from
        // equals to, no move is sent.
        int step = to > from ? 20 : -20;
        for (int x = from + step; x != to + step; x += step) {
            activity.onTouchEvent(event(MotionEvent.ACTION_MOVE, 0, 0, x, 0));
        }
        activity.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | second, 0, 0, to, 0));
        activity.onTouchEvent(event(MotionEvent.ACTION_UP, 0, 0));
    }
}
