/*
 * Shows a blinking splash icon, asks for camera and storage permissions, then routes the user
 * onward. Permission is requested through TedPermission, and only the granted callback starts the
 * animation and a 3000 ms delayed handler. When the delay ends, isImageFromIntent chooses the next
 * screen. An image shared into the app with ACTION_SEND goes to MainActivity with its stream URI;
 * every other launch opens PickupPhotosActivity. Independently of the permission result, onCreate
 * also deletes the "Images" folder left in internal storage.
 */
package com.drametec;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {

    Animation animation;
    ImageView splashIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView installs the layout, so
        // this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        animation = AnimationUtils.loadAnimation(this, R.anim.blink);
        splashIcon = findViewById(R.id.splashIcon);
        // The permission result decides whether the app ever leaves the splash, since navigation
        // is started only from onPermissionGranted.
        checkPermission();
        // Runs right after the permission request is issued and does not wait for its answer; the
        // folder sits under getFilesDir, so deleting it does not depend on the storage
        // permissions.
        clearStorage();
    }

    /**
     * The animation and the delayed navigation are started here rather than in onCreate, so they
     * happen only once all three permissions are granted.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            splashIcon.startAnimation(animation);
            startHandler();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // On denial the user only sees the list of refused permissions; nothing is posted to
            // the handler, so the activity stays on the splash screen.
            Toast.makeText(SplashActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };

    private void checkPermission() {
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    private final Handler handler = new Handler();

    private void startHandler() {
        // Holds the splash for 3000 ms before routing. onDestroy removes the posted runnable, so
        // it does not fire once the activity is left early.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isImageFromIntent();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only an ACTION_SEND intent carrying a MIME type is forwarded as a shared image; a null
     * intent, a null action or any other action opens the photo picker, and each branch finishes
     * the splash so Back does not return to it.
     */
    private void isImageFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    String type = intent.getType();
                    if (type != null && action.equals(Intent.ACTION_SEND)) {
                        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        // The EXTRA_STREAM URI is passed through unchanged, and it may be null if
                        // the sender attached none.
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra(Intent.EXTRA_STREAM, imageUri));
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, PickupPhotosActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, PickupPhotosActivity.class));
                    finish();
                }
            } else {
                startActivity(new Intent(SplashActivity.this, PickupPhotosActivity.class));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearStorage() {
        try {
            // Targets <files dir>/Images; the folder is removed only when it exists, so a first
            // run with no folder does nothing.
            File outputFile = new File(getFilesDir(), File.separator + "Images");
            if (outputFile.exists()) {
                Utility.deleteFolder(outputFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
