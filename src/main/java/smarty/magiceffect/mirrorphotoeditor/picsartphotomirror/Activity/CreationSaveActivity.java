/*
 * Shows the PNG images in the saved subfolder of the app-named DCIM folder as a grid, newest
 * first, and opens ShareDeleteImageActivity for a tapped image. onCreate sets up the banner. Each
 * onResume rescans the folder, creates the adapter and click listener on the first non-empty scan,
 * and passes later lists to setItems. The adapter is reset in onDestroy.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

public class CreationSaveActivity extends AppCompatActivity {

    /**
     * Replaced on every scan; the click listener reads the field at click time so positions match
     * the newest list.
     */
    public ArrayList arrayListGetPic = new ArrayList();
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd hh:mm aaa");
    public GridView gridViewSaved;
    public TextView txtsaveimage;
    public ImageAdapter imageAdapter;
    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;
    public RelativeLayout adLayout,adViewContainer;

    /**
     * Unlike the crop screen's loader, this reads the saved subfolder; a missing or unreadable
     * folder leaves the list empty.
     */
    private void loadSavedImages() {
        this.arrayListGetPic = new ArrayList();
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + "saved" + "/");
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
            // Descending by modification time: comparing file1's time to file's puts the more
            // recent file first.
            Arrays.sort(listFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File file1) {
                    return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file.lastModified()));
                }
            });
            for (int i = 0; i < listFiles.length; i++) {
                this.arrayListGetPic.add(new CreationItem(simpleDateFormat.format(new Date(Long.valueOf(listFiles[i].lastModified()).longValue())), listFiles[i].getAbsolutePath()));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_activities__creation_save);
        // myApplication and the two ad views must be assigned before setAd, which reads all three.
        myApplication=(MyApplication)getApplicationContext();
        adLayout=findViewById(R.id.adlayout);
        adViewContainer=findViewById(R.id.adViewContainer);
        setAd();
        this.txtsaveimage = findViewById(R.id.txtCropImage);
        this.txtsaveimage.setText("Saved Image");
    }

    @Override
    public void onDestroy() {
        // The adapter exists only if some resume found at least one image, hence the null check.
        if (this.imageAdapter != null) {
            this.imageAdapter.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSavedImages();
        this.gridViewSaved = findViewById(R.id.gvCropImage);
        TextView textView = findViewById(R.id.txtCropImageMessage);
        if (this.arrayListGetPic.size() > 0) {
            textView.setVisibility(View.GONE);
            this.gridViewSaved.setVisibility(View.VISIBLE);

            // Runs on the first non-empty scan only; a later scan that finds nothing hides the
            // grid but keeps the adapter for reuse.
            if (this.imageAdapter == null) {
                this.imageAdapter = new ImageAdapter(this, R.layout.item_gridview, this.arrayListGetPic);
                this.gridViewSaved.setAdapter(this.imageAdapter);
                this.gridViewSaved.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                        Intent intent = new Intent(CreationSaveActivity.this, ShareDeleteImageActivity.class);
                        // The path is handed on both as AppGlobals.imagePath and as the imgPath
                        // extra to the next screen.
                        AppGlobals.imagePath = ((CreationItem) CreationSaveActivity.this.arrayListGetPic.get(i)).getPath();
                        intent.putExtra("imgPath", ((CreationItem) CreationSaveActivity.this.arrayListGetPic.get(i)).getPath());
                        CreationSaveActivity.this.startActivity(intent);
                    }
                });
                return;
            }
            // setItems receives the new list object built by loadSavedImages.
            this.imageAdapter.setItems(this.arrayListGetPic);
            return;
        }
        this.gridViewSaved.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }
    /**
     * Builds a new UtilityAdClass with the isFifth flag and shows a banner; there is no null
     * guard, so it relies on onCreate having assigned myApplication and the ad views first.
     */
    public void setAd(){
        utilityAdClass=new UtilityAdClass(this,myApplication.dittoEchoMirrorEffectAdclass.isGoogle,myApplication.dittoEchoMirrorEffectAdclass.isFifth,adViewContainer,adLayout);
        utilityAdClass.showBanner(getResources().getString(R.string.gBanner),getResources().getString(R.string.gBanner));
    }
}
