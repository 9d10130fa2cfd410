/*
 * Shows a grid of PNG images saved in the app's DCIM folder and lets the user either pick a new
 * gallery photo to crop or reuse a saved one. The "crop_type" extra read in onCreate decides what
 * tapping a grid item does: for "echo" or "ditto" the decoded bitmap goes into
 * AppGlobals.selectedBitmap and the activity finishes with RESULT_OK, otherwise a dialog offers
 * re-editing in CropPicActivity or deleting the file. onResume reloads the folder every time, so
 * the grid reflects deletions or new saves when the user returns. Back navigation follows the same
 * crop_type split.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Adapter.ImageAdapter;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class CretionEchoActivity extends AppCompatActivity {

    /**
     * Formats a file timestamp as month abbreviation, day, 12-hour time and AM/PM marker, for
     * example "Jan 07 03:15 PM" in an English locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMM dd hh:mm aaa");

    /**
     * Holds CreationItem entries; loadEchoFiles replaces this object on each call rather than
     * clearing it, so the adapter is handed the new reference in onResume.
     */
    public ArrayList arrayListEcho;
    public AlertDialog.Builder builder;
    /**
     * Compared case-insensitively against "echo" and "ditto" in onBackPressed and on item clicks,
     * so the launching intent is expected to supply it.
     */
    public String cropType;
    public GridView gridViewEcho;
    public ImageView addImageView;
    public ImageAdapter imageAdapter;
    public Intent intent;
    /**
     * Path of the last tapped grid item, read later by the dialog button callbacks.
     */
    public String strEchoFile;
    public TextView txtcropimage;

    public CretionEchoActivity() {
        arrayListEcho = new ArrayList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_activities__cretion_echo);
        this.intent = getIntent();
        this.cropType = this.intent.getStringExtra("crop_type");
        this.txtcropimage = findViewById(R.id.txtCropImage);
        this.txtcropimage.setText("Crop Image");
        this.addImageView = findViewById(R.id.imgAdd);
        this.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (CretionEchoActivity.this.checkStoragePermission()) {
                        // Request code 100 ties this pick to onActivityResult; the catch turns a
                        // failure such as no app handling ACTION_PICK into a toast.
                        CretionEchoActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                    }
                } catch (Exception e) {
                    Toast.makeText(CretionEchoActivity.this, "No app can pick a picture", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public boolean checkStoragePermission() {
        // When permission is missing, the request is shown and no picker opens, so the user has to
        // tap again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The URI is passed as a string under "uri_img" for CropPicActivity to parse; a
                // RESULT_OK pick is assumed to carry data.
                Uri uri = data.getData();
                Intent intent = new Intent(this, CropPicActivity.class);
                intent.putExtra("uri_img", uri.toString());
                startActivity(intent);
            }
        }
    }

    /**
     * Scans the external storage root plus "/DCIM/" plus the app_name string, e.g.
     * "/storage/emulated/0/DCIM/<app name>/"; if the folder does not exist the list stays empty.
     */
    private void loadEchoFiles() {
        this.arrayListEcho = new ArrayList();
        File imagesDir = new File(new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().toString())).append("/DCIM/").append(getApplicationContext().getResources().getString(R.string.app_name)).append("/").toString());
        if (imagesDir.exists()) {
            File[] files = imagesDir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String filename) {
                    // Matching is case-insensitive, so "a.PNG" is listed while ".jpg" files are
                    // skipped.
                    return filename.toLowerCase().endsWith(".png");
                }
            });
            // listFiles returns null when the directory cannot be read
            if (files == null) {
                return;
            }
            // newest first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File leftFile, File rightFile) {
                    // Comparing right to left reverses the natural order: for files modified at
                    // 1000 and 2000 ms, compare(file1000, file2000) is 2000.compareTo(1000), which
                    // is positive, so the 2000 ms file sorts first.
                    return Long.valueOf(rightFile.lastModified()).compareTo(Long.valueOf(leftFile.lastModified()));
                }
            });
            for (int i = 0; i < files.length; i++) {
                this.arrayListEcho.add(new CreationItem(DATE_FORMAT.format(new Date(Long.valueOf(files[i].lastModified()).longValue())), files[i].getAbsolutePath()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadEchoFiles();
        this.gridViewEcho = findViewById(R.id.gvCropImage);
        TextView txtCropCreations = findViewById(R.id.txtCropImageMessage);
        // An empty folder hides the grid and shows the message view instead, at the end of this
        // method.
        if (this.arrayListEcho.size() > 0) {
            txtCropCreations.setVisibility(View.GONE);
            this.gridViewEcho.setVisibility(View.VISIBLE);
            // The adapter and click listener are created only once; later resumes just hand the
            // freshly loaded list to setItems, and the listener reads arrayListEcho at click time
            // so it sees the current list.
            if (this.imageAdapter == null) {
                this.imageAdapter = new ImageAdapter(this, R.layout.item_gridview, this.arrayListEcho);
                this.gridViewEcho.setAdapter(this.imageAdapter);
                this.gridViewEcho.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
                        // The grid position indexes the same sorted list the adapter shows, so the
                        // path matches the tapped thumbnail.
                        CretionEchoActivity.this.strEchoFile = ((CreationItem) CretionEchoActivity.this.arrayListEcho.get(index)).getPath();
                        if (!CretionEchoActivity.this.cropType.equalsIgnoreCase("echo")) {
                            if (!CretionEchoActivity.this.cropType.equalsIgnoreCase("ditto")) {
                                CretionEchoActivity.this.builder = new AlertDialog.Builder(CretionEchoActivity.this);
                                CretionEchoActivity.this.builder.setMessage("Re edit photo OR Delete photo ?");
                                CretionEchoActivity.this.builder.setCancelable(true);
                                CretionEchoActivity.this.builder.setPositiveButton("ReEdit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                        // The bitmap reaches CropPicActivity through the static
                                        // StartActivity.sourceBitmap field rather than the intent.
                                        StartActivity.sourceBitmap = BitmapFactory.decodeFile(CretionEchoActivity.this.strEchoFile);
                                        CretionEchoActivity.this.startActivity(new Intent(CretionEchoActivity.this, CropPicActivity.class));
                                        CretionEchoActivity.this.finish();
                                    }
                                });
                                CretionEchoActivity.this.builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            // The toast and media broadcast happen only when the
                                            // path is a regular file and deletion succeeds, but
                                            // the jump to StartActivity below runs either way.
                                            if (new File(CretionEchoActivity.this.strEchoFile).isFile() && new File(CretionEchoActivity.this.strEchoFile).delete()) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    // From KitKat on, only the deleted file is
                                                    // rescanned; older versions broadcast
                                                    // ACTION_MEDIA_MOUNTED for the whole external
                                                    // storage root instead.
                                                    CretionEchoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(CretionEchoActivity.this.strEchoFile))));
                                                }
                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                                    CretionEchoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(new StringBuilder(String.valueOf("file://")).append(Environment.getExternalStorageDirectory()).toString())));
                                                }
                                                Toast.makeText(CretionEchoActivity.this, "Creation deleted.", Toast.LENGTH_SHORT).show();
                                            }
                                            dialogInterface.cancel();
                                            CretionEchoActivity.this.startActivity(new Intent(CretionEchoActivity.this, StartActivity.class));
                                            CretionEchoActivity.this.finish();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                                CretionEchoActivity.this.builder.create().show();
                                return;
                            }
                            // In ditto mode the decoded image is handed back through
                            // AppGlobals.selectedBitmap, and the result intent names
                            // DittoActivity.
                            AppGlobals.selectedBitmap = BitmapFactory.decodeFile(CretionEchoActivity.this.strEchoFile);
                            CretionEchoActivity.this.setResult(RESULT_OK, new Intent(CretionEchoActivity.this, DittoActivity.class));
                            CretionEchoActivity.this.finish();
                            return;
                        }
                        // Echo mode does the same, with the result intent naming EchoActivity.
                        AppGlobals.selectedBitmap = BitmapFactory.decodeFile(CretionEchoActivity.this.strEchoFile);
                        CretionEchoActivity.this.setResult(RESULT_OK, new Intent(CretionEchoActivity.this, EchoActivity.class));
                        CretionEchoActivity.this.finish();
                    }
                });
                return;
            }
            // Reached on a resume after the adapter exists, so the grid picks up files added or
            // deleted meanwhile.
            this.imageAdapter.setItems(this.arrayListEcho);
            return;
        }
        this.gridViewEcho.setVisibility(View.GONE);
        txtCropCreations.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The adapter exists only if some resume found at least one file, hence the null check
        // before reset.
        if (this.imageAdapter != null) {
            this.imageAdapter.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In echo or ditto mode this screen was opened from another activity, so back returns
        // there; otherwise it opens StartActivity and closes this one.
        if (this.cropType.equalsIgnoreCase("echo") || this.cropType.equalsIgnoreCase("ditto")) {
            super.onBackPressed();
            return;
        }
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
