/*
 * Runs a photo screen that repeats one image across many preset frame layouts over a swappable
 * background, and lets the user pan, pinch-zoom, flip and save the result. onCreate wires the
 * screen in a fixed order. initview looks up the views and decodes the demo image into
 * originalBitmap and its reduced copy baseBitmap. initaction then derives mirroredBitmap, pushes
 * baseBitmap into the frame and imagef ImageViews through initsetbitmapview, and registers the
 * click and pinch listeners. The fields baseBitmap, scale, touchOffset, touchStart,
 * pinchInProgress and scaleEnded are shared by those listeners, onTouchEvent and onActivityResult.
 * A replacement image returns through onActivityResult, which rebuilds the bitmaps and resets the
 * zoom, while saving draws a layout into a bitmap and hands it to a DittoSaveTask.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view.Views_TouchImageViews;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.view.ZoomableView;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

/**
 * The activity is itself the click listener for the 34 background buttons registered at the end of
 * initaction. onClick forwards each of those clicks to SetBackground, which picks the drawable by
 * switching on the view id. The other buttons get their own anonymous listeners instead.
 */
public class DittoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Background picker buttons. Each one is looked up at the end of initaction and given this
     * activity as its listener, and its id is one of the cases in SetBackground. Their numbers
     * match the drawable they select, so ibEchoBackground7 shows image_big_echo_7.
     */
    public ImageButton ibEchoBackground1;
    public ImageButton ibEchoBackground10;
    public ImageButton ibEchoBackground11;
    public ImageButton ibEchoBackground12;
    public ImageButton ibEchoBackground13;
    public ImageButton ibEchoBackground14;
    public ImageButton ibEchoBackground15;
    public ImageButton ibEchoBackground16;
    public ImageButton ibEchoBackground17;
    public ImageButton ibEchoBackground18;
    public ImageButton ibEchoBackground19;
    public ImageButton ibEchoBackground2;
    public ImageButton ibEchoBackground20;
    public ImageButton ibEchoBackground21;
    public ImageButton ibEchoBackground22;
    public ImageButton ibEchoBackground23;
    public ImageButton ibEchoBackground24;
    public ImageButton ibEchoBackground25;
    public ImageButton ibEchoBackground26;
    public ImageButton ibEchoBackground27;
    public ImageButton ibEchoBackground28;
    public ImageButton ibEchoBackground29;
    public ImageButton ibEchoBackground3;
    public ImageButton ibEchoBackground30;
    public ImageButton ibEchoBackground31;
    public ImageButton ibEchoBackground32;
    public ImageButton ibEchoBackground33;
    public ImageButton ibEchoBackground34;
    public ImageButton ibEchoBackground4;
    public ImageButton ibEchoBackground5;
    public ImageButton ibEchoBackground6;
    public ImageButton ibEchoBackground7;
    public ImageButton ibEchoBackground8;
    public ImageButton ibEchoBackground9;

    /**
     * Assigned in initview and given its listener in initaction, so initview has to run first or
     * the listener registration throws.
     */
    public ImageButton helpButton;

    /**
     * Toolbar controls found near the end of initview. initaction attaches their listeners, which
     * only works because onCreate calls initview before initaction.
     */
    public ImageView ivSaveDitto;
    public ImageView ivFlipDitto;
    public ImageView ivMirrorDitto;
    public ImageView ivBackgroundDitto;
    public ImageView ivCropImageDitto;

    public LoadingDialog savingDialog;

    /**
     * The view that pinch zoom scales and dragging pans; setPivot, applyScale and applyTranslation
     * all write to it. It is R.id.relativeEcho2, while captureEchoLayout draws R.id.relativeEcho1
     * for saving.
     */
    public RelativeLayout echoLayout;


    /**
     * Background image of the composition. SetBackground sets it from a preset drawable, and the
     * crop dialog's cut button sets it from a bitmap; whichever happened last is what shows.
     */
    public ImageView echoImage;
    /**
     * Views inside the crop dialog, reassigned each time showCropDialog runs. CropLoadTask's
     * onPostExecute enables the two buttons once the image has loaded.
     */
    public RelativeLayout rlCropDialog;
    public Button btncut, btnrotate;

    /**
     * Two button strips toggled by ivMirrorDitto and ivBackgroundDitto. Each toggle hides the
     * other strip first, so at most one of them is visible at a time. Both start hidden:
     * echoScrollView in onCreate and cropScrollView in initview.
     */
    public HorizontalScrollView echoScrollView;
    public HorizontalScrollView cropScrollView;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    /**
     * touchOffset is the current pan in pixels; resetTransform replaces it and each drag move
     * overwrites its fields. touchStart is the raw screen point of the last ACTION_DOWN recorded
     * while zoomed, and it stays null until the first such touch.
     */
    public PointF touchOffset, touchStart;

    /**
     * Image view inside the crop dialog, found in showCropDialog. CropLoadTask and the rotate
     * button load croppedBitmap into it.
     */
    public Views_TouchImageViews views_touchImageViews;

    /**
     * Set by onScaleEnd and cleared by onTouchEvent on a pointer-up. It lets onTouchEvent tell a
     * pinch that has finished from one still running, so that the gesture state is cleared only
     * after the pinch ends.
     */
    public boolean scaleEnded;
    /**
     * Built in initaction; onTouchEvent hands it every event it receives before doing any drag
     * handling.
     */
    public ScaleGestureDetector scaleGestureDetector;
    /**
     * originalBitmap is the decoded source image and baseBitmap its 90% copy that fills the
     * frames. mirroredBitmap is baseBitmap turned left to right, and croppedBitmap holds the
     * picture being edited in the crop dialog.
     */
    public Bitmap originalBitmap, baseBitmap, mirroredBitmap, croppedBitmap;
    /**
     * Pixel size of originalBitmap, read by createBaseBitmap. Both values have to be refreshed
     * whenever originalBitmap changes, as initview and onActivityResult do before calling it.
     */
    public int imageWidth, imageHeight;

    /**
     * Zoom factor applied to echoLayout. onTouchEvent records no drag while it is exactly 1.0, so
     * an unzoomed layout cannot be panned.
     */
    public float scale = 1f;
    /**
     * Set to true by both scale callbacks. Only resetTransform and the pointer-up branch of
     * onTouchEvent set it back to false, and while it is true no drag is recorded.
     */
    public boolean pinchInProgress;

    /**
     * Content Uri from the gallery result with request code 100. CropLoadTask.doInBackground opens
     * it.
     */
    public Uri selectedImageUri;
    /**
     * Shared by showCropDialog and CropLoadTask.onPreExecute, both of which store a new Dialog
     * here. The cut button dismisses whichever Dialog the field refers to at that moment.
     */
    public Dialog dialog;

    /**
     * Twenty alternative arrangements of the image: these fifteen frames plus the five First
     * layouts below. initview and every case in selectBgs leave exactly one of the twenty VISIBLE.
     */
    public RelativeLayout frame1Layout;
    public RelativeLayout frame2Layout;
    public RelativeLayout frame3Layout;
    public RelativeLayout frame4Layout;
    public RelativeLayout frame5Layout;
    public RelativeLayout frame6Layout;
    public RelativeLayout frame7Layout;
    public RelativeLayout frame8Layout;
    public RelativeLayout frame9Layout;
    public RelativeLayout frame10Layout;
    public RelativeLayout frame11Layout;
    public RelativeLayout frame12Layout;
    public RelativeLayout frame13Layout;
    public RelativeLayout frame14Layout;
    public RelativeLayout frame15Layout;

    /**
     * The other five arrangements. first17Layout is the one visible when the screen opens, and
     * selectBgs type 1 brings it back.
     */
    public RelativeLayout first17Layout;
    public RelativeLayout first18Layout;
    public RelativeLayout first19Layout;
    public RelativeLayout first20Layout;
    public RelativeLayout first21Layout;

    /**
     * Image slots of the frame arrangements. initsetbitmapview fills them all with baseBitmap and
     * then overwrites frame11_2 to frame11_5 with tinted copies.
     */
    public ImageView frame10_1;
    public ImageView frame10_2;
    public ImageView frame11_1;
    public ImageView frame11_2;
    public ImageView frame11_3;
    public ImageView frame11_4;
    public ImageView frame11_5;
    public ImageView frame12_1;
    public ImageView frame12_2;
    public ImageView frame12_3;
    public ImageView frame12_4;
    public ImageView frame12_5;
    public ImageView frame13_1;
    public ImageView frame13_2;
    public ImageView frame14_1;
    public ImageView frame14_2;
    public ImageView frame14_3;
    public ImageView frame14_4;
    public ImageView frame14_5;
    public ImageView frame15_1;
    public ImageView frame15_2;
    public ImageView frame15_3;
    public ImageView frame1_1;
    public ImageView frame1_2;
    public ImageView frame1_3;
    public ImageView frame1_4;
    public ImageView frame2_1;
    public ImageView frame2_2;
    public ImageView frame2_3;
    public ImageView frame3_1;
    public ImageView frame3_2;
    public ImageView frame3_3;
    public ImageView frame4_1;
    public ImageView frame4_2;
    public ImageView frame4_3;
    public ImageView frame5_1;
    public ImageView frame5_2;
    public ImageView frame5_3;
    public ImageView frame5_4;
    public ImageView frame6_1;
    public ImageView frame6_2;
    public ImageView frame6_3;
    public ImageView frame7_1;
    public ImageView frame7_2;
    public ImageView frame7_3;
    public ImageView frame7_4;
    public ImageView frame8_1;
    public ImageView frame8_2;
    public ImageView frame8_3;
    public ImageView frame8_4;
    public ImageView frame8_5;
    public ImageView frame9_1;

    /**
     * Further image slots. initsetbitmapview fills them with baseBitmap in the same pass as the
     * frame slots.
     */
    public ImageView imagef17_1;
    public ImageView imagef17_2;
    public ImageView imagef17_3;
    public ImageView imagef17_4;
    public ImageView imagef17_5;
    public ImageView imagef17_6;
    public ImageView imagef18_1;
    public ImageView imagef18_2;
    public ImageView imagef18_3;
    public ImageView imagef18_4;
    public ImageView imagef18_5;
    public ImageView imagef18_6;
    public ImageView imagef18_7;
    public ImageView imagef19_1;
    public ImageView imagef19_2;
    public ImageView imagef19_3;
    public ImageView imagef19_4;
    public ImageView imagef19_5;
    public ImageView imagef19_6;
    public ImageView imagef19_7;
    public ImageView imagef19_8;
    public ImageView imagef20_1;
    public ImageView imagef20_2;
    public ImageView imagef20_3;
    public ImageView imagef20_4;
    public ImageView imagef20_5;
    public ImageView imagef20_6;
    public ImageView imagef21_1;
    public ImageView imagef21_2;
    public ImageView imagef21_3;
    public ImageView imagef21_4;
    public ImageView imagef21_5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // already fullscreen when the layout is installed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities__ditto);

        sharedPreferences = getSharedPreferences("myshare", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        new ZoomableView(getApplicationContext());

        // echoScrollView is looked up here rather than in initview and is hidden before either
        // init method runs. The mirror toggle registered in initaction reads it.
        echoScrollView = (HorizontalScrollView)findViewById(R.id.hscEchoView);
        echoScrollView.setVisibility(View.INVISIBLE);
       // initview has to come first. initaction reads baseBitmap, the frame ImageViews and the
       // toolbar views that initview assigns, and would throw a NullPointerException without them.
       initview();
       initaction();
    }

    /**
     * Derives mirroredBitmap, fills the image slots and attaches the screen's listeners. It relies
     * on every field that initview sets, including baseBitmap.
     */
    public void initaction(){

        // The help button hides itself and opens the crop screen
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpButton.setVisibility(View.INVISIBLE);
                // performClick runs ivCropImageDitto's listener, which is registered further down
                // in this method. That registration has happened by the time a tap on the help
                // button can arrive.
                getCropImageView(DittoActivity.this).performClick();
            }
        });

        // mirrorBitmap returns a new bitmap and leaves baseBitmap as it is. For example, a demo
        // image decoded at 1000 by 800 gives a baseBitmap of 900 by 720, and the mirrored copy has
        // the same 900 by 720 size.
        mirroredBitmap = mirrorBitmap(baseBitmap);

        // Fills the slots now that baseBitmap exists; the flip listener and onActivityResult
        // repeat this after changing baseBitmap.
        initsetbitmapview();

        ivSaveDitto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getEchoSnapshot is called twice here, once for the test and once for the save,
                // so the layout is drawn into two separate new bitmaps. Any exception, including
                // the one createBitmap throws for a layout with zero width or height, is caught
                // and no message is shown.
                try {
                    if (getEchoSnapshot(DittoActivity.this) != null) {
                        persistBitmap(DittoActivity.this,getEchoSnapshot(DittoActivity.this));
                    } else
                        Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }
        });

        ivMirrorDitto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two taps on this button leave both strips hidden again. A tap after
                // ivBackgroundDitto swaps the background strip for this one.
                cropScrollView.setVisibility(View.INVISIBLE);
                if (echoScrollView.getVisibility() == View.INVISIBLE) {
                    echoScrollView.setVisibility(View.VISIBLE);
                } else {
                    echoScrollView.setVisibility(View.INVISIBLE);
                }
            }
        });

        ivBackgroundDitto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle as the mirror button with the roles swapped. The echo strip is
                // hidden and the crop strip flips, so after one tap from the start state the crop
                // strip is the one shown.
                echoScrollView.setVisibility(View.INVISIBLE);
                if (cropScrollView.getVisibility() == View.INVISIBLE) {
                    cropScrollView.setVisibility(View.VISIBLE);
                } else {
                    cropScrollView.setVisibility(View.INVISIBLE);
                }
            }
        });

        ivFlipDitto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both bitmaps are flipped again rather than swapped with each other, so two taps
                // return them to their first orientation. Only baseBitmap reaches the screen
                // through initsetbitmapview, and each tap allocates two new bitmaps in place of
                // the old references.
                baseBitmap = mirrorBitmap(baseBitmap);
                mirroredBitmap = mirrorBitmap(mirroredBitmap);
                initsetbitmapview();
            }
        });

        // Pinch zoom steps the scale of the echo layout up or down by a fixed amount
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setPinchInProgress(DittoActivity.this,true);
                setScaleEnded(DittoActivity.this,false);

                // The step is a fixed 0.02 per callback, whatever the size of the factor. Ten
                // callbacks with the fingers spreading take scale from 1.0 to 1.2. A factor of
                // exactly 1.0 leaves scale unchanged but still reapplies it. Shrinking stops at
                // 0.1, so the layout never vanishes or turns over.
                if (detector.getScaleFactor() < 1.0f) {
                    setScale(DittoActivity.this,Math.max(getScale(DittoActivity.this) - 0.02f, 0.1f));

                } else if (detector.getScaleFactor() > 1.0f) {
                    setScale(DittoActivity.this,getScale(DittoActivity.this) + 0.02f);
                }
                // applyScale copies scale to both axes of echoLayout, around the pivot fixed in
                // onScaleBegin.
                refreshScale(DittoActivity.this);
                // Returning true tells the detector that this change was used, so the next factor
                // is measured from the current finger span rather than from where the gesture
                // began. That keeps each factor close to 1.0, which is why only its direction is
                // tested above.
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // The pivot is set once, at the focal point between the fingers when the pinch
                // begins, and it stays there while the pinch continues.
                setPivotPoint(DittoActivity.this,detector.getFocusX(), detector.getFocusY());
                // pinchInProgress blocks recording a new drag start in onTouchEvent, and it is
                // cleared there once the pinch has ended and a finger lifts.
                setPinchInProgress(DittoActivity.this,true);
                setScaleEnded(DittoActivity.this,false);
                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // This only flags the end; pinchInProgress stays true until onTouchEvent sees the
                // pointer-up.
                setScaleEnded(DittoActivity.this,true);
            }
        });

        // This creates touchOffset, which applyTranslation and the drag code in onTouchEvent
        // dereference, so it must run before any touch event arrives.
        resetTransform();



        ivCropImageDitto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1008 is matched in onActivityResult, which takes the result from
                // AppGlobals.selectedBitmap.
                Intent intent = new Intent(DittoActivity.this ,CretionEchoActivity.class);
                intent.putExtra("crop_type","ditto");
                startActivityForResult(intent, 1008);
            }
        });


        // Each background button gets this activity as its listener, so its clicks reach onClick
        // and then SetBackground. A button whose id had no case there would leave the background
        // unchanged.
        ibEchoBackground1 = (ImageButton) findViewById(R.id.ibEchoBackground1);
        ibEchoBackground1.setOnClickListener(this);
        ibEchoBackground2 = (ImageButton) findViewById(R.id.ibEchoBackground2);
        ibEchoBackground2.setOnClickListener(this);
        ibEchoBackground3 = (ImageButton) findViewById(R.id.ibEchoBackground3);
        ibEchoBackground3.setOnClickListener(this);
        ibEchoBackground4 = (ImageButton) findViewById(R.id.ibEchoBackground4);
        ibEchoBackground4.setOnClickListener(this);
        ibEchoBackground5 = (ImageButton) findViewById(R.id.ibEchoBackground5);
        ibEchoBackground5.setOnClickListener(this);
        ibEchoBackground6 = (ImageButton) findViewById(R.id.ibEchoBackground6);
        ibEchoBackground6.setOnClickListener(this);
        ibEchoBackground7 = (ImageButton) findViewById(R.id.ibEchoBackground7);
        ibEchoBackground7.setOnClickListener(this);
        ibEchoBackground8 = (ImageButton) findViewById(R.id.ibEchoBackground8);
        ibEchoBackground8.setOnClickListener(this);
        ibEchoBackground9 = (ImageButton) findViewById(R.id.ibEchoBackground9);
        ibEchoBackground9.setOnClickListener(this);
        ibEchoBackground10 = (ImageButton) findViewById(R.id.ibEchoBackground10);
        ibEchoBackground10.setOnClickListener(this);
        ibEchoBackground11 = (ImageButton) findViewById(R.id.ibEchoBackground11);
        ibEchoBackground11.setOnClickListener(this);
        ibEchoBackground12 = (ImageButton) findViewById(R.id.ibEchoBackground12);
        ibEchoBackground12.setOnClickListener(this);
        ibEchoBackground13 = (ImageButton) findViewById(R.id.ibEchoBackground13);
        ibEchoBackground13.setOnClickListener(this);
        ibEchoBackground14 = (ImageButton) findViewById(R.id.ibEchoBackground14);
        ibEchoBackground14.setOnClickListener(this);
        ibEchoBackground15 = (ImageButton) findViewById(R.id.ibEchoBackground15);
        ibEchoBackground15.setOnClickListener(this);
        ibEchoBackground16 = (ImageButton) findViewById(R.id.ibEchoBackground16);
        ibEchoBackground16.setOnClickListener(this);
        ibEchoBackground17 = (ImageButton) findViewById(R.id.ibEchoBackground17);
        ibEchoBackground17.setOnClickListener(this);
        ibEchoBackground18 = (ImageButton) findViewById(R.id.ibEchoBackground18);
        ibEchoBackground18.setOnClickListener(this);
        ibEchoBackground19 = (ImageButton) findViewById(R.id.ibEchoBackground19);
        ibEchoBackground19.setOnClickListener(this);
        ibEchoBackground20 = (ImageButton) findViewById(R.id.ibEchoBackground20);
        ibEchoBackground20.setOnClickListener(this);
        ibEchoBackground21 = (ImageButton) findViewById(R.id.ibEchoBackground21);
        ibEchoBackground21.setOnClickListener(this);
        ibEchoBackground22 = (ImageButton) findViewById(R.id.ibEchoBackground22);
        ibEchoBackground22.setOnClickListener(this);
        ibEchoBackground23 = (ImageButton) findViewById(R.id.ibEchoBackground23);
        ibEchoBackground23.setOnClickListener(this);
        ibEchoBackground24 = (ImageButton) findViewById(R.id.ibEchoBackground24);
        ibEchoBackground24.setOnClickListener(this);
        ibEchoBackground25 = (ImageButton) findViewById(R.id.ibEchoBackground25);
        ibEchoBackground25.setOnClickListener(this);
        ibEchoBackground26 = (ImageButton) findViewById(R.id.ibEchoBackground26);
        ibEchoBackground26.setOnClickListener(this);
        ibEchoBackground27 = (ImageButton) findViewById(R.id.ibEchoBackground27);
        ibEchoBackground27.setOnClickListener(this);
        ibEchoBackground28 = (ImageButton) findViewById(R.id.ibEchoBackground28);
        ibEchoBackground28.setOnClickListener(this);
        ibEchoBackground29 = (ImageButton) findViewById(R.id.ibEchoBackground29);
        ibEchoBackground29.setOnClickListener(this);
        ibEchoBackground30 = (ImageButton) findViewById(R.id.ibEchoBackground30);
        ibEchoBackground30.setOnClickListener(this);
        ibEchoBackground31 = (ImageButton) findViewById(R.id.ibEchoBackground31);
        ibEchoBackground31.setOnClickListener(this);
        ibEchoBackground32 = (ImageButton) findViewById(R.id.ibEchoBackground32);
        ibEchoBackground32.setOnClickListener(this);
        ibEchoBackground33 = (ImageButton) findViewById(R.id.ibEchoBackground33);
        ibEchoBackground33.setOnClickListener(this);
        ibEchoBackground34 = (ImageButton) findViewById(R.id.ibEchoBackground34);
        ibEchoBackground34.setOnClickListener(this);



    }
    /**
     * Looks up the views and decodes the start image. onCreate calls it once, before initaction.
     */
    public void initview(){

        // All but First_17 start hidden, the same state that selectBgs sets for mirror type 1.
        frame1Layout = (RelativeLayout)findViewById(R.id.frame1);
        frame2Layout = (RelativeLayout)findViewById(R.id.frame2);
        frame3Layout = (RelativeLayout)findViewById(R.id.frame3);
        frame4Layout = (RelativeLayout)findViewById(R.id.frame4);
        frame5Layout = (RelativeLayout)findViewById(R.id.frame5);
        frame6Layout = (RelativeLayout)findViewById(R.id.frame6);
        frame7Layout = (RelativeLayout)findViewById(R.id.frame7);
        frame8Layout = (RelativeLayout)findViewById(R.id.frame8);
        frame9Layout = (RelativeLayout)findViewById(R.id.frame9);
        frame10Layout = (RelativeLayout)findViewById(R.id.frame10);
        frame11Layout = (RelativeLayout)findViewById(R.id.frame11);
        frame12Layout = (RelativeLayout)findViewById(R.id.frame12);
        frame13Layout = (RelativeLayout)findViewById(R.id.frame13);
        frame14Layout = (RelativeLayout)findViewById(R.id.frame14);
        frame15Layout = (RelativeLayout)findViewById(R.id.frame15);

        first17Layout = (RelativeLayout)findViewById(R.id.First_17);
        first18Layout = (RelativeLayout)findViewById(R.id.First_18);
        first19Layout = (RelativeLayout)findViewById(R.id.First_19);
        first20Layout = (RelativeLayout)findViewById(R.id.First_20);
        first21Layout = (RelativeLayout)findViewById(R.id.First_21);
        frame1Layout.setVisibility(View.INVISIBLE);
        frame2Layout.setVisibility(View.INVISIBLE);
        frame3Layout.setVisibility(View.INVISIBLE);
        frame4Layout.setVisibility(View.INVISIBLE);
        frame5Layout.setVisibility(View.INVISIBLE);
        frame6Layout.setVisibility(View.INVISIBLE);
        frame7Layout.setVisibility(View.INVISIBLE);
        frame8Layout.setVisibility(View.INVISIBLE);
        frame9Layout.setVisibility(View.INVISIBLE);
        frame10Layout.setVisibility(View.INVISIBLE);
        frame11Layout.setVisibility(View.INVISIBLE);
        frame12Layout.setVisibility(View.INVISIBLE);
        frame13Layout.setVisibility(View.INVISIBLE);
        frame14Layout.setVisibility(View.INVISIBLE);
        frame15Layout.setVisibility(View.INVISIBLE);
        first17Layout.setVisibility(View.VISIBLE);
        first18Layout.setVisibility(View.INVISIBLE);
        first19Layout.setVisibility(View.INVISIBLE);
        first20Layout.setVisibility(View.INVISIBLE);
        first21Layout.setVisibility(View.INVISIBLE);


        // The background starts as the first preset drawable, the same one that ibEchoBackground1
        // selects.
        echoImage = (ImageView)findViewById(R.id.imgEcho1);
        echoImage.setImageResource(R.drawable.image_big_echo_1);


        // These are lookups only; the slots receive bitmaps later in initsetbitmapview, which
        // would throw if any lookup here returned null.
        frame1_1 = (ImageView) findViewById(R.id.frame1_1);
        frame1_2 = (ImageView) findViewById(R.id.frame1_2);
        frame1_3 = (ImageView) findViewById(R.id.frame1_3);
        frame1_4 = (ImageView) findViewById(R.id.frame1_4);
        frame2_1 = (ImageView) findViewById(R.id.frame2_1);
        frame2_2 = (ImageView) findViewById(R.id.frame2_2);
        frame2_3 = (ImageView) findViewById(R.id.frame2_3);
        frame3_1 = (ImageView) findViewById(R.id.frame3_1);
        frame3_2 = (ImageView) findViewById(R.id.frame3_2);
        frame3_3 = (ImageView) findViewById(R.id.frame3_3);
        frame4_1 = (ImageView) findViewById(R.id.frame4_1);
        frame4_2 = (ImageView) findViewById(R.id.frame4_2);
        frame4_3 = (ImageView) findViewById(R.id.frame4_3);
        frame5_1 = (ImageView) findViewById(R.id.frame5_1);
        frame5_2 = (ImageView) findViewById(R.id.frame5_2);
        frame5_3 = (ImageView) findViewById(R.id.frame5_3);
        frame5_4 = (ImageView) findViewById(R.id.frame5_4);
        frame6_1 = (ImageView) findViewById(R.id.frame6_1);
        frame6_2 = (ImageView) findViewById(R.id.frame6_2);
        frame6_3 = (ImageView) findViewById(R.id.frame6_3);
        frame7_1 = (ImageView) findViewById(R.id.frame7_1);
        frame7_2 = (ImageView) findViewById(R.id.frame7_2);
        frame7_3 = (ImageView) findViewById(R.id.frame7_3);
        frame7_4 = (ImageView) findViewById(R.id.frame7_4);
        frame8_1 = (ImageView) findViewById(R.id.frame8_1);
        frame8_2 = (ImageView) findViewById(R.id.frame8_2);
        frame8_3 = (ImageView) findViewById(R.id.frame8_3);
        frame8_4 = (ImageView) findViewById(R.id.frame8_4);
        frame8_5 = (ImageView) findViewById(R.id.frame8_5);
        frame9_1 = (ImageView) findViewById(R.id.frame9_1);

        frame10_1 = (ImageView) findViewById(R.id.frame10_1);
        frame10_2 = (ImageView) findViewById(R.id.frame10_2);
        frame11_1 = (ImageView) findViewById(R.id.frame11_1);
        frame11_2 = (ImageView) findViewById(R.id.frame11_2);
        frame11_3 = (ImageView) findViewById(R.id.frame11_3);
        frame11_4 = (ImageView) findViewById(R.id.frame11_4);
        frame11_5 = (ImageView) findViewById(R.id.frame11_5);
        frame12_1 = (ImageView) findViewById(R.id.frame12_1);
        frame12_2 = (ImageView) findViewById(R.id.frame12_2);
        frame12_3 = (ImageView) findViewById(R.id.frame12_3);
        frame12_4 = (ImageView) findViewById(R.id.frame12_4);
        frame12_5 = (ImageView) findViewById(R.id.frame12_5);
        frame13_1 = (ImageView) findViewById(R.id.frame13_1);
        frame13_2 = (ImageView) findViewById(R.id.frame13_2);
        frame14_1 = (ImageView) findViewById(R.id.frame14_1);
        frame14_2 = (ImageView) findViewById(R.id.frame14_2);
        frame14_3 = (ImageView) findViewById(R.id.frame14_3);
        frame14_4 = (ImageView) findViewById(R.id.frame14_4);
        frame14_5 = (ImageView) findViewById(R.id.frame14_5);
        frame15_1 = (ImageView) findViewById(R.id.frame15_1);
        frame15_2 = (ImageView) findViewById(R.id.frame15_2);
        frame15_3 = (ImageView) findViewById(R.id.frame15_3);

        // These lookups use the generic findViewById without a cast, and the ImageView type is
        // inferred from the field being assigned.
        imagef17_1 = findViewById(R.id.imagef17_1);
        imagef17_2 = findViewById(R.id.imagef17_2);
        imagef17_3 = findViewById(R.id.imagef17_3);
        imagef17_4 = findViewById(R.id.imagef17_4);
        imagef17_5 = findViewById(R.id.imagef17_5);
        imagef17_6 = findViewById(R.id.imagef17_6);

        imagef18_1  = findViewById(R.id.imagef18_1);
        imagef18_2  = findViewById(R.id.imagef18_2);
        imagef18_3  = findViewById(R.id.imagef18_3);
        imagef18_4  = findViewById(R.id.imagef18_4);
        imagef18_5  = findViewById(R.id.imagef18_5);
        imagef18_6  = findViewById(R.id.imagef18_6);
        imagef18_7  = findViewById(R.id.imagef18_7);

        imagef19_1 = findViewById(R.id.imagef19_1);
        imagef19_2 = findViewById(R.id.imagef19_2);
        imagef19_3 = findViewById(R.id.imagef19_3);
        imagef19_4 = findViewById(R.id.imagef19_4);
        imagef19_5 = findViewById(R.id.imagef19_5);
        imagef19_6 = findViewById(R.id.imagef19_6);
        imagef19_7 = findViewById(R.id.imagef19_7);
        imagef19_8 = findViewById(R.id.imagef19_8);

        imagef20_1 = findViewById(R.id.imagef20_1);
        imagef20_2 = findViewById(R.id.imagef20_2);
        imagef20_3 = findViewById(R.id.imagef20_3);
        imagef20_4 = findViewById(R.id.imagef20_4);
        imagef20_5 = findViewById(R.id.imagef20_5);
        imagef20_6 = findViewById(R.id.imagef20_6);

        imagef21_1 = findViewById(R.id.imagef21_1);
        imagef21_2 = findViewById(R.id.imagef21_2);
        imagef21_3 = findViewById(R.id.imagef21_3);
        imagef21_4 = findViewById(R.id.imagef21_4);
        imagef21_5 = findViewById(R.id.imagef21_5);


        cropScrollView = (HorizontalScrollView)findViewById(R.id.hscCropImage);
        cropScrollView.setVisibility(View.INVISIBLE);
        // The start image is a bundled drawable. BitmapFactory.decodeResource scales it for the
        // screen density, so imageWidth and imageHeight are its decoded size and can differ from
        // the image file's own size.
        originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.demo_image);

        imageWidth = originalBitmap.getWidth();
        imageHeight = originalBitmap.getHeight();
        // createBaseBitmap reads imageWidth and imageHeight, so it must follow the two assignments
        // above.
        baseBitmap = createBaseBitmap();

        // These toolbar lookups come after the bitmap work but before initaction, which attaches
        // their listeners.
        ivSaveDitto = (ImageView) findViewById(R.id.ibEchoSave);
        ivFlipDitto = (ImageView) findViewById(R.id.ibEchoFlip);
        ivMirrorDitto = (ImageView) findViewById(R.id.ibEchoMirror);
        ivBackgroundDitto = (ImageView) findViewById(R.id.ibEchoBackground);
        ivCropImageDitto = (ImageView) findViewById(R.id.ibEchoCropImage);
        echoLayout = (RelativeLayout)findViewById(R.id.relativeEcho2);
        helpButton = (ImageButton) findViewById(R.id.ibEchoHelp);

    }

    /**
     * Sets the point that echoLayout scales around, in the view's own pixel coordinates.
     * resetTransform puts it at the top-left corner, and onScaleBegin moves it to the pinch focus.
     */
    @SuppressLint("NewApi")
    private void setPivot(float x, float y) {
        echoLayout.setPivotX(x);
        echoLayout.setPivotY(y);
    }

    /**
     * Applies the same factor on both axes, so zooming keeps the aspect ratio. A scale of 1.2
     * draws echoLayout 20% larger about the pivot.
     */
    @SuppressLint("NewApi")
    private void applyScale() {
        echoLayout.setScaleX(scale);
        echoLayout.setScaleY(scale);
    }

    /**
     * Moves echoLayout by touchOffset on top of its laid-out position. touchOffset must not be
     * null here, and resetTransform creates it before any touch can arrive.
     */
    @SuppressLint("NewApi")
    private void applyTranslation() {
        echoLayout.setTranslationX(touchOffset.x);
        echoLayout.setTranslationY(touchOffset.y);
    }

    /**
     * Puts echoLayout back to its untransformed state: pivot at (0, 0), scale 1 and no offset, and
     * clears pinchInProgress. touchStart and scaleEnded keep their values. It runs at the end of
     * initaction and after a new image arrives in onActivityResult.
     */
    private void resetTransform() {
        setPivot(0, 0);
        scale = 1.0f;
        applyScale();
        // A new PointF is created instead of zeroing the old one. This is the only place that
        // creates touchOffset; onTouchEvent only writes into its fields.
        touchOffset = new PointF(0, 0);
        applyTranslation();
        pinchInProgress = false;
    }

    /**
     * Draws the current state of relativeEcho1 and its children into a new bitmap of the size the
     * view was laid out at. The view must already have been measured: before layout its width and
     * height are zero and createBitmap throws.
     */
    private Bitmap captureEchoLayout() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.relativeEcho1);
        // ARGB_8888 uses four bytes per pixel, so a layout of 1080 by 1080 gives a bitmap of about
        // 4.7 MB.
        Bitmap echoBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(echoBitmap);
        layout.draw(c);
        return echoBitmap;
    }

    // Draws the source image scaled to 90% of its size
    private Bitmap createBaseBitmap() {
        // The (int) casts truncate. A 1001 by 751 source gives 900.9 and 675.9, so the result is
        // 900 by 675. A source dimension of 1 would give 0, which createBitmap rejects with an
        // exception.
        Bitmap resizedBitmap = Bitmap.createBitmap((int) (imageWidth * 0.9), (int) (imageHeight * 0.9), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resizedBitmap);
        // The null source rectangle means the whole of originalBitmap is stretched into the
        // destination rectangle. That rectangle matches the new bitmap's size, so the image fills
        // it exactly.
        canvas.drawBitmap(originalBitmap, null, new Rect(0, 0, (int) (imageWidth * 0.9), (int) (imageHeight * 0.9)),
                new Paint());
        return resizedBitmap;
    }

    /**
     * Creates a DittoSaveTask for bm and starts it with execute; nothing else happens in this
     * method.
     */
    private void savebitmap(Bitmap bm){

        new DittoSaveTask(this,this,bm).execute();
    }



    /**
     * Maps each background button id to the drawable with the same number, for example
     * ibEchoBackground17 to image_big_echo_17. An id with no case leaves echoImage unchanged. A
     * preset chosen here replaces any cropped bitmap the cut button put into echoImage.
     */
    public void SetBackground(View view) {

        switch (view.getId()) {
            // The cases are in string order of the id names, so 10 follows 1; the order does not
            // affect which drawable is chosen.
            case R.id.ibEchoBackground1:
                echoImage.setImageResource(R.drawable.image_big_echo_1);
                break;
            case R.id.ibEchoBackground10:
                echoImage.setImageResource(R.drawable.image_big_echo_10);
                break;
            case R.id.ibEchoBackground11:
                echoImage.setImageResource(R.drawable.image_big_echo_11);
                break;
            case R.id.ibEchoBackground12:
                echoImage.setImageResource(R.drawable.image_big_echo_12);
                break;
            case R.id.ibEchoBackground13:
                echoImage.setImageResource(R.drawable.image_big_echo_13);
                break;
            case R.id.ibEchoBackground14:
                echoImage.setImageResource(R.drawable.image_big_echo_14);
                break;
            case R.id.ibEchoBackground15:
                echoImage.setImageResource(R.drawable.image_big_echo_15);
                break;
            case R.id.ibEchoBackground16:
                echoImage.setImageResource(R.drawable.image_big_echo_16);
                break;
            case R.id.ibEchoBackground17:
                echoImage.setImageResource(R.drawable.image_big_echo_17);
                break;
            case R.id.ibEchoBackground18:
                echoImage.setImageResource(R.drawable.image_big_echo_18);
                break;
            case R.id.ibEchoBackground19:
                echoImage.setImageResource(R.drawable.image_big_echo_19);
                break;
            case R.id.ibEchoBackground2:
                echoImage.setImageResource(R.drawable.image_big_echo_2);
                break;
            case R.id.ibEchoBackground20:
                echoImage.setImageResource(R.drawable.image_big_echo_20);
                break;
            case R.id.ibEchoBackground21:
                echoImage.setImageResource(R.drawable.image_big_echo_21);
                break;
            case R.id.ibEchoBackground22:
                echoImage.setImageResource(R.drawable.image_big_echo_22);
                break;
            case R.id.ibEchoBackground23:
                echoImage.setImageResource(R.drawable.image_big_echo_23);
                break;
            case R.id.ibEchoBackground24:
                echoImage.setImageResource(R.drawable.image_big_echo_24);
                break;
            case R.id.ibEchoBackground25:
                echoImage.setImageResource(R.drawable.image_big_echo_25);
                break;
            case R.id.ibEchoBackground26:
                echoImage.setImageResource(R.drawable.image_big_echo_26);
                break;
            case R.id.ibEchoBackground27:
                echoImage.setImageResource(R.drawable.image_big_echo_27);
                break;
            case R.id.ibEchoBackground28:
                echoImage.setImageResource(R.drawable.image_big_echo_28);
                break;
            case R.id.ibEchoBackground29:
                echoImage.setImageResource(R.drawable.image_big_echo_29);
                break;
            case R.id.ibEchoBackground3:
                echoImage.setImageResource(R.drawable.image_big_echo_3);
                break;
            case R.id.ibEchoBackground30:
                echoImage.setImageResource(R.drawable.image_big_echo_30);
                break;
            case R.id.ibEchoBackground31:
                echoImage.setImageResource(R.drawable.image_big_echo_31);
                break;
            case R.id.ibEchoBackground32:
                echoImage.setImageResource(R.drawable.image_big_echo_32);
                break;
            case R.id.ibEchoBackground33:
                echoImage.setImageResource(R.drawable.image_big_echo_33);
                break;
            case R.id.ibEchoBackground34:
                echoImage.setImageResource(R.drawable.image_big_echo_34);
                break;
            case R.id.ibEchoBackground4:
                echoImage.setImageResource(R.drawable.image_big_echo_4);
                break;
            case R.id.ibEchoBackground5:
                echoImage.setImageResource(R.drawable.image_big_echo_5);
                break;
            case R.id.ibEchoBackground6:
                echoImage.setImageResource(R.drawable.image_big_echo_6);
                break;
            case R.id.ibEchoBackground7:
                echoImage.setImageResource(R.drawable.image_big_echo_7);
                break;
            case R.id.ibEchoBackground8:
                echoImage.setImageResource(R.drawable.image_big_echo_8);
                break;
            case R.id.ibEchoBackground9:
                echoImage.setImageResource(R.drawable.image_big_echo_9);
                break;
        }


    }

    /**
     * Stores the value and returns it without redrawing anything. The new scale shows only after
     * refreshScale, which onScale calls right after this.
     */
    public static float setScale(DittoActivity dittoActivity,float scale) {
        dittoActivity.scale = scale;
        return scale;
    }

    public static float getScale(DittoActivity dittoActivity) {
        return dittoActivity.scale;
    }

    /**
     * The help button uses this to trigger the crop-image button's listener.
     */
    public static ImageView getCropImageView(DittoActivity dittoActivity) {
        return dittoActivity.ivCropImageDitto;
    }

    /**
     * Paired with setPinchInProgress in the scale callbacks. onTouchEvent reads both flags to
     * decide when a pinch is fully over.
     */
    public static boolean setScaleEnded(DittoActivity dittoActivity,boolean scaleEnded) {
        dittoActivity.scaleEnded = scaleEnded;
        return scaleEnded;
    }

    /**
     * Passes straight to savebitmap. The save listener calls it with a freshly drawn layout
     * snapshot.
     */
    public static void persistBitmap(DittoActivity dittoActivity,Bitmap bm) {dittoActivity.savebitmap(bm);}

    /**
     * Pushes the stored scale to echoLayout. onScale is the only caller of this method.
     */
    public static void refreshScale(DittoActivity dittoActivity) {
        dittoActivity.applyScale();
    }

    /**
     * Called only from onScaleBegin, so through this path the pivot changes once per pinch.
     */
    public static void setPivotPoint(DittoActivity dittoActivity,float x, float y) {
        dittoActivity.setPivot(x, y);
    }

    /**
     * Both scale callbacks call this with true, and nothing calls it with false. Clearing the
     * field happens directly in onTouchEvent and resetTransform.
     */
    public static boolean setPinchInProgress(DittoActivity dittoActivity,boolean pinchInProgress) {
        dittoActivity.pinchInProgress = pinchInProgress;
        return pinchInProgress;
    }

    /**
     * Each call draws a new bitmap through captureEchoLayout; no snapshot is kept between calls.
     */
    public static Bitmap getEchoSnapshot(DittoActivity dittoActivity) {
        return dittoActivity.captureEchoLayout();
    }

    /**
     * Returns the crop dialog's layout for the cut button. It is null until showCropDialog has run
     * at least once.
     */
    public static RelativeLayout getCropDialogLayout(DittoActivity dittoActivity) {
        return dittoActivity.rlCropDialog;
    }

    /**
     * copy with true gives a mutable bitmap, which a Canvas needs, and leaves source untouched.
     * LightingColorFilter multiplies each RGB channel by the matching channel of color divided by
     * 255 and then adds the add colour. The add value 1 is the colour int 0x000001, so it raises
     * blue by at most one step and leaves alpha as it was.
     */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        Bitmap bitmap = source.copy(source.getConfig(), true);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(color, 1));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * The same steps as tintBitmap. initsetbitmapview uses this one for its second colour.
     */
    public static Bitmap tintBitmapAlt(Bitmap source, int color) {
        Bitmap bitmap = source.copy(source.getConfig(), true);
        Paint paint = new Paint();
        paint.setColorFilter(new LightingColorFilter(color, 1));
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Puts the current baseBitmap into all of the frame and imagef slots, whichever arrangement is
     * visible, so switching arrangement in selectBgs needs no refill. It is called after each
     * change to baseBitmap: at start, after a flip and after a new image.
     */
    public void initsetbitmapview() {
        frame1_1.setImageBitmap(baseBitmap);
        frame1_2.setImageBitmap(baseBitmap);
        frame1_3.setImageBitmap(baseBitmap);
        frame1_4.setImageBitmap(baseBitmap);
        frame2_1.setImageBitmap(baseBitmap);
        frame2_2.setImageBitmap(baseBitmap);
        frame2_3.setImageBitmap(baseBitmap);
        frame3_1.setImageBitmap(baseBitmap);
        frame3_2.setImageBitmap(baseBitmap);
        frame3_3.setImageBitmap(baseBitmap);
        frame4_1.setImageBitmap(baseBitmap);
        frame4_2.setImageBitmap(baseBitmap);
        frame4_3.setImageBitmap(baseBitmap);
        frame5_1.setImageBitmap(baseBitmap);
        frame5_2.setImageBitmap(baseBitmap);
        frame5_3.setImageBitmap(baseBitmap);
        frame5_4.setImageBitmap(baseBitmap);
        frame6_1.setImageBitmap(baseBitmap);
        frame6_2.setImageBitmap(baseBitmap);
        frame6_3.setImageBitmap(baseBitmap);
        frame7_1.setImageBitmap(baseBitmap);
        frame7_2.setImageBitmap(baseBitmap);
        frame7_3.setImageBitmap(baseBitmap);
        frame7_4.setImageBitmap(baseBitmap);
        frame8_1.setImageBitmap(baseBitmap);
        frame8_2.setImageBitmap(baseBitmap);
        frame8_3.setImageBitmap(baseBitmap);
        frame8_4.setImageBitmap(baseBitmap);
        frame8_5.setImageBitmap(baseBitmap);
        frame9_1.setImageBitmap(baseBitmap);

        frame10_1.setImageBitmap(baseBitmap);
        frame10_2.setImageBitmap(baseBitmap);
        frame11_1.setImageBitmap(baseBitmap);
        frame11_2.setImageBitmap(baseBitmap);
        frame11_3.setImageBitmap(baseBitmap);
        frame11_4.setImageBitmap(baseBitmap);
        frame11_5.setImageBitmap(baseBitmap);
        frame12_1.setImageBitmap(baseBitmap);
        frame12_2.setImageBitmap(baseBitmap);
        frame12_3.setImageBitmap(baseBitmap);
        frame12_4.setImageBitmap(baseBitmap);
        frame12_5.setImageBitmap(baseBitmap);
        frame13_1.setImageBitmap(baseBitmap);
        frame13_2.setImageBitmap(baseBitmap);
        frame14_1.setImageBitmap(baseBitmap);
        frame14_2.setImageBitmap(baseBitmap);
        frame14_3.setImageBitmap(baseBitmap);
        frame14_4.setImageBitmap(baseBitmap);
        frame14_5.setImageBitmap(baseBitmap);
        frame15_1.setImageBitmap(baseBitmap);
        frame15_2.setImageBitmap(baseBitmap);
        frame15_3.setImageBitmap(baseBitmap);

        imagef17_1.setImageBitmap(baseBitmap);
        imagef17_2.setImageBitmap(baseBitmap);
        imagef17_3.setImageBitmap(baseBitmap);
        imagef17_4.setImageBitmap(baseBitmap);
        imagef17_5.setImageBitmap(baseBitmap);
        imagef17_6.setImageBitmap(baseBitmap);

        imagef18_1.setImageBitmap(baseBitmap);
        imagef18_2.setImageBitmap(baseBitmap);
        imagef18_3.setImageBitmap(baseBitmap);
        imagef18_4.setImageBitmap(baseBitmap);
        imagef18_5.setImageBitmap(baseBitmap);
        imagef18_6.setImageBitmap(baseBitmap);
        imagef18_7.setImageBitmap(baseBitmap);

        imagef19_1.setImageBitmap(baseBitmap);
        imagef19_2.setImageBitmap(baseBitmap);
        imagef19_3.setImageBitmap(baseBitmap);
        imagef19_4.setImageBitmap(baseBitmap);
        imagef19_5.setImageBitmap(baseBitmap);
        imagef19_6.setImageBitmap(baseBitmap);
        imagef19_7.setImageBitmap(baseBitmap);
        imagef19_8.setImageBitmap(baseBitmap);

        imagef20_1.setImageBitmap(baseBitmap);
        imagef20_2.setImageBitmap(baseBitmap);
        imagef20_3.setImageBitmap(baseBitmap);
        imagef20_4.setImageBitmap(baseBitmap);
        imagef20_5.setImageBitmap(baseBitmap);
        imagef20_6.setImageBitmap(baseBitmap);

        imagef21_1.setImageBitmap(baseBitmap);
        imagef21_2.setImageBitmap(baseBitmap);
        imagef21_3.setImageBitmap(baseBitmap);
        imagef21_4.setImageBitmap(baseBitmap);
        imagef21_5.setImageBitmap(baseBitmap);

        // Frame 11 shows tinted copies of the image
        int blueTint = Color.parseColor("#4FC3F7");
        int orangeTint = Color.parseColor("#FFA726");
        // The tinted copies are rebuilt from baseBitmap on each call, so after a flip they flip
        // too. Each call allocates two new bitmaps the size of baseBitmap.
        Bitmap blueBitmap = tintBitmap(baseBitmap,blueTint);
        Bitmap orangeBitmap = tintBitmapAlt(baseBitmap,orangeTint);

        // These four assignments must come after the plain baseBitmap assignments above, or the
        // untinted image would overwrite the tints. frame11_1 keeps the untinted image.
        frame11_2.setImageBitmap(blueBitmap);
        frame11_3.setImageBitmap(blueBitmap);
        frame11_4.setImageBitmap(orangeBitmap);
        frame11_5.setImageBitmap(orangeBitmap);

    }

    /**
     * Returns a new bitmap turned left to right and does not modify the input. preScale(-1, 1)
     * negates x and createBitmap shifts the result back to the origin, so in a 900-wide image the
     * pixel at column x lands at column 899 minus x. With filter false no smoothing is applied,
     * and a flip maps each pixel onto exactly one pixel.
     */
    public Bitmap mirrorBitmap(Bitmap original) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap flippedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, false);
        // setDensity marks the result as DENSITY_DEFAULT, 160 dpi, whatever density the input had.
        // On a 480 dpi display, an ImageView sizes a 900-pixel-wide bitmap with that density as
        // 2700 pixels before its scaleType is applied.
        flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flippedBitmap;
    }

    /**
     * Writes bitmap as a PNG under DCIM on external storage, in a folder named after the app_name
     * string with a saved subfolder, and then asks the media scanner to index the file. It returns
     * true once the file is written and false on an IOException; a folder that could not be
     * created shows up as that IOException from createNewFile.
     */
    public boolean saveImageFile(String folderName, int quality, Bitmap bitmap) {

        String folderPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/" + getApplicationContext().getResources().getString(R.string.app_name) + "/" + "saved" + "/";

        try {
            File dir = new File(folderPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The whole PNG is encoded into memory first and then written in a single call. PNG is
            // lossless, so the quality value 100 does not change the output.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // ACTION_MEDIA_SCANNER_SCAN_FILE with a file Uri asks the system to add that file to
            // the media store so that gallery apps list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The file name comes from AppGlobals.fileName, so saves made while it holds the same
            // value replace the same file.
            File file = new File(folderPath, AppGlobals.fileName + ".png");
            intent.setData(Uri.fromFile(file));
            // createNewFile returns false when the file already exists, and that result is not
            // read. The FileOutputStream then truncates the file, which is how an older file of
            // the same name gets replaced.
            file.createNewFile();
            // try-with-resources closes the stream even if write throws, and the IOException then
            // reaches the outer catch.
            try (FileOutputStream fo = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                fo.write(bytes.toByteArray());
            }
            // The media scan is asked for once the file is written.
            sendBroadcast(intent);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Loads the gallery image at selectedImageUri into croppedBitmap off the main thread, then
     * shows it in the crop dialog and enables that dialog's buttons. The data passes through the
     * activity's fields instead of the task's result: doInBackground returns null and
     * onPostExecute reads croppedBitmap.
     */
    public class CropLoadTask extends AsyncTask<String, String, Bitmap> {
        /**
         * Progress layout inside the dialog. It is made visible before loading starts and set to
         * GONE when loading ends.
         */
        public LinearLayout loadingLayout;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This runs on the calling thread inside execute, so it replaces the dialog field that
            // showCropDialog has just set. The rest of showCropDialog then works with the Dialog
            // created here.
            dialog = new Dialog(DittoActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_image_crop);

            loadingLayout = (LinearLayout) dialog.findViewById(R.id.linearCropDialog);
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public Bitmap doInBackground(String... strings) {

            try {
                // A content Uri the resolver cannot open throws FileNotFoundException, which is an
                // IOException. That case is only printed and leaves croppedBitmap as it was.
                // decodeStream returns null for data it cannot decode, and onPostExecute then
                // passes that null to the crop view.
                try (InputStream inputStream = getContentResolver().openInputStream(selectedImageUri)) {
                    // The image is decoded at full size with no sampling, so a 4000 by 3000 photo
                    // becomes a 48 MB ARGB_8888 bitmap.
                    croppedBitmap = BitmapFactory.decodeStream(inputStream);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            // onPostExecute ignores its argument and reads croppedBitmap, so the null returned
            // here is never used.
            return null;
        }

        @Override
        public void onPostExecute(Bitmap resultBitmap) {

            // This runs on the main thread after doInBackground, so it can touch views. The cut
            // and rotate buttons become usable only from here, once the load has finished.
            views_touchImageViews.setImageBitmap(croppedBitmap);

            btncut.setEnabled(true);
            btnrotate.setEnabled(true);
            // GONE rather than INVISIBLE, so the progress layout also stops taking up space in the
            // dialog.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a full-screen, non-cancelable crop dialog for the picked image, starts loading the
     * image in the background and wires the cut and rotate buttons. Its only caller is the
     * request-code-100 branch of onActivityResult.
     */
    public void showCropDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With setCancelable(false) the back key does not close the dialog. The only dismiss call
        // in this class is in the cut listener.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_image_crop);
        try {
            // execute calls onPreExecute on this thread before returning, so dialog already refers
            // to the Dialog built there when the lookups below run and when show is called.
            // onPostExecute is posted to the main thread and runs after this method returns, so
            // btncut and btnrotate are assigned by then.
            new CropLoadTask().execute("abcd");
        } catch (Exception e) {

        }
        rlCropDialog = (RelativeLayout) dialog.findViewById(R.id.relativeCropDialog);
        views_touchImageViews = (Views_TouchImageViews) dialog.findViewById(R.id.touchImageCropDialog);
        btncut = (Button) dialog.findViewById(R.id.buttonCrop);
        btnrotate = (Button) dialog.findViewById(R.id.buttonRotate);

        // The buttons stay disabled until CropLoadTask's onPostExecute enables them, so cut and
        // rotate wait for the load to finish.
        btncut.setEnabled(false);
        btnrotate.setEnabled(false);

        btncut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // The bitmap from AppGlobals.captureView replaces croppedBitmap and
                    // becomes the echo background. If anything here throws, the dialog stays open.
                    croppedBitmap = AppGlobals.captureView(getCropDialogLayout(DittoActivity.this));
                    // setImageBitmap replaces the preset drawable in the background. A later tap
                    // on a background button replaces this bitmap in turn.
                    echoImage.setImageBitmap(croppedBitmap);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });

        btnrotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    // Each tap turns croppedBitmap a further 90 degrees clockwise and swaps its
                    // width and height, so 800 by 600 becomes 600 by 800, and four taps restore
                    // the first orientation. If croppedBitmap is null, the exception is caught and
                    // the view keeps its old image.
                    croppedBitmap = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
                    views_touchImageViews.setImageBitmap(croppedBitmap);
                } catch (Exception e) {

                }
            }
        });
        dialog.show();
    }


    /**
     * Handles two request codes. Code 100 comes from openGallery, needs RESULT_OK and opens the
     * crop dialog. Code 1008 comes from the crop-image button. Any other code does nothing beyond
     * the call to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Requiring RESULT_OK means a cancelled picker leaves the screen unchanged, and
        // selectedImageUri keeps its previous value.
        if (resultCode == RESULT_OK && requestCode == 100) {

            // getData gives the content Uri of the picked image, which CropLoadTask opens through
            // the content resolver.
            selectedImageUri = data.getData();
            showCropDialog();
        }
        else if(requestCode == 1008) {
            // Request 1008 comes from CretionEchoActivity. The image arrives through
            // AppGlobals.selectedBitmap, not the intent, and resultCode is not checked, but data
            // must still be non-null.
            Bitmap bitmap = AppGlobals.selectedBitmap;
            if (bitmap != null && data != null) {
                try {
                    // The new image replaces originalBitmap, and the size fields are refreshed
                    // before createBaseBitmap reads them. Doing these steps in the other order
                    // would size the new base from the previous image.
                    originalBitmap = bitmap;
                    imageWidth = originalBitmap.getWidth();
                    imageHeight = originalBitmap.getHeight();
                    baseBitmap = createBaseBitmap();
                    mirroredBitmap = mirrorBitmap(baseBitmap);
                    // performClick runs the mirror toggle listener: the background strip is hidden
                    // and the mirror-type strip flips between shown and hidden. Whether it ends up
                    // open therefore depends on how it was before.
                    ivMirrorDitto.performClick();
                    initsetbitmapview();
                    // Undoes any zoom and pan left from the previous image, so the new one starts
                    // at scale 1 with no offset, and dragging stays off until the user pinches.
                    resetTransform();

                } catch (Exception e) {
                    // An exception is printed, and whichever steps above already ran stay applied;
                    // for example, originalBitmap may already be the new image while the slots
                    // still show the old one.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows one of the twenty arrangement layouts and hides the other 19, according to the
     * mirror-type button pressed. The numbers do not line up: types 1 to 5 show First_17 to
     * First_21, types 6 to 9 show frame1 to frame4, types 10 to 15 show frame5 to frame10 and
     * types 17 to 21 show frame11 to frame15. There is no case for type 16, and an id without a
     * case leaves the layouts as they are.
     */
    public void selectBgs(View view) {
        switch (view.getId()) {
            // Type 1 brings back the start arrangement, First_17, in the same state that initview
            // sets.
            case R.id.ibEchoMirrorType1:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);

                first17Layout.setVisibility(View.VISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType10:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.VISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType11:

                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.VISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType12:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.VISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType13:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.VISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType14:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.VISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType15:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.VISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            // Type 17 shows frame11; initsetbitmapview puts the tinted copies into frame11_2 to
            // frame11_5.
            case R.id.ibEchoMirrorType17:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.VISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
             break;
            case R.id.ibEchoMirrorType18:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.VISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType19:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.VISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType2:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.VISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType20:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.VISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType21:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.VISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType3:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.VISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType4:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.VISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType5:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.VISIBLE);
                break;
            // Types 6 to 9 show the first four frame layouts, frame1 to frame4, in order.
            case R.id.ibEchoMirrorType6:
                frame1Layout.setVisibility(View.VISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType7:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.VISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType8:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.VISIBLE);
                frame4Layout.setVisibility(View.INVISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;
            case R.id.ibEchoMirrorType9:
                frame1Layout.setVisibility(View.INVISIBLE);
                frame2Layout.setVisibility(View.INVISIBLE);
                frame3Layout.setVisibility(View.INVISIBLE);
                frame4Layout.setVisibility(View.VISIBLE);
                frame5Layout.setVisibility(View.INVISIBLE);
                frame6Layout.setVisibility(View.INVISIBLE);
                frame7Layout.setVisibility(View.INVISIBLE);
                frame8Layout.setVisibility(View.INVISIBLE);
                frame9Layout.setVisibility(View.INVISIBLE);
                frame10Layout.setVisibility(View.INVISIBLE);
                frame11Layout.setVisibility(View.INVISIBLE);
                frame12Layout.setVisibility(View.INVISIBLE);
                frame13Layout.setVisibility(View.INVISIBLE);
                frame14Layout.setVisibility(View.INVISIBLE);
                frame15Layout.setVisibility(View.INVISIBLE);
                first17Layout.setVisibility(View.INVISIBLE);
                first18Layout.setVisibility(View.INVISIBLE);
                first19Layout.setVisibility(View.INVISIBLE);
                first20Layout.setVisibility(View.INVISIBLE);
                first21Layout.setVisibility(View.INVISIBLE);
                break;

        }
    }

    /**
     * Receives touches that no view consumed and passes each one to the pinch detector first.
     * While zoomed and with no pinch running, it pans echoLayout using raw screen coordinates. Its
     * only return statement returns true, so it claims every event it receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including those the drag code ignores, so it can follow
        // both fingers from their first down.
        scaleGestureDetector.onTouchEvent(event);
        // Raw coordinates are relative to the screen, so the offset does not depend on where
        // echoLayout currently sits. A finger moving from (300, 500) to (340, 470) gives an offset
        // of (40, -30).
        float x2 = event.getRawX();
        float y2 = event.getRawY();

        // A drag start is recorded only while zoomed (scale not exactly 1) and no pinch is in
        // progress. Once touchStart is set it stays set, and the move block below pans under the
        // same guard.
        if (scale != 1f && pinchInProgress == false) {

            // getAction is compared directly. ACTION_DOWN and ACTION_MOVE carry no pointer-index
            // bits, so these tests match the first finger's down and any move.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchStart = new PointF(x2, y2);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (touchStart != null) {
                    // The offset is the total movement since the recorded down point. It replaces
                    // the previous pan instead of adding to it.
                    touchOffset.x = x2 - touchStart.x;
                    touchOffset.y = y2 - touchStart.y;
                    applyTranslation();
                }
            }
        }

        // For every zoomed move outside a pinch once touchStart exists, this applies the same update
        // as the block above, with identical values.
        if (scale != 1f && pinchInProgress == false && event.getAction() == MotionEvent.ACTION_MOVE) {
            if (touchStart != null) {
                touchOffset.x = x2 - touchStart.x;
                touchOffset.y = y2 - touchStart.y;
                applyTranslation();
            }
        }

        // Once a pinch has ended, lifting a finger clears the gesture state
        if (pinchInProgress == true) {
            if (scaleEnded) {
                // The masked action matches whichever finger lifts first. Until pinchInProgress is
                // cleared here, no new drag start is recorded.
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                    scaleEnded = false;
                    pinchInProgress = false;
                }

            }
        }
        return true;

    }

    /**
     * Opens the system picker for images in external media. The result returns to onActivityResult
     * with request code 100, which opens the crop dialog.
     */
    public void openGallery(View v) {
        Intent openGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openGallery, 100);
    }

    /**
     * Every listener registration that passes this activity is for a background button, so every
     * click arriving here goes straight to SetBackground.
     */
    @Override
    public void onClick(View v) {
        SetBackground(v);
    }


}
