/*
 * Lists the PNG images stored directly in the app-named folder under DCIM on external storage,
 * newest first, in a grid, and lets the user crop a gallery image or an existing file. onResume
 * rebuilds the list from disk on every return. It then either creates the adapter and click
 * handler once, or hands the fresh list to the existing adapter. A gallery pick goes out through
 * the image picker and comes back in onActivityResult, which forwards the URI to CropPicActivity.
 * A grid tap stores the file path in AppGlobals.imagePath and offers Edit, which first decodes the
 * file into StartActivity.sourceBitmap, or Delete.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.UtilityAdClass;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class CreationCropActivity extends AppCompatActivity {

    public AlertDialog.Builder builder;
    /**
     * Replaced by a new list on each loadCreations call, so the adapter and the click listener
     * must read it through this field rather than keep an old reference; each entry is a
     * CreationItem.
     */
    public ArrayList arrayListGetCropPic = new ArrayList();
    /**
     * Shared by all instances; renders the month abbreviation, day, 12-hour time and AM/PM marker
     * shown for each creation.
     */
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd hh:mm aaa");
    public GridView gridView;
    public ImageView addImageView;
    public ImageAdapter imageAdapter;
    public TextView txtCropImage;
    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;
    public RelativeLayout adLayout,adViewContainer;


    /**
     * Rebuilds the list from the folder's top level only; the saved subfolder and any non-PNG file
     * fail the name filter, which ignores case. A missing or unreadable folder leaves the list
     * empty, and onResume then shows the empty message.
     */
    private void loadCreations() {
        this.arrayListGetCropPic = new ArrayList();
        this.arrayListGetCropPic.clear();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/" + getApplicationContext().getResources().getString(R.string.app_name) + "/");
        if (file.exists()) {
            File[] listFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String str) {
                    return str.toLowerCase().endsWith(".png");
                }
            });
            // listFiles returns null when the directory cannot be read
            if (listFiles == null) {
                return;
            }
            // Sorts newest first: for file a modified at 200 and file b at 100, compare(a, b)
            // compares 100 to 200, which is negative, so a comes before b.
            Arrays.sort(listFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file.lastModified()));
                }
            });
            for (int i = 0; i < listFiles.length; i++) {
                // Each item pairs the formatted modification time with the absolute path that the
                // grid click later hands on.
                this.arrayListGetCropPic.add(new CreationItem(simpleDateFormat.format(new Date(Long.valueOf(listFiles[i].lastModified()).longValue())), listFiles[i].getAbsolutePath()));
                Log.d("cropfile", "file=== " + listFiles[i].getAbsolutePath());
            }
        }
    }

    /**
     * Below API 23 this returns true at once. Otherwise, if write access is not yet granted, it
     * asks with request code 1 and returns false, so the current tap does not open the picker.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new
                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the gallery-pick request code. The picked URI is passed on as the string extra
        // "uri_img".
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Intent intent = new Intent(this, CropPicActivity.class);
                intent.putExtra("uri_img", data.getData().toString());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_activities__creation_crop);
        adLayout=findViewById(R.id.adlayout);
        adViewContainer=findViewById(R.id.adViewContainer);

        myApplication=(MyApplication)getApplicationContext();
        // Created here, before the first onResume, so setAd finds it non-null and can preload the
        // interstitial that a delete later shows.
        utilityAdClass=new UtilityAdClass(this,myApplication.dittoEchoMirrorEffectAdclass.isGoogle,myApplication.dittoEchoMirrorEffectAdclass.isFourth,adViewContainer,adLayout);
        utilityAdClass.showBanner(getResources().getString(R.string.gBanner),getResources().getString(R.string.gBanner));

        this.addImageView = findViewById(R.id.imgAdd);
        this.txtCropImage = findViewById(R.id.txtCropImage);
        this.txtCropImage.setText("Crop Image");


        this.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (CreationCropActivity.this.checkStoragePermission()) {
                        // Request code 100 ties this pick to the branch in onActivityResult.
                        CreationCropActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
                    }
                } catch (Exception unused) {
                    // startActivityForResult throws when no activity handles ACTION_PICK for
                    // images; the toast reports that instead of letting the exception escape.
                    Toast.makeText(CreationCropActivity.this, "No app can pick a picture", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads a fresh interstitial on each return to the screen, so one is ready for the next
        // delete.
        setAd();
        // Reloading from disk here picks up files added or removed while another screen was in
        // front.
        loadCreations();
        this.gridView = findViewById(R.id.gvCropImage);
        TextView textView = findViewById(R.id.txtCropImageMessage);
        if (this.arrayListGetCropPic.size() > 0) {
            textView.setVisibility(View.GONE);
            this.gridView.setVisibility(View.VISIBLE);
            // The adapter and its click listener are set up once; later resumes only pass the new
            // list through setItems.
            if (this.imageAdapter == null) {
                this.imageAdapter = new ImageAdapter(this, R.layout.item_gridview, this.arrayListGetCropPic);
                this.gridView.setAdapter(this.imageAdapter);
                this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        // The list is read through the field at click time, so position i indexes
                        // the latest list given to the adapter.
                        AppGlobals.imagePath = ((CreationItem) CreationCropActivity.this.arrayListGetCropPic.get(i)).getPath();
                        CreationCropActivity.this.builder = new AlertDialog.Builder(CreationCropActivity.this);
                        CreationCropActivity.this.builder.setMessage("Crop Image : Edit or Delete ?");
                        CreationCropActivity.this.builder.setCancelable(true);
                        CreationCropActivity.this.builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Edit hands the image over as a decoded bitmap in a static field,
                                // unlike the gallery path, which passes a URI string extra.
                                StartActivity.sourceBitmap = BitmapFactory.decodeFile(AppGlobals.imagePath);
                                CreationCropActivity.this.startActivity(new Intent(CreationCropActivity.this, CropPicActivity.class));
                                dialogInterface.cancel();
                            }
                        });
                        CreationCropActivity.this.builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                try {
                                    // Only a file that is really removed is announced.
                                    if (new File(AppGlobals.imagePath).isFile() && new File(AppGlobals.imagePath).delete()) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            // On KitKat and later, a scan request for the deleted
                                            // file's URI lets the media store drop its entry;
                                            // older releases get a broadcast for the whole storage
                                            // root instead.
                                            CreationCropActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(AppGlobals.imagePath))));
                                        }
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                            CreationCropActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                                        }
                                        Toast.makeText(CreationCropActivity.this, "Creation deleted.", Toast.LENGTH_SHORT).show();
                                    }
                                    // Calling onResume directly reloads the folder and refreshes
                                    // or hides the grid, since closing the dialog causes no
                                    // lifecycle change.
                                    dialog.cancel();
                                    CreationCropActivity.this.onResume();
                                    // Shown after every Delete tap, whether or not a file was
                                    // removed; any exception in this handler is caught and
                                    // ignored.
                                    utilityAdClass.showInterstitial();
                                } catch (Exception unused) {
                                }
                            }
                        });
                        CreationCropActivity.this.builder.create().show();
                    }
                });
                return;
            }
            this.imageAdapter.setItems(this.arrayListGetCropPic);
            return;
        }
        // With no PNG files the grid is hidden and the message is shown; an adapter created
        // earlier is kept and reused if files appear again.
        this.gridView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until onCreate has built utilityAdClass; the same string resource is passed for
     * both ad unit arguments.
     */
    public void setAd() {
        if (utilityAdClass != null) {
            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
        }

    }
}
