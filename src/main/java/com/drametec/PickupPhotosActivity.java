/*
 * Lets the user start from a camera photo or from the gallery, both behind one runtime permission
 * request. Each click handler records the chosen source in isPickupFromCamera, checkPermission
 * asks for access, and the listener branches on that flag. The camera path saves a capture into an
 * internal Images folder through a content URI, crops it with UCrop into another new file, and
 * starts MainActivity with the cropped file's path. The gallery path starts MainActivity at once
 * with a flag extra.
 */
package com.drametec;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class PickupPhotosActivity extends AppCompatActivity {

    LinearLayout pickupCamera, pickupGallery;
    /**
     * Set by each click handler just before checkPermission and read later in onPermissionGranted,
     * so the grant serves the most recent tap.
     */
    boolean isPickupFromCamera = false;
    private File cameraFile;
    /**
     * Request codes told apart in onActivityResult; they must stay distinct from each other and
     * from UCrop.REQUEST_CROP or a result takes the wrong branch.
     */
    int SELECT_FILE = 9;
    int REQUEST_CAMERA = 10;
    TextView review, PrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_photo);


        pickupCamera = findViewById(R.id.pickupCamera);
        pickupGallery = findViewById(R.id.pickupGallery);
        review = findViewById(R.id.review);
        PrivacyPolicy = findViewById(R.id.PrivacyPolicy);

        pickupCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPickupFromCamera = true;
                checkPermission();
            }
        });

        pickupGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPickupFromCamera = false;
                checkPermission();
            }
        });

        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                review();
            }
        });

        PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWebpage("https://policy.example/privacy-policy.html");

            }
        });

    }

    private void launchWebpage(String link) {
        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * All three permissions go in one request; the granted callback runs only when none is
     * refused, otherwise the library shows the denied message.
     */
    private void checkPermission() {
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if (isPickupFromCamera) {
                cameraIntent();
            } else {
                galleryIntent();
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

            // The refused names come from ArrayList.toString, e.g. "[android.permission.CAMERA]".
            Toast.makeText(PickupPhotosActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };

    private void galleryIntent() {
        // Started without a result request, so nothing comes back to onActivityResult on the
        // gallery path.
        Intent intent = new Intent(PickupPhotosActivity.this, MainActivity.class).putExtra(MainActivity.REQUEST_PICKUP_IMAGE_FROM_PICK_ACTIVITY, true);
        startActivity(intent);
    }


    private void cameraIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The provider authority below must map a path covering this "Images" directory.
            // Otherwise getUriForFile throws, the catch logs and toasts, and the camera never
            // opens.
            File filepath = new File(getFilesDir(), "Images"); //Creating an internal dir;
            if (!filepath.exists()) {
                filepath.mkdirs();
            }
            // Names the file after the current millisecond count; createNewFile returns false
            // rather than throwing if the name already exists.
            String file = filepath.getPath() + File.separator + System.currentTimeMillis() + ".png";
            cameraFile = new File(file);
            cameraFile.createNewFile();
            Uri photoURI = FileProvider.getUriForFile(this, "com.drametec.provider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // cameraFile outlives a recreation through onSaveInstanceState, and the camera result
            // branch reads the photo back through it.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from directory creation to the provider lookup, ends in this toast with
            // no camera launched.
            Toast.makeText(this, "Something went wrong,Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only once a capture has been prepared; before that cameraFile is null and no key
        // is written.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("cameraFile")) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == SELECT_FILE) {
                    imageCrop(data.getData());
                } else if (requestCode == REQUEST_CAMERA) {
                    // The capture result carries no image, so the photo is read back through
                    // cameraFile; if that is null the exception falls into the catch below.
                    imageCrop(Uri.fromFile(cameraFile));
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    final Uri resultUri = UCrop.getOutput(data);
                    // getPath turns the crop's file URI into a plain path string passed under
                    // REQUEST_PICKUP_IMAGE.
                    Intent intent = new Intent(PickupPhotosActivity.this, MainActivity.class).putExtra(MainActivity.REQUEST_PICKUP_IMAGE, resultUri.getPath());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates an empty destination with the same timestamp naming, then starts UCrop from this
     * activity so the crop returns here under UCrop.REQUEST_CROP.
     */
    private void imageCrop(Uri sourceUri) {
        try {
            File filepath = new File(getFilesDir(), "Images"); //Creating an internal dir;
            if (!filepath.exists()) {
                filepath.mkdirs();
            }
            String file = filepath.getPath() + File.separator + System.currentTimeMillis() + ".png";
            File destinationFile = new File(file);
            destinationFile.createNewFile();
            UCrop.of(sourceUri, Uri.fromFile(destinationFile)).start(PickupPhotosActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the store listing for this app's own package id; any failure is printed and ignored.
     */
    private void review() {
        try {
            final String appPackageName = getApplicationContext().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
