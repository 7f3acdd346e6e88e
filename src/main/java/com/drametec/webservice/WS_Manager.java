/*
 * Each public call hands a path to get. get appends the path to the api_base_url string, runs the
 * request on a background executor, parses the body as one JSON object and posts it to the main
 * looper. There, the call's own lambda writes the records to the database and tells the callback.
 * The gallery fetch pages by calling itself again with the offset the server returns, so a full
 * fetch is a chain of queued requests.
 */
package com.drametec.webservice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.drametec.Database.DatabaseHandler;
import com.drametec.R;
import com.drametec.pojo.category.Category_Records_pojo;
import com.drametec.pojo.gallery.Gallery_RecordsItem;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Fetches the collection's categories and gallery from the server named by api_base_url and
 * stores them through DatabaseHandler. Requests run off the main thread; the answers are stored
 * and the callbacks told on the main thread. A failed request is logged and toasted, and its
 * callback is not told.
 */
public class WS_Manager {
    private static final String TAG = "WS_Manager";
    /**
     * Static and single-threaded, so requests from every WS_Manager run one at a time, in the
     * order they were submitted.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final DatabaseHandler db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public WS_Manager(Context context) {
        this.context = context;
        this.db = new DatabaseHandler(context);
    }

    public void call_getCategory(final WebserviceCallBack callBack) {
        get(ApiKeys.CATEGORY, body -> {
            List<Category_Records_pojo> records = gson.fromJson(body.get(ApiKeys.RECORDS),
                    new TypeToken<List<Category_Records_pojo>>() {}.getType());
            // The table is emptied only once an answer has arrived, so a failed request leaves the
            // stored categories as they were.
            db.deleteAllCategory();
            for (Category_Records_pojo record : records) {
                db.addCategory(record);
            }
            callBack.onResponse(records);
        });
    }

    /**
     * Fetches the gallery page at offset ("" for the first, which empties the table first), then
     * each following page, and tells the callback after the last.
     */
    public void call_getGallery(final String offset, final WebserviceCallBack callBack) {
        // The offset is URL-encoded. For example, "no such page" becomes
        // gallery?offset=no%20such%20page.
        String path = offset.isEmpty() ? ApiKeys.GALLERY : ApiKeys.GALLERY + "?offset=" + Uri.encode(offset);
        get(path, body -> {
            if (offset.isEmpty()) {
                db.deleteAllGalleryDate();
            }
            List<Gallery_RecordsItem> records = galleryRecords(body);
            for (Gallery_RecordsItem record : records) {
                db.addGallery(record);
            }
            // While the body carries an offset, more pages follow. The callback is told only after
            // the last page, and it receives only that page's records.
            if (body.has(ApiKeys.OFFSET)) {
                call_getGallery(body.get(ApiKeys.OFFSET).getAsString(), callBack);
            } else {
                callBack.onResponse(records);
            }
        });
    }

    /**
     * Adds the newest records that are not stored yet.
     */
    public void call_getGallery_RecentData(final WebserviceCallBack callBack) {
        get(ApiKeys.GALLERY_RECENT, body -> {
            List<Gallery_RecordsItem> records = galleryRecords(body);
            for (Gallery_RecordsItem record : records) {
                // Records whose id is already stored are skipped, so overlap with the cache adds
                // no duplicates. The callback still gets every record in the answer.
                if (!db.isIdExitsInGallery(record.getId())) {
                    db.addGallery(record);
                }
            }
            callBack.onResponse(records);
        });
    }

    private List<Gallery_RecordsItem> galleryRecords(JsonObject body) {
        return gson.fromJson(body.get(ApiKeys.RECORDS), new TypeToken<List<Gallery_RecordsItem>>() {}.getType());
    }

    private void get(final String path, final Consumer<JsonObject> onAnswer) {
        // The path is appended as it is, so any separator has to be part of api_base_url.
        final String url = context.getString(R.string.api_base_url) + path;
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream();
                     Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                    // The \A delimiter makes the whole stream one token. An empty or non-object
                    // body throws here and ends in the catch below.
                    JsonObject body = JsonParser.parseString(scanner.hasNext() ? scanner.next() : "").getAsJsonObject();
                    mainHandler.post(() -> onAnswer.accept(body));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.e(TAG, "GET " + url + " failed", e);
                // The toast is posted because the executor thread has no looper to show it from.
                mainHandler.post(() -> Toast.makeText(context, "Could not load the image collection", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
