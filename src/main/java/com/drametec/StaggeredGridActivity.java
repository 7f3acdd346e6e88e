/*
 * Shows a staggered grid of gallery images that can be filtered by category, and returns the
 * chosen image's URL to the caller. Data always reaches the screen through the local
 * DatabaseHandler. onCreate decides whether to show cached rows or to refresh them through
 * WS_Manager, either when the last refresh is at least a day old or when the app's version code
 * has risen. In that refresh, categories are fetched first, and their callback picks either a full
 * or a recent-only gallery download before setupAdapter reloads everything from the database. A
 * tap on an item whose isfree is "1" offers a rewarded video; the reward callback unlocks that
 * item both in the database and in memory. arrayList_gallery_recordsItems is shared state: clicks,
 * unlocking and filtering all index into whichever list the grid is showing at that moment.
 */
package com.drametec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.etsy.android.grid.StaggeredGridView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.drametec.Adapter.Adpt_Category;
import com.drametec.Adapter.Adpt_Gallery;
import com.drametec.Database.DatabaseHandler;
import com.drametec.pojo.category.Category_Records_pojo;
import com.drametec.pojo.gallery.Gallery_RecordsItem;
import com.drametec.webservice.ApiKeys;
import com.drametec.webservice.WS_Manager;
import com.drametec.webservice.WebserviceCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class StaggeredGridActivity extends Activity implements AdapterView.OnItemClickListener, RewardedVideoAdListener {

    private static final String TAG = "StaggeredGridActivity";
    public static final String SAVED_DATA_KEY = "SAVED_DATA";

    private StaggeredGridView mGridView;
    private boolean mHasRequestedMore;
    private ArrayList<String> mData;

    private Adpt_Gallery mAdapter;
    private Spinner spn_category;
    private Adpt_Category adpt_category;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    DatabaseHandler db;
    WS_Manager ws_manager;
    /**
     * Always holds the list currently bound to the grid, because each filter or reload reassigns
     * it together with the adapter; click positions are only valid against this list.
     */
    List<Gallery_RecordsItem> arrayList_gallery_recordsItems = new ArrayList<>();
    List<Category_Records_pojo> arrayList_category = new ArrayList<>();
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Starts true so the spinner callback fired by binding the category adapter is skipped once;
     * after that every selection reloads the grid.
     */
    private boolean isfirsttiem = true;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Carries the tapped position from the unlock dialog to onRewarded, which runs asynchronously
     * after the video; it is set only when the user confirms while online.
     */
    private int clickPostion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        setTitle("Select Image");

        mGridView = findViewById(R.id.grid_view);
        spn_category = findViewById(R.id.spn_category);

        //FireBase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = pref.edit();
        ws_manager = new WS_Manager(this);
        db = new DatabaseHandler(this);

        // The rewarded video object is created here, but an ad is requested only in onResume,
        // which runs after onCreate, so one is loading before any item can be tapped.
        MobileAds.initialize(this, Utility.AddUnitKey);
        AdView mAdView = findViewById(R.id.adViewGallery);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(Utility.AdTestKey)
                .build();
        mAdView.loadAd(adRequest);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        // set listeners
        mGridView.setOnItemClickListener(this);


        spn_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // the first selection is fired when the adapter is set and is ignored
                if (!isfirsttiem) {
                    // Position 0 lists every gallery row straight from the database, in database
                    // order rather than the newest-first order used by setupAdapter; any other
                    // position filters rows by that category's id and logs the category name.
                    if (position == 0) {
                        arrayList_gallery_recordsItems = db.getAllGalleryData();
                        setGalleryAdapter(arrayList_gallery_recordsItems);
                    } else {
                        String collection_name = arrayList_category.get(position).getFields().getName();
                        firebaseEvent(FirebaseString.FILTER_IMAGE, collection_name);
                        String catid = arrayList_category.get(position).getId();
                        arrayList_gallery_recordsItems = db.getAllGalleryByID(catid);
                        setGalleryAdapter(arrayList_gallery_recordsItems);
                    }
                } else {
                    isfirsttiem = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // With cached data, a refresh is attempted only when the data is stale and the device is
        // online; otherwise cached rows are shown, with a toast when offline. Without cached data,
        // nothing can be shown offline, so only the toast appears and the grid stays empty.
        if (db.isDataInGallery()) {
            // The default of 0 makes a missing timestamp count as older than a day, so the first
            // launch with data always tries to refresh.
            long lastapidate = pref.getLong(ApiKeys.LASTAPIDATE, 0);
            if (isOldThenOneDay(lastapidate)) {
                if (Utility.isNetworkAvailable(this)) {
                    ws_callCategoryData();
                } else {
                    setupAdapter();
                    Toast.makeText(this, "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (!Utility.isNetworkAvailable(this)) {
                    Toast.makeText(this, "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
                }
                setupAdapter();
            }
        } else {
            if (Utility.isNetworkAvailable(this)) {
                ws_callCategoryData();
            } else {
                Toast.makeText(this, "Please Check your internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Firebase
    private void firebaseEvent(String ID, String collection_name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, collection_name);
        mFirebaseAnalytics.logEvent(ID, bundle);
    }

    private void loadAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().addTestDevice(Utility.AdTestKey).build());
    }


    private void ws_callCategoryData() {
        ws_manager.call_getCategory(new WebserviceCallBack() {
            @Override
            public void onResponse(Object response) {
                // The refresh time is saved as soon as categories arrive, before the gallery
                // request finishes, so the next launch within a day skips the refresh even if that
                // second call never responds.
                editor.putLong(ApiKeys.LASTAPIDATE, new Date().getTime());
                editor.commit();
                // A full gallery download happens when the database is empty or the version code
                // has increased, and the current version code is stored then so the next launch
                // compares against it; otherwise only recent data is requested.
                if (!db.isDataInGallery()) {
                    editor.putInt(Utility.SP_VERSION_CODE, getCurrentVersionCode());
                    editor.commit();
                    ws_callGalleryData();
                } else if (isAppIsUpdate()) {
                    editor.putInt(Utility.SP_VERSION_CODE, getCurrentVersionCode());
                    editor.commit();
                    ws_callGalleryData();
                } else {
                    ws_callGalleryDataRecentData();
                }
            }
        });
    }


    private void ws_callGalleryDataRecentData() {
        ws_manager.call_getGallery_RecentData(new WebserviceCallBack() {
            @Override
            public void onResponse(Object response) {
                setupAdapter();
            }
        });
    }

    private void ws_callGalleryData() {
        ws_manager.call_getGallery("", new WebserviceCallBack() {
            @Override
            public void onResponse(Object response) {
                setupAdapter();
            }
        });
    }

    /**
     * Both lists are read back from the database rather than taken from the web responses, so the
     * web service calls must have written their results there first. Replacing the category
     * adapter here also triggers the spinner's selection callback.
     */
    private void setupAdapter() {
        arrayList_category = db.getAllCategoryData();
        arrayList_gallery_recordsItems = db.getAllGalleryData();

        // newest first
        Collections.sort(arrayList_gallery_recordsItems, new Comparator<Gallery_RecordsItem>() {
            @Override
            public int compare(Gallery_RecordsItem u1, Gallery_RecordsItem u2) {
                // The arguments are swapped (u2 against u1), which gives a descending sort; this
                // relies on getCreatedTime returning non-null values for every row.
                return u2.getCreatedTime().compareTo(u1.getCreatedTime());
            }
        });

        adpt_category = new Adpt_Category(this, arrayList_category);
        spn_category.setAdapter(adpt_category);
        setGalleryAdapter(arrayList_gallery_recordsItems);
    }

    /**
     * A new adapter is created on every call instead of updating the old one; mAdapter keeps the
     * latest one so onRewarded can refresh it.
     */
    private void setGalleryAdapter(List<Gallery_RecordsItem> arrayList_gallery_recordsItems) {
        mAdapter = new Adpt_Gallery(this, arrayList_gallery_recordsItems);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {


        // find Selected Collection event
        for (int k = 1; k < arrayList_category.size(); k++) {
            // Matches the item's first catid entry against category ids, ignoring case, and logs
            // the first match found; index 0 is skipped because the spinner treats position 0 as
            // the unfiltered choice.
            if (arrayList_category.get(k).getId().equalsIgnoreCase(arrayList_gallery_recordsItems.get(position).getFields().getCatid()
                    .get(0))) {
                firebaseEvent(FirebaseString.SELECT_IMAGE_COLLECTION, arrayList_category.get(k).getFields().getName());
                break;
            }
        }

        // An isfree value of "1" marks a locked image and opens the unlock dialog; any other value
        // returns the image immediately.
        if (arrayList_gallery_recordsItems.get(position).getFields().getIsfree().equalsIgnoreCase("1")) {
            AlertDialog.Builder adb;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above the dialog uses the Material alert theme; older devices get
                // the default style.
                adb = new AlertDialog.Builder(StaggeredGridActivity.this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                adb = new AlertDialog.Builder(StaggeredGridActivity.this);
            }
            adb.setTitle("Want to unlock?")
                    .setMessage("For unlock image you need to watch one ad video. After finish whole video it will automatically unlocked")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (Utility.isNetworkAvailable(StaggeredGridActivity.this)) {
                                clickPostion = position;
                                firebaseEvent(FirebaseString.LOCK_DIALOG, FirebaseString.LOCK_DIALOG_VALVE_YES);
                                // The ad is shown only if the request from onResume has already
                                // finished loading; otherwise the user is asked to retry, and no
                                // reward or unlock can follow.
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                } else {
                                    Toast.makeText(StaggeredGridActivity.this, "Sorry! Something went wrong. Please try after 10 seconds", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(StaggeredGridActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                            }

                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            firebaseEvent(FirebaseString.LOCK_DIALOG, FirebaseString.LOCK_DIALOG_VALVE_NO);
                            dialog.dismiss();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            // This logs that the dialog was opened right after show(), so it is recorded before
            // either button's event.
            firebaseEvent(FirebaseString.LOCK_DIALOG, FirebaseString.LOCK_DIALOG_VALVE_OPEN);
        } else {
            Intent intent = new Intent(StaggeredGridActivity.this, MainActivity.class);
            intent.putExtra("collection", arrayList_gallery_recordsItems.get(position).getFields().getUrl());
            // The caller reads the image URL from the "collection" extra.
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Whole days are counted with integer division of the millisecond difference. For example, 23
     * hours gives 0 (not stale) and 25 hours gives 1 (stale); a lastapidate of 0 gives a very
     * large count, so it is stale. A clock set back before lastapidate gives a negative count,
     * which is treated as fresh.
     */
    private boolean isOldThenOneDay(long lastapidate) {
        long daya = 0;
        boolean temp = false;
        try {
            daya = (new Date().getTime() - lastapidate) / (1000 * 60 * 60 * 24);
            if (daya >= 1) {
                temp = true;
            } else {
                temp = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            temp = true;
        }
        return temp;
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The unlock is saved to the database for future launches and also mirrored in memory as
        // "0", so the next tap on this item takes the free branch without reloading.
        db.updateGalleryLock(arrayList_gallery_recordsItems.get(clickPostion).getId());
        arrayList_gallery_recordsItems.get(clickPostion).getFields().setIsfree("0");
        mAdapter.notifyDataSetChanged();
        Toast.makeText(this, "Image unlocked. Now you can use that image. Thank you", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onResume() {
        // A fresh ad is requested on every resume, so one can be ready again after a video has
        // been watched and the activity comes back to the foreground.
        loadAd();
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    //if is new version of app so update data
    private boolean isAppIsUpdate() {
        // Returns true only when the stored code is lower than the current one. For example,
        // stored 5 and current 6 gives true, and a code that was never stored (-1) with current 6
        // also gives true. If the current code cannot be read it is also -1, which equals the
        // default and gives false.
        int lastVersionCode = pref.getInt(Utility.SP_VERSION_CODE, -1);
        int currentversionCode = getCurrentVersionCode();

        if (lastVersionCode == currentversionCode) {
            return false;
        } else if (lastVersionCode > currentversionCode) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns -1 when the package info lookup fails, and callers store or compare that value as if
     * it were a real version code.
     */
    private int getCurrentVersionCode() {
        int version = -1;
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pinfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
