/*
 * Wraps a translucent, untitled, non-cancellable Dialog that shows a frame animation and a
 * message. The constructor builds it at once. setMessage fills the text, show starts the animation
 * and opens the dialog, and dismiss stops the animation and closes it.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class LoadingDialog {

    public Context context;
    public AnimationDrawable animation;
    public Dialog dialog;
    public TextView progressText;
    public ImageView progressImage;

    /**
     * context must be an Activity, since initDialog casts it to reach a layout inflater.
     */
    public LoadingDialog(Context context) {
        this.context = context;
        initDialog();
    }

    @SuppressLint("InflateParams")
    private void initDialog() {
        dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(((Activity) context).getLayoutInflater().inflate(R.layout.item_loaders, null));
        dialog.setCancelable(false);

        progressImage = dialog.findViewById(R.id.ivProgress);
        progressText = dialog.findViewById(R.id.txtProgress);
        // The cast requires the ivProgress image in the loader layout to hold an
        // AnimationDrawable.
        animation = (AnimationDrawable) progressImage.getDrawable();
        animation.setCallback(progressImage);
        animation.setVisible(true, true);
    }

    public void show() {
        // Does nothing if the dialog is already showing, so a second call does not restart the
        // animation.
        if (animation != null && !dialog.isShowing()) {
            animation.start();
            dialog.show();
        }

    }

    public void setMessage(String message) {
        if (progressText != null) {
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(message);
        }
    }

    public void dismiss() {
        if (animation != null) {
            animation.stop();
        }
        dialog.dismiss();

    }
}
