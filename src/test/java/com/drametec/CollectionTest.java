/*
 * Robolectric tests of the online image collection against a stub server that runs as a separate
 * Java process for the whole class. Each test builds StaggeredGridActivity and waits until its
 * grid has an adapter. It then checks the grid's order, the category spinner, clicks on free and
 * locked images, when cached data is refetched, offline behaviour and a failed WS_Manager request.
 * seed writes records straight into DatabaseHandler. The fetch time and version code in MyPref
 * decide which fetch a start makes.
 */
package com.drametec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.drametec.Database.DatabaseHandler;
import com.drametec.pojo.gallery.Gallery_Fields;
import com.drametec.pojo.gallery.Gallery_RecordsItem;
import com.drametec.webservice.ApiKeys;
import com.drametec.webservice.WS_Manager;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The online image collection: StaggeredGridActivity with its server, WS_Manager and the SQLite cache. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends AppTest {
    /**
     * The twelve ids the server holds, in the order the grid shows them after a full fetch.
     */
    private static final List<String> NEWEST_FIRST = Arrays.asList("recImg12Natr", "recImg11Love", "recImg10Bday",
            "recImg09Natr", "recImg08Love", "recImg07Bday", "recImg06Natr", "recImg05Love", "recImg04Bday",
            "recImg03Natr", "recImg02Love", "recImg01Bday");
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The java launcher runs the single source file directly. The path is relative to the
        // working directory, and the server's errors are merged into the same output stream.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/CollectionServer.java")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        // Blocks until the server prints a line containing "listening". A null line means its
        // output ended first, which the assert below reports.
        while ((line = out.readLine()) != null && !line.contains("listening")) { }
        assertNotNull("the collection server did not start", line);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static SharedPreferences pref() {
        // The preference file in which the screen keeps LASTAPIDATE and the version code, as the
        // tests read them back.
        return app().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** Starts the screen as MainActivity does for COLLECTION_IMAGE and waits until its fetch (if any) has filled the grid. */
    private static StaggeredGridActivity start() throws InterruptedException {
        StaggeredGridActivity activity = Robolectric.buildActivity(StaggeredGridActivity.class,
                new Intent(app(), StaggeredGridActivity.class)).setup().get();
        // The adapter is set only once data is there. await idles the looper up to 200 times, 20
        // ms apart.
        await(() -> grid(activity).getAdapter() != null);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static StaggeredGridView grid(Activity activity) {
        return activity.findViewById(R.id.grid_view);
    }

    /** Ids of the grid's items, after checking the grid shows as many as the activity holds. */
    private static List<String> shownIds(StaggeredGridActivity activity) {
        List<String> ids = ids(activity.arrayList_gallery_recordsItems);
        assertEquals(ids.size(), grid(activity).getAdapter().getCount());
        return ids;
    }

    private static List<String> ids(List<Gallery_RecordsItem> items) {
        List<String> ids = new ArrayList<>();
        for (Gallery_RecordsItem item : items) ids.add(item.getId());
        return ids;
    }

    /**
     * Stores free records in recCat1Birthday, each later argument with a later created time. The
     * day is one digit appended after a 0, so it stays a valid day for at most nine ids.
     */
    private static void seed(String... ids) {
        DatabaseHandler db = new DatabaseHandler(app());
        for (int i = 0; i < ids.length; i++) {
            Gallery_Fields fields = new Gallery_Fields();
            fields.setUrl("http://localhost:8089/images/" + ids[i] + ".png");
            fields.setCatid(Collections.singletonList("recCat1Birthday"));
            fields.setIsfree("0");
            Gallery_RecordsItem item = new Gallery_RecordsItem();
            item.setId(ids[i]);
            item.setCreatedTime("2020-02-0" + (i + 1) + "T09:00:00.000Z");
            item.setFields(fields);
            db.addGallery(item);
        }
    }

    @Test
    public void emptyDatabaseFetchesEverythingShowsItNewestFirstAndTheCategoriesInTheSpinner() throws Exception {
        // With nothing cached, a start makes a full fetch: all 12 records are stored and shown
        // newest first, and the version code is stored as 12.
        StaggeredGridActivity activity = start();
        assertEquals(NEWEST_FIRST, shownIds(activity));
        assertEquals(12, new DatabaseHandler(app()).getAllGalleryData().size());
        assertEquals(12, pref().getInt(Utility.SP_VERSION_CODE, -1));
        Spinner spinner = activity.findViewById(R.id.spn_category);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            View row = spinner.getAdapter().getView(i, null, spinner);
            names.add(((TextView) row.findViewById(R.id.listitem_txt_category)).getText().toString());
        }
        // The spinner lists All Images first, then the category names.
        assertEquals(Arrays.asList("All Images", "Birthday", "Love", "Nature"), names);
    }

    @Test
    public void spinnerFiltersByCategoryAndPositionZeroShowsAllAgain() throws Exception {
        StaggeredGridActivity activity = start();
        Spinner spinner = activity.findViewById(R.id.spn_category);
        // Position 2 is Love. The filtered list comes oldest first, unlike the unfiltered one, and
        // position 0 lists all twelve again.
        spinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("recImg02Love", "recImg05Love", "recImg08Love", "recImg11Love"), shownIds(activity));
        spinner.setSelection(0);
        ShadowLooper.idleMainLooper();
        assertEquals(12, shownIds(activity).size());
    }

    @Test
    public void clickOnAFreeImageReturnsItsUrl() throws Exception {
        StaggeredGridActivity activity = start();
        // Position 0 is the newest record, which is free, so the click finishes with its url in
        // the collection extra.
        grid(activity).performItemClick(null, 0, 0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("http://localhost:8089/images/nature_4.png",
                shadowOf(activity).getResultIntent().getStringExtra("collection"));
    }

    @Test
    public void lockedImageAsksToUnlockAndAWatchedVideoUnlocksIt() throws Exception {
        StaggeredGridActivity activity = start();
        StaggeredGridView grid = grid(activity);
        // Position 1, recImg11Love, is locked. Its lock label is visible, and a click asks to
        // unlock instead of returning.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.txt_lock).getVisibility());
        grid.performItemClick(null, 1, 1);
        assertFalse(activity.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want to unlock?", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting the unlock ends in this toast in the test environment.
        assertEquals("Sorry! Something went wrong. Please try after 10 seconds", ShadowToast.getTextOfLatestToast());

        // Calls the reward callback directly, as if a video had been watched. The record must then
        // be free in the database and in memory, and its lock label gone.
        activity.onRewarded(null);
        String stored = null;
        for (Gallery_RecordsItem item : new DatabaseHandler(app()).getAllGalleryData()) {
            if (item.getId().equals("recImg11Love")) stored = item.getFields().getIsfree();
        }
        assertEquals("0", stored);
        assertEquals("0", activity.arrayList_gallery_recordsItems.get(1).getFields().getIsfree());
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.txt_lock).getVisibility());
    }

    @Test
    public void cacheIsKeptForADayThenRecentRecordsAreAddedAndANewVersionRefetchesAll() throws Exception {
        seed("recImgOld", "recImg08Love", "recImg09Natr");
        long now = System.currentTimeMillis();
        // Fetched just now with the current version, so a start must show only the cache, newest
        // created time first.
        pref().edit().putLong(ApiKeys.LASTAPIDATE, now).putInt(Utility.SP_VERSION_CODE, 12).commit();
        assertEquals(Arrays.asList("recImg09Natr", "recImg08Love", "recImgOld"), shownIds(start()));
        // The pause and idle let any fetch that did start finish and store its time, so an
        // unchanged LASTAPIDATE shows that none ran.
        Thread.sleep(500); // a fetch would store its time
        ShadowLooper.idleMainLooper();
        assertEquals(now, pref().getLong(ApiKeys.LASTAPIDATE, 0));

        // A fetch time two days old brings in the recent records: 10, 11 and 12 are added, 08 and
        // 09 are not duplicated, and recImgOld is kept.
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        pref().edit().putLong(ApiKeys.LASTAPIDATE, twoDaysAgo).commit();
        List<String> recent = shownIds(start());
        assertEquals(Arrays.asList("recImg12Natr", "recImg11Love", "recImg10Bday", "recImg09Natr", "recImg08Love",
                "recImgOld"), recent);

        // A stored version code of 11 forces a full refetch, which empties the table first. So
        // recImgOld is gone, and 12 is stored again.
        pref().edit().putLong(ApiKeys.LASTAPIDATE, twoDaysAgo).putInt(Utility.SP_VERSION_CODE, 11).commit();
        assertEquals(NEWEST_FIRST, shownIds(start()));
        assertEquals(12, pref().getInt(Utility.SP_VERSION_CODE, -1));
    }

    @Test
    public void offlineShowsTheCacheOrAnEmptyGridWithAToast() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        StaggeredGridActivity empty = Robolectric.buildActivity(StaggeredGridActivity.class,
                new Intent(app(), StaggeredGridActivity.class)).setup().get();
        assertEquals("Please Check your internet Connection", ShadowToast.getTextOfLatestToast());
        // With an empty cache and no network, the toast shows and no adapter is set.
        assertNull(grid(empty).getAdapter());

        seed("recImgOld");
        // Clears the first toast, so the next assertion sees a new one.
        ShadowToast.reset();
        assertEquals(Arrays.asList("recImgOld"), shownIds(start()));
        assertEquals("Please Check your internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRequestToastsAndLeavesTheCallbackAndCacheAlone() throws Exception {
        seed("recImgOld");
        boolean[] answered = {false};
        // This offset makes the request fail. The result is a toast, no callback, and the seeded
        // record left untouched.
        new WS_Manager(app()).call_getGallery("no such page", response -> answered[0] = true);
        await(() -> "Could not load the image collection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answered[0]);
        assertEquals(1, new DatabaseHandler(app()).getAllGalleryData().size());
    }
}
