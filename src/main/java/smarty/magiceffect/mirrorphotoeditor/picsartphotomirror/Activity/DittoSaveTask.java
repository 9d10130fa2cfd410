/*
 * Saves a DittoActivity bitmap off the main thread. onPreExecute shows a LoadingDialog stored on
 * the activity, doInBackground trims transparent borders and calls activity.saveImageFile, and
 * onPostExecute dismisses the dialog. On success it records the save and opens ShareImageActivity.
 * The size is read once in the constructor; a zero width or height skips the save, so
 * saveSucceeded stays false and the failure toast is shown.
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

public class DittoSaveTask extends AsyncTask<Void, Void, Void> {
    public int bitmapHeight;
    public int bitmapWidth;
    public Context context;
    /**
     * Written in doInBackground and read in onPostExecute, which runs after it.
     */
    public boolean saveSucceeded;
    public final DittoActivity activity;
    public Bitmap bitmap;

    public DittoSaveTask(DittoActivity activity, Context context, Bitmap b) {
        this.activity = activity;
        this.context = context;
        this.bitmapWidth = b.getWidth();
        this.bitmapHeight = b.getHeight();
        bitmap = b;
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    private Bitmap trimBitmap(Bitmap bitmap) {
        int color;
        // Bounds start inverted, with each min at the size and each max at 0, so the first content
        // pixel sets all four. A pixel counts as content when its ARGB value is non-zero, so a
        // fully transparent pixel with non-zero colour bits is kept.
        int xMin = bitmap.getWidth();
        int xMax = 0;
        int yMin = bitmap.getHeight();
        int yMax = 0;
        // Visits every pixel column by column through getPixel, so the cost grows with width times
        // height.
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
        int newWidth = xMax - xMin + 1;
        int newHeight = yMax - yMin + 1;
        // With no content pixels, xMin stays at the width and xMax at 0. For a width of 100 that
        // gives newWidth = -99, so the original bitmap is returned unchanged.
        if (newWidth <= 0 || newHeight <= 0) {
            return bitmap;
        }
        // Example: content in columns 10 to 29 and rows 5 to 14 gives a 20 by 10 crop starting at
        // (10, 5).
        return Bitmap.createBitmap(bitmap, xMin, yMin, newWidth, newHeight);
    }

    @Override
    public Void doInBackground(Void... nothing) {
        if (!(bitmapWidth == 0 || bitmapHeight == 0)) {
            bitmap = trimBitmap(bitmap);
            // The file name is the app name, an underscore and the current time in milliseconds;
            // it is set before saving, and onPostExecute builds both stored paths from it.
            AppGlobals.fileName = new StringBuilder(String.valueOf(context.getString(R.string.app_name))).append("_").append(Calendar.getInstance().getTimeInMillis()).toString();
            saveSucceeded = activity.saveImageFile("", 100, bitmap);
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
            // AppGlobals.imagePath points into the saved subfolder, while the path preference is
            // built from lowercase dcim and AppGlobals.folderName.
            AppGlobals.imagePath = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/DCIM/").append(activity.getApplicationContext().getResources().getString(R.string.app_name)).append("/saved/").append(AppGlobals.fileName).append(".png").toString();
            activity.editor.putString("path", new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory())).append("/dcim/").append(AppGlobals.folderName).append("/").append(AppGlobals.fileName).append(".png").toString());
            // commit writes the preferences synchronously before the share screen starts.
            activity.editor.commit();
            context.startActivity(new Intent(context, ShareImageActivity.class));
        } else {
            Toast.makeText(context, "Saving Failed", Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        activity.savingDialog = new LoadingDialog(activity);
        activity.savingDialog.setMessage("Saving Photo...");
        activity.savingDialog.show();
        super.onPreExecute();
    }
}
