/*
 * Holds shared string constants, grouped by screen or dialog in the inline comments, plus the
 * three values open, yes and no that go with LOCK_DIALOG. The fields are public static but not
 * final, so any class can reassign them at run time and every later reader sees the new text.
 */
package com.drametec;

public class FirebaseString {

    /*App open*/
    public static String APP_OPEN = "app_open" ;
    public static String APP_OPEN_VALVE = "APP_OPEN_VALVE" ;

    /*gallery open*/
    public static String GALLERY_OPEN = "gallery_open" ;
    public static String CAMERA_OPEN = "CAMERA_OPEN" ;

    /*image collection open*/
    public static String IMAGE_COLLECTION = "image_collection" ;
    public static String SELECT_IMAGE_COLLECTION = "select_image_collection" ;

    /*batch selection open*/
    public static String BATCH_SELECTION = "batch_selection" ;

    /*filter image*/
    public static String FILTER_IMAGE = "filter_image" ;


    /*save image dialog*/
    public static String SAVE_IMAGE = "save_image" ;
    public static String SAVE_IMAGE_VALUE = "save_image_value" ;


    public static String Again_EXP = "Again_EXP" ;
    public static String EXP_AND_TRY_AGAIN = "EXP_AND_TRY_AGAIN" ;
    public static String LOCK_DIALOG_VALVE_OPEN = "open" ;
    public static String LOCK_DIALOG_VALVE_YES = "yes" ;
    public static String LOCK_DIALOG_VALVE_NO = "no" ;
    public static String LOCK_DIALOG = "LOCK_DIALOG" ;
    public static String NOT_SAVE = "NOT_SAVE" ;


}
