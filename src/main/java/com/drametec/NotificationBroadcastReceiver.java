package com.drametec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Receives a tap on the notification shown after a save, and on its Share action, and shares the
 * saved photo whose path comes in the "photo" extra.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri photoUri = FileProvider.getUriForFile(context, "com.drametec.provider", new File(intent.getStringExtra("photo")));
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, photoUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share your Photo").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
