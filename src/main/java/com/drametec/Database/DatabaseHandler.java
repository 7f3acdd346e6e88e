/*
 * Keeps a local SQLite copy of categories and gallery images in two tables of TEXT columns,
 * converting rows to and from the category and gallery record classes. Writers insert one record
 * per call, and readers rebuild record objects row by row. Helper queries report whether the
 * gallery has rows or whether an id already exists, which a caller can use to avoid duplicates
 * because neither table has a key. Most methods open the database, run one operation and close it.
 * The insert, read, update and delete methods catch and print exceptions, so failures surface as
 * false, -1 or a short list.
 */
package com.drametec.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.drametec.pojo.category.Category_Fields_pojo;
import com.drametec.pojo.category.Category_Records_pojo;
import com.drametec.pojo.gallery.Gallery_Fields;
import com.drametec.pojo.gallery.Gallery_RecordsItem;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    String TAG = "DatabaseHandler";

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "imagetag";

    // table name
    private static final String TABLE_CATEGORY = "category";

    // Category Table Columns names
    private static final String category_id = "id";
    /**
     * Holds the category's field name; the id goes in the id column.
     */
    private static final String category_name = "name";


    // table name
    private static final String TABLE_GALLERY = "gallery";

    // Gallery Table Columns names
    private static final String gallery_id = "id";
    private static final String gallery_url = "url";
    /**
     * Holds only the first category id of a record; see addGallery.
     */
    private static final String gallery_catid = "catid";
    /**
     * Holds the record's created time as plain text.
     */
    private static final String gallery_date = "gallerydate";
    /**
     * Holds the record's isfree value. Every query here uses this constant, and onCreate runs only
     * once per install, so renaming the column needs a version bump or existing databases stop
     * matching.
     */
    private static final String gallery_isfress = "isfress";

    /**
     * Neither table has a primary or unique key, so inserting the same id twice makes two rows.
     */
    private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE " + TABLE_CATEGORY + " ("
            + category_id + " TEXT,"
            + category_name + " TEXT"
            + ")";

    private static final String CREATE_TABLE_GALLERY = "CREATE TABLE " + TABLE_GALLERY + " ("
            + gallery_id + " TEXT,"
            + gallery_url + " TEXT,"
            + gallery_catid + " TEXT,"
            + gallery_date + " TEXT,"
            + gallery_isfress + " TEXT"
            + ")";


    /**
     * onCreate runs only when the database file does not exist yet, and onUpgrade runs only when
     * DATABASE_VERSION is raised.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.e(TAG, CREATE_TABLE_CATEGORY);
        Log.e(TAG, CREATE_TABLE_GALLERY);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_GALLERY);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version throws away all cached rows: both tables are dropped, then rebuilt
        // empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GALLERY);
        // Create tables again
        onCreate(db);
    }

    /**
     * Stores the record id and its field name as one category row.
     */
    public boolean addCategory(Category_Records_pojo ldp) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(category_id, ldp.getId());
            values.put(category_name, ldp.getFields().getName());

            // Inserting Row
            db.insert(TABLE_CATEGORY, null, values);
            db.close(); // Closing database connection
            // Returns true whenever no exception occurred, and false only after one was thrown and
            // printed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean addGallery(Gallery_RecordsItem ldp) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Maps record fields to columns: id, url, first catid, isfree into the isfress column,
            // and created time into gallerydate.
            values.put(gallery_id, ldp.getId());
            values.put(gallery_url, ldp.getFields().getUrl());
            // Only the first category id is stored. An empty catid list throws
            // IndexOutOfBoundsException, which is caught, so nothing is inserted and the method
            // returns false.
            values.put(gallery_catid, ldp.getFields().getCatid().get(0));
            values.put(gallery_isfress, ldp.getFields().getIsfree());
            values.put(gallery_date, ldp.getCreatedTime());

            // Inserting Row
            db.insert(TABLE_GALLERY, null, values);
            db.close(); // Closing database connection
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    public List<Category_Records_pojo> getAllCategoryData() {

        List<Category_Records_pojo> dataList = new ArrayList<>();
        // Select All Query
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);


            // Unless the query throws, index 0 is an "All Images" record with no id and no table
            // row. The list therefore holds the row count plus one: three stored categories give
            // four entries.
            Category_Records_pojo data = new Category_Records_pojo();
            Category_Fields_pojo data_fields = new Category_Fields_pojo();
            data_fields.setName("All Images");
            data.setFields(data_fields);
            dataList.add(data);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Category_Records_pojo category_records_pojo = new Category_Records_pojo();
                    category_records_pojo.setId(cursor.getString(cursor.getColumnIndex(category_id)));
                    Category_Fields_pojo category_fields_pojo = new Category_Fields_pojo();
                    category_fields_pojo.setName(cursor.getString(cursor.getColumnIndex(category_name)));

                    category_records_pojo.setFields(category_fields_pojo);

                    // Adding category to list
                    dataList.add(category_records_pojo);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }

    public List<Gallery_RecordsItem> getAllGalleryData() {

        List<Gallery_RecordsItem> dataList = new ArrayList<>();
        // Select All Query
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_GALLERY;

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Gallery_RecordsItem gallery_records_pojo = new Gallery_RecordsItem();
                    Gallery_Fields gallery_fields_pojo = new Gallery_Fields();

                    // catid is rebuilt as a one-element list because addGallery stores only the
                    // first id.
                    ArrayList<String> catidsList = new ArrayList<>();
                    gallery_fields_pojo.setUrl(cursor.getString(cursor.getColumnIndex(gallery_url)));
                    gallery_fields_pojo.setIsfree(cursor.getString(cursor.getColumnIndex(gallery_isfress)));
                    catidsList.add(cursor.getString(cursor.getColumnIndex(gallery_catid)));
                    gallery_fields_pojo.setCatid(catidsList);

                    gallery_records_pojo.setFields(gallery_fields_pojo);
                    gallery_records_pojo.setId(cursor.getString(cursor.getColumnIndex(gallery_id)));
                    gallery_records_pojo.setCreatedTime(cursor.getString(cursor.getColumnIndex(gallery_date)));
                    // Adding gallery item to list
                    dataList.add(gallery_records_pojo);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }



    public boolean isDataInGallery() {

        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_GALLERY;
        Log.d(TAG, "" + countQuery);
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count comes from fetching every row, so the cost grows with the table size.
        int cnt = cursor.getCount();
        cursor.moveToFirst();
        cursor.close();
        // True when the gallery table holds at least one row.
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }

    }

    //Delete Gallery Date
    public void deleteAllGalleryDate() {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String deleteAllDataQuery = "DELETE FROM " + TABLE_GALLERY;
            // Removes every gallery row but keeps the table and its columns.
            db.execSQL(deleteAllDataQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The database is closed whether or not the delete threw, because the catch block does not
        // return.
        db.close();
    }

    //Delete Category Date
    public void deleteAllCategory() {

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            String deleteAllDataQuery = "DELETE FROM " + TABLE_CATEGORY;
            // Clears all categories. The "All Images" entry is not stored, so getAllCategoryData
            // still returns it afterwards.
            db.execSQL(deleteAllDataQuery);

        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }


    public List<Gallery_RecordsItem> getAllGalleryByID(String cat_id) {

        List<Gallery_RecordsItem> dataList = new ArrayList<>();
        // Select All Query
        try {
            // Exact text match on catid with cat_id bound as a parameter. Only records whose first
            // category was cat_id can match, since only that id is stored.
            String selectQuery = "SELECT * FROM gallery where catid= ?";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{cat_id});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Gallery_RecordsItem gallery_records_pojo = new Gallery_RecordsItem();
                    Gallery_Fields gallery_fields_pojo = new Gallery_Fields();

                    ArrayList<String> catidsList = new ArrayList<>();
                    gallery_fields_pojo.setUrl(cursor.getString(cursor.getColumnIndex(gallery_url)));
                    gallery_fields_pojo.setIsfree(cursor.getString(cursor.getColumnIndex(gallery_isfress)));
                    catidsList.add(cursor.getString(cursor.getColumnIndex(gallery_catid)));
                    gallery_fields_pojo.setCatid(catidsList);

                    gallery_records_pojo.setFields(gallery_fields_pojo);
                    gallery_records_pojo.setId(cursor.getString(cursor.getColumnIndex(gallery_id)));
                    gallery_records_pojo.setCreatedTime(cursor.getString(cursor.getColumnIndex(gallery_date)));
                    // Adding gallery item to list
                    dataList.add(gallery_records_pojo);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }


    public int updateGalleryLock(String id) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Writes "0" to the isfree column, which Adpt_Gallery shows as a hidden lock label.
            cv.put(gallery_isfress, "0");
            // Returns the number of rows changed: 0 when the id is absent, and more than 1 when
            // the same id was inserted more than once. It returns -1 only after an exception.
            return db.update(TABLE_GALLERY, cv, gallery_id + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    public boolean isIdExitsInGallery(String value) {

        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_GALLERY + " WHERE " + gallery_id + " = ?";
        Log.d(TAG, "" + countQuery);
        // String.valueOf on a null String returns "null", so a null id searches for that literal
        // text.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(value)});
        int cnt = cursor.getCount();
        cursor.moveToFirst();
        Log.i(TAG, "isDataInInstrumentTable getCount: " + cursor.getCount());
        cursor.close();
        // True when one or more gallery rows carry the given id.
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isIdExitsInCategory(String value) {

        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORY + " WHERE " + category_id + " = ?";
        Log.d(TAG, "" + countQuery);
        // Same lookup as isIdExitsInGallery but against the category table. A null value likewise
        // searches for the text "null".
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(value)});
        int cnt = cursor.getCount();
        cursor.moveToFirst();
        Log.i(TAG, "isDataInInstrumentTable getCount: " + cursor.getCount());
        cursor.close();
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }

    }

}
