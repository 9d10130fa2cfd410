/*
 * A View subclass with only the context constructor, adding no drawing or touch handling.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view;

import android.content.Context;
import android.view.View;

/**
 * A plain view. The editors only construct it and never add it to a layout.
 */
public class ZoomableView extends View {

    public ZoomableView(Context context) {
        super(context);
    }
}
