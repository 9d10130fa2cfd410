/*
 * Saves an EchoActivity bitmap in the background. A LoadingDialog is shown before the work, the
 * bitmap is trimmed to its non-transparent bounds and passed to activity.saveBitmapToGallery, and
 * the result decides between a failure toast and recording the save before opening
 * ShareImageActivity. Width and height are captured in the constructor. A zero dimension skips
 * trimming and saving, which leaves saveSucceeded false.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.util.Calendar;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class EchoSaveTask extends AsyncTask<Void, Void, Void> {
    public int bitmapHeight;
    public int bitmapWidth;
    public Context context;
    /**
     * Set only by doInBackground; onPostExecute reads it on the main thread after the background
     * work ends.
     */
    public boolean saveSucceeded;
    public final EchoActivity activity;
    public Bitmap bitmap;

    public EchoSaveTask(EchoActivity activity, Context context, Bitmap b) {
        this.activity = activity;
        this.context = context;
        this.bitmapWidth = b.getWidth();
        this.bitmapHeight = b.getHeight();
        bitmap = b;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    private Bitmap trimBitmap(Bitmap bitmap) {
        int color;
        // Mins start at the far edge and maxes at 0, so any non-zero pixel pulls the bounds in;
        // only an ARGB value of exactly 0 counts as empty.
        int xMin = bitmap.getWidth();
        int xMax = 0;
        int yMin = bitmap.getHeight();
        int yMax = 0;
        for (int i = 0; i < bitmap.getWidth(); i++) {
            for (int j = 0; j < bitmap.getHeight(); j++) {
                color = bitmap.getPixel(i, j);
                if (color != 0) {
                    if (yMin > j) {
                        yMin = j;
                    }
                    if (yMax < j) {
                        yMax = j;
                    }
                    if (xMin > i) {
                        xMin = i;
                    }
                    if (xMax < i) {
                        xMax = i;
                    }
                }
            }
        }
        // A single content pixel at (5, 7) gives newWidth and newHeight of 1 and a 1 by 1 crop at
        // that point.
        int newWidth = xMax - xMin + 1;
        int newHeight = yMax - yMin + 1;
        if (newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, xMin, yMin, newWidth, newHeight);
    }

    @Override
    public Void doInBackground(Void... nothing) {
        // A zero-sized bitmap is neither trimmed nor saved, and the task then reports failure.
        if (!(bitmapWidth == 0 || bitmapHeight == 0)) {
            bitmap = trimBitmap(bitmap);
            // Set before the save call and reused in onPostExecute to build the stored paths; it
            // is the app name, an underscore and the time in milliseconds.
            AppGlobals.fileName = new StringBuilder(String.valueOf(context.getString(R.string.app_name))).append("_").append(Calendar.getInstance().getTimeInMillis()).toString();
            saveSucceeded = activity.saveBitmapToGallery("", 100, bitmap);
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (activity.savingDialog != null) {
            activity.savingDialog.dismiss();
        }
        if (saveSucceeded) {
            Toast.makeText(context, "Saving photo in your Creations", Toast.LENGTH_SHORT).show();
            activity.editor.putInt("sharecollage", 2);
            // The share path in AppGlobals.imagePath goes under the saved subfolder; the
            // preference path uses lowercase dcim and AppGlobals.folderName.
            AppGlobals.imagePath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/DCIM/").append(activity.getApplicationContext().getResources().getString(R.string.app_name)).append("/saved/").append(AppGlobals.fileName).append(".png").toString();
            activity.editor.putString("path", new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/dcim/").append(AppGlobals.folderName).append("/").append(AppGlobals.fileName).append(".png").toString());
            // sharecollage 2 and the path are written synchronously before ShareImageActivity
            // starts from the task's context.
            activity.editor.commit();
            context.startActivity(new Intent(context, ShareImageActivity.class));
        } else {
            Toast.makeText(context, "Saving Failed", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        // Kept on the activity as savingDialog so onPostExecute can dismiss this same dialog.
        activity.savingDialog = new LoadingDialog(activity);
        activity.savingDialog.setMessage("Saving Photo...");
        activity.savingDialog.show();
        super.onPreExecute();
    }
}
