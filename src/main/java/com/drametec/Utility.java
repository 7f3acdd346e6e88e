package com.drametec;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

/**
 * Keys, names and small helpers shared by the screens.
 */
public class Utility {

    /** Ad ids handed to the ad library. */
    public static String AddUnitKey = "ca-app-pub-0000000000000000~0000000000";
    public static String AdTestKey = "E36288B60B6159419FCF91A8E8D5EABE";

    /** The app's folder under Pictures. It is appended to a path, so it begins with a separator. */
    public static String FolderName = File.separator + "Water mark";

    /** A link to open on the next start of the editor; empty when there is none. */
    public static String PUSH_NOTIFICATIONMESSAGE = "";

    /** SharedPreferences key of the version code that the collection was last fully fetched with. */
    public static final String SP_VERSION_CODE = "SP_VERSION_CODE";

    /**
     * Draws the status bar over the window background, which shows background_theme.
     */
    public static void setStatusBarGradiant(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.background_theme));
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Deletes the folder and everything below it.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFolder(file);
            }
        }
        folder.delete();
    }
}
