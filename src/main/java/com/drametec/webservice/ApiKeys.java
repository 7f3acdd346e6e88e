package com.drametec.webservice;

/**
 * Paths and keys of the collection server's API, and the app's key for the last fetch time.
 */
public class ApiKeys {
    /** SharedPreferences key: when the collection was last fetched, in ms. */
    public static final String LASTAPIDATE = "LASTAPIDATE";

    public static final String CATEGORY = "category";
    public static final String GALLERY = "gallery";
    public static final String GALLERY_RECENT = "gallery?view=recent";
    public static final String OFFSET = "offset";
    public static final String RECORDS = "records";
}
