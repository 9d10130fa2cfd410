/*
 * Builds an exit screen that lists other apps fetched over HTTP, with a native ad slot and Exit
 * and Cancel buttons. onCreate goes full screen, inflates the layout, then calls initViews and
 * setUpListeners in that order. initViews creates the ad helper and wires the RecyclerView to an
 * AppAdapter over the shared appList. setUpListeners uses that helper to decide whether to fetch
 * the list at all. The Retrofit callback appends to the same appList and notifies the adapter, so
 * the adapter must exist before loadMoreApps runs. Back press asks for confirmation before closing
 * the task.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Adapter.AppAdapter;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.RetrofitApi;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Utils.UtilityAdClass;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class MoreappActivity extends AppCompatActivity {
    public UtilityAdClass utilityAdClass;
    public MyApplication myApplication;

    public RetrofitApi apiInterface;
    public AppAdapter appAdapter;
    public RecyclerView appRecyclerView;
    public TextView exitButton, cancelButton;
    public FrameLayout nativeAdContainer;
    public Retrofit retrofit;
    public LinearLayout adView;


    /**
     * Backing list shared by reference with AppAdapter. The response callback appends to it and
     * nothing here clears it, so each fetch adds its items after any already present.
     */
    public LinkedList<JSONObject> appList = new LinkedList<>();

    /**
     * Returns true whenever the connectivity service reports any active network info object.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    public void setUpListeners() {
        // Both conditions must hold: UtilityAdClass reports online and the application's ad config
        // has isSelfList set. Otherwise the placeholder is hidden, no request is made and appList
        // stays empty.
        if (utilityAdClass.isOnline() && myApplication.dittoEchoMirrorEffectAdclass.isSelfList) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            loadMoreApps();

        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }


        // Exit first broadcasts the "ACTION_CLOSE" action so that registered receivers can react.
        // It then finishes this screen and, on API 16 and up, every activity below it in the task
        // that shares its affinity.
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sendBroadcast(new Intent("ACTION_CLOSE"));
                MoreappActivity.this.finish();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    MoreappActivity.this.finishAffinity();
                }
            }
        });
        // Cancel goes back to StartActivity. FLAG_ACTIVITY_CLEAR_TOP removes any activities above
        // an existing StartActivity in the task instead of stacking another copy. The interstitial
        // is shown after this screen is finished.
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MoreappActivity.this.getApplicationContext(), StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MoreappActivity.this.startActivity(intent);
                MoreappActivity.this.finish();
                utilityAdClass.showInterstitial();
            }
        });
    }

    public void loadMoreApps() {

        // A new Retrofit instance and API proxy are built on every call. The Gson converter yields
        // getAllApp's body as a Gson JsonArray.
        retrofit = new Retrofit.Builder()
                .baseUrl("http://www.moreapps.example")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiInterface = retrofit.create(RetrofitApi.class);

        apiInterface.getAllApp().enqueue(new Callback<JsonArray>() {

            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // The Gson array is bridged to org.json through its string form. A null body
                    // becomes the text "null", which JSONArray rejects with a JSONException, so
                    // the catch below leaves appList unchanged.
                    JSONArray userJson = new JSONArray(response.body() + "");

                    for (int i = 0; i < userJson.length(); i++) {
                        appList.add(userJson.getJSONObject(i));
                    }
                    // Retrofit on Android delivers onResponse on the main thread, so the adapter
                    // can be notified directly here.
                    appAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("userJson", "e.getMessage():- " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });


    }

    /**
     * Must run before setUpListeners, which reads utilityAdClass, nativeAdContainer, the buttons
     * and the adapter set here.
     */
    public void initViews() {
        myApplication = (MyApplication) getApplication();
        // This screen passes the config's isSecond flag as the helper's third argument.
        utilityAdClass = new UtilityAdClass(this, myApplication.dittoEchoMirrorEffectAdclass.isGoogle, myApplication.dittoEchoMirrorEffectAdclass.isSecond);
        if (utilityAdClass.isOnline()) {

            utilityAdClass.loadInterstitial(getResources().getString(R.string.gInterstitial), getResources().getString(R.string.gInterstitial));
            // The native ad goes into fl_adplaceholder, the same view later stored as
            // nativeAdContainer, whose visibility setUpListeners then toggles.
            UtilityAdClass.loadNativeAd(this, findViewById(R.id.fl_adplaceholder));

        }
        this.exitButton = findViewById(R.id.exit);
        this.cancelButton = findViewById(R.id.cancel);

        this.appRecyclerView = findViewById(R.id.rvApp);
        this.appRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.appAdapter = new AppAdapter(this, this.appList);
        this.appRecyclerView.setAdapter(this.appAdapter);
        this.appAdapter.notifyDataSetChanged();

        this.nativeAdContainer = findViewById(R.id.fl_adplaceholder);

    }

    @Override
    public void onBackPressed() {

        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only its two buttons dismiss it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView((getLayoutInflater().inflate(R.layout.alert_label_editor, null)));
        alertDialogBuilder.setTitle("Exit!");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder
                .setMessage("Do you want to exit..?")
                .setCancelable(
                        false)
                .setPositiveButton(
                        "Exit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // flags are set on an intent that is never started
                                new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                // Does the same closing as the Exit button, finishing this screen
                                // and its same-affinity task members on API 16 and up, but sends
                                // no "ACTION_CLOSE" broadcast.
                                MoreappActivity.this.finish();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    MoreappActivity.this.finishAffinity();
                                }
                            }


                        })
                .setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        // Example: a display 1080 px wide gives (int)(1080 * 0.9F) = 972 px for the dialog width.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // 90% of the screen width, wrap content height; set after show, which would reset it
        alertDialog.getWindow().setLayout((int) (screenWidth * 0.9F), ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_moreapp);
        initViews();
        setUpListeners();

    }
}
