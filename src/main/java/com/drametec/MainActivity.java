/*
 * Lets the user build an image. They choose a base picture from the camera, a multi-image gallery
 * pick, the built-in collection, a shared stream or a path passed in the launch intent. Camera,
 * gallery and shared images are cropped with uCrop first. Text, stickers, a logo and remote frames
 * are then layered on with PhotoEditor, and the result is saved as a PNG in the public Pictures
 * folder. Control moves through startActivityForResult and onActivityResult: each request code
 * picks one branch, and the crop branch loads the cropped bitmap into the editor view. A gallery
 * pick fills mArrayUri, and each successful save advances bachImageIndex to crop the next entry,
 * so a batch is worked through one save at a time. Analytics events, banner and interstitial ads,
 * a review prompt and a post-save notification are attached to these steps.
 */
package com.drametec;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.drametec.MultiTouch.MultiTouchListener_My;
import com.drametec.MultiTouch.MyListener;
import com.drametec.stickers.StickerBSFragment;
import com.yalantis.ucrop.UCrop;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Besides being the screen, it serves as the drag handler in onTouch, as the MyListener callback
 * target passed to MultiTouchListener_My, and as the sticker sheet's listener, so a sticker chosen
 * in StickerBSFragment arrives in onStickerClick.
 */
public class MainActivity extends AppCompatActivity implements OnTouchListener, MyListener, StickerBSFragment.StickerListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code for StaggeredGridActivity; its result carries the chosen image path or address
     * in the "collection" extra.
     */
    private static final int COLLECTION_IMAGE = 201;
    private FirebaseAnalytics mFirebaseAnalytics;
    private StickerBSFragment mStickerBSFragment;
    private ReviewManager reviewManager;

    /**
     * Launch-intent extra holding an image path or address that checkIntentFromPickupImage loads
     * straight into the editor, without cropping.
     */
    public static final String REQUEST_PICKUP_IMAGE = "REQUEST_PICKUP_IMAGE";
    /**
     * Only the presence of this extra matters: checkIntentFromPickupImage then opens the gallery
     * picker, and its value is not read.
     */
    public static final String REQUEST_PICKUP_IMAGE_FROM_PICK_ACTIVITY = "REQUEST_PICKUP_IMAGE_FROM_PICK_ACTIVITY";
    public static final int REQUEST_ADD_TEXT = 1500;
    public static final int REQUEST_EDIT_TEXT = 1501;
    public static final int REQUEST_FRAME_SELECT = 1502;
    /**
     * The two picker codes are handed to ImagePicker and matched through
     * ImagePicker.shouldHandleResult, not by a plain requestCode comparison like the others.
     */
    public static final int REQUEST_SELECT_IMAGE_LIB = 1503;
    public static final int REQUEST_SELECT_IMAGE_LOGO = 1504;

    /**
     * Measured size of the editor view, written once by the layout listener from
     * getHeightWidthOfImage. Both stay 0 until that first layout pass, and addFrame uses them as
     * the Glide target size.
     */
    private int widthPhotoEditorView, heightPhotoEditorView;
    /**
     * Becomes true once a crop result or a collection image has been taken as the base picture.
     */
    private boolean isImageSelected = false;
    boolean isPressBackButton = false;
    /**
     * Drag state shared by the ACTION_DOWN and ACTION_MOVE runnables in onTouch. dX and dY hold
     * the offset between the view's position and the finger's raw screen position.
     */
    int lastAction;
    float dX = 0, dY = 0;
    PhotoEditorView photoEditorView;
    LinearLayout tool_lin_more, lin_AddText, lin_SelectFrame, lin_SelectImage, lin_Greeting, lin_stickers;
    ScrollView scrollView;
    /**
     * userChoosenTask holds the label of the last chosen image source, which
     * onRequestPermissionsResult reads. imagePath is the path of the current base image, and it is
     * passed to AddTextActivity with every add or edit request.
     */
    private String userChoosenTask = "", imagePath = "";
    SharedPreferences prefs;
    TextView txt_save, txt_pickupColorBackground, txt_pickupColorText, txt_fonts;
    /**
     * Of these codes, only REQUEST_CAMERA is used in this class: cameraIntent starts the capture
     * with it and onActivityResult matches it.
     */
    int SELECT_FILE = 9, REQUEST_CAMERA = 10, REQUEST_LOGO = 11;
    /**
     * Starting colour of the text colour picker; the picker stores its choice in preferences and
     * does not write it back here.
     */
    int intCurrentBackgroundColor = Color.WHITE;
    private InterstitialAd mAd;
    PhotoEditor photoEditor;
    LinearLayout tool_lin_AddImage;
    int img_hieght = 0, img_width = 0;
    /**
     * Batch queue from the last gallery pick, plus a cursor to the entry being cropped or edited.
     * The save success path advances the cursor, and onActivityResult resets both when a new pick
     * arrives.
     */
    ArrayList<Uri> mArrayUri = new ArrayList<Uri>();
    private int bachImageIndex = 0;
    /**
     * Text view whose edit was requested in onEditTextChangeListener. The REQUEST_EDIT_TEXT result
     * applies the changes to it, so it has to stay untouched until that result arrives.
     */
    private View EditView;
    /**
     * File of the current base image. cameraIntent sets it before capture, and the crop and pickup
     * loaders set it after their bitmap is ready. It is kept across recreation through
     * onSaveInstanceState.
     */
    private File imageFile;

    /**
     * Remote frame image addresses added by loadFrameArrary at the end of onCreate.
     */
    private ArrayList<String> frameArray = new ArrayList<>();

    /**
     * Number of failed saves. While it is 0, a failure triggers one automatic retry. Once it is 1,
     * every later failure in this activity instance shows an error toast.
     */
    private int countSaveExp = 0;
    private int click = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. setContentView has to come before initView's lookups. initView
        // builds photoEditor and the sticker sheet, which the listeners further down use. initAds
        // creates mFirebaseAnalytics and mAd, which firebaseEvent and the ad listener need.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utility.setStatusBarGradiant(this);
        setContentView(R.layout.activity_main);

        userLogFabric();
        initView();
        initAds();
        // Default font for the font preview; setDataFromSharePre keeps it unless a font asset path
        // is stored under PRE_TEXTFONT.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/Anton-Regular.ttf");

        txt_fonts.setTypeface(tf);

        // Preferences must be ready before setDataFromSharePre and before any click handler that
        // reads or writes the stored colours and font.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A pending push message is treated as a URI and opened with ACTION_VIEW. It is then
        // cleared to "", so it is opened only once; null or "" skips this step.
        if (Utility.PUSH_NOTIFICATIONMESSAGE != null && !Utility.PUSH_NOTIFICATIONMESSAGE.equalsIgnoreCase("")) {
            Uri uri = Uri.parse(Utility.PUSH_NOTIFICATIONMESSAGE);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Utility.PUSH_NOTIFICATIONMESSAGE = "";
        }
        setDataFromSharePre(tf);
        firebaseEvent(FirebaseString.APP_OPEN, FirebaseString.APP_OPEN_VALVE);
        // Both checks read the launch intent. A shared EXTRA_STREAM goes to imageCrop, while the
        // pickup extras either load a path directly or open the gallery picker.
        isImageFromIntent();
        checkIntentFromPickupImage();
        tool_lin_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomSheetDialogForMoreOption();
            }
        });

        tool_lin_AddImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                logoIntent();
            }
        });
        lin_stickers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the sticker bottom sheet; a selection comes back through onStickerClick.
                mStickerBSFragment.show(getSupportFragmentManager(), mStickerBSFragment.getTag());
            }
        });
        lin_Greeting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseEvent(FirebaseString.IMAGE_COLLECTION, FirebaseString.IMAGE_COLLECTION);
                userChoosenTask = "ImageTag Collection";
                collectionIntent();
            }
        });
        txt_pickupColorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the positive button has an effect. The live-selection listener is empty, so
                // dragging in the colour wheel changes nothing until "ok" is pressed.
                ColorPickerDialogBuilder
                        .with(MainActivity.this)
                        .setTitle("Choose color")
                        .initialColor(intCurrentBackgroundColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // commit writes synchronously, so setDataFromSharePre sees the new
                                // colour at the next launch; the swatch is painted at once.
                                prefs.edit().putInt("PRE_TEXTCOLOR", selectedColor).commit();
                                txt_pickupColorText.setBackgroundColor(selectedColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .build()
                        .show();
            }
        });

        txt_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The save is asynchronous. The progress dialog is dismissed in every exit path:
                // the missing permission, both save callbacks and the catch block.
                final ProgressDialog pd = new ProgressDialog(MainActivity.this);
                pd.setMessage("Please wait..");
                pd.show();
                try {
                    // The folder name is appended by string concatenation, so any path separator
                    // has to come from Utility.FolderName itself; mkdirs does nothing if the
                    // folder already exists.
                    File file = new File(Environment.getExternalStoragePublicDirectory(Environment
                            .DIRECTORY_PICTURES) + Utility.FolderName);
                    file.mkdirs();
                    // Named by the current millisecond count, so two saves in the same millisecond
                    // would name the same file.
                    File f1 = new File(file, System.currentTimeMillis() + ".png");
                    f1.createNewFile();
                    // Without write permission the dialog closes and nothing is written by the
                    // editor; no permission request is made from here.
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        pd.dismiss();
                        return;
                    }
                    photoEditor.saveAsFile(f1.getAbsolutePath(), new PhotoEditor.OnSaveListener() {
                        @Override
                        public void onSuccess(@NonNull String imagePath) {
                            firebaseEvent(FirebaseString.SAVE_IMAGE, FirebaseString.SAVE_IMAGE_VALUE);
                            Toast.makeText(MainActivity.this, "Photo Saved in Gallery Successfully", Toast.LENGTH_LONG).show();
                            // The media scan makes the new PNG appear in gallery apps right away.
                            MediaScannerConnection.scanFile(MainActivity.this, new String[]{imagePath}, new String[]{"image/png"}, null);
                            // The notification shows and shares the file just written.
                            ShowNotificatinAfterSaveImage(new File(imagePath));
                            pd.dismiss();
                            // Batch trace with three picked images: the saves of entries 0 and 1
                            // each advance the index and crop the next entry. Saving entry 2 moves
                            // the index to 3, where selectNextBachImage does nothing. With no
                            // batch (an empty list), the interstitial and the review prompt follow
                            // the save.
                            if (mArrayUri != null && mArrayUri.size() > 0 && mArrayUri.size() - 1 >= bachImageIndex) {
                                bachImageIndex = bachImageIndex + 1;
                                selectNextBachImage(bachImageIndex);
                            } else {
                                mAd.show();
                                showRating();
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Exception exception) {
                            pd.dismiss();
                            // The retry runs the whole click handler again, with a new timestamped
                            // file and a new progress dialog.
                            if (countSaveExp == 0) {
                                countSaveExp++;
                                firebaseEvent(FirebaseString.NOT_SAVE, FirebaseString.EXP_AND_TRY_AGAIN);
                                txt_save.performClick();
                            } else {
                                firebaseEvent(FirebaseString.NOT_SAVE, FirebaseString.Again_EXP);
                                Toast.makeText(MainActivity.this, "Something went wrong,Please try again", Toast.LENGTH_SHORT).show();
                                Log.i("TAG", "onFailure: " + exception);
                            }
                        }
                    });
                } catch (Exception e) {
                    pd.dismiss();
                    e.printStackTrace();
                }
            }
        });
        // When the interstitial closes, a fresh request is made, so a later mAd.show has an ad
        // ready.
        mAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mAd.loadAd(new AdRequest.Builder().addTestDevice(Utility.AdTestKey).build());
            }
        });

        lin_AddText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addTextFun();
            }
        });

        lin_SelectFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // FrameActivity returns the chosen frame address in "frameURL", which
                // onActivityResult passes to addFrame.
                startActivityForResult(new Intent(MainActivity.this, FrameActivity.class), REQUEST_FRAME_SELECT);
            }
        });
        lin_SelectImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission check runs first; only the granted callback in permissionlistener
                // opens the source menu.
                checkPermission();
            }
        });
        photoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View rootView, String text, int textColor, int colorCode, int backgroundColor, int indexColor, int textSize, float textAlpha) {
                // Kept so the REQUEST_EDIT_TEXT result knows which text view to update.
                EditView = rootView;

                if (backgroundColor == 0)
                    backgroundColor = android.R.color.transparent;

                // Prefills AddTextActivity with the tapped text's content, colours, size and
                // alpha; the edited values return under the same extra names.
                startActivityForResult(new Intent(MainActivity.this, AddTextActivity.class)
                                .putExtra("addText", text)
                                .putExtra("txtColorString", textColor)
                                .putExtra("txtBackGroundColorString", backgroundColor)
                                .putExtra("indexColor", indexColor)
                                .putExtra("imagePath", imagePath)
                                .putExtra("textsize", textSize)
                                .putExtra("alpha", textAlpha)
                        , REQUEST_EDIT_TEXT);
            }

            @Override
            public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {

            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {

            }

            @Override
            public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {

            }

            @Override
            public void onStartViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onStopViewChangeListener(ViewType viewType) {

            }

            @Override
            public void onOpacityImageChangeListener(View rootView, float opacity) {
                // Opens the opacity dialog for the touched image; the chosen alpha is applied
                // through photoEditor.updateImage.
                showOpacity(rootView, opacity);
            }
        });
        // Registers the one-shot measurement of the editor view; its size is known only after the
        // first layout, not now.
        getHeightWidthOfImage();
        loadFrameArrary();
    }

    /**
     * Shows the more-options bottom sheet under the tag "ActionBottomDialog".
     */
    private void showBottomSheetDialogForMoreOption() {
        MoreBottomDialogFragment.newInstance().show(getSupportFragmentManager(),
                "ActionBottomDialog");
    }


    /**
     * Maps opacity onto a 0 to 100 seek bar. The OK button maps it back to an alpha no lower than
     * 0.2, so a touched image never becomes fully invisible through this dialog.
     */
    public void showOpacity(final View rootView, float opacity) {
        final SeekBar seek;
        final TextView text;

        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MySeekBar);

        alert.setTitle("Set Opacity");

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // text view
        text = new TextView(this);
        text.setPadding(50, 10, 10, 10);
        text.setTextColor(getResources().getColor(android.R.color.black));


        // alert dialog seek bar
        seek = new SeekBar(this);

        seek.setMax(100);

        // Truncates rather than rounds: an opacity of 0.756 gives progress 75, and 1.0 gives 100.
        int progress = ((int) (opacity * 100));
        seek.setProgress(progress);

        text.setText(progress + "");

        // Tints both the track and the thumb blue; SRC_IN keeps the drawable shapes and replaces
        // their colour.
        seek.getProgressDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        seek.getThumb().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Keeps the number label in step with the bar while it moves.
                text.setText(seekBar.getProgress() + "");
            }
        });

        linearLayout.addView(seek);
        linearLayout.addView(text);

        alert.setView(linearLayout);

        alert.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        float alpha = 0.5f;
                        try {
                            // Example: progress 10 gives 0.1, which is raised to 0.2; progress 60
                            // gives 0.6 unchanged. If reading the bar throws, 0.5 is used.
                            alpha = (float) seek.getProgress() / 100;
                            if (alpha <= 0.2) {
                                alpha = 0.2f;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            alpha = 0.5f;
                        }
                        photoEditor.updateImage(rootView, alpha);
                        dialog.dismiss();
                    }
                });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();

                    }
                });
        // The isFinishing guard keeps the dialog from being attached to an activity that is
        // already closing.
        if (!isFinishing())
            alert.show();
    }

    /**
     * Uses the launch intent. A REQUEST_PICKUP_IMAGE value is loaded by Glide and set as the base
     * bitmap without cropping, and imageFile is set only once that load completes. The other extra
     * opens the gallery picker.
     */
    private void checkIntentFromPickupImage() {
        final Intent receivedIntent = getIntent();
        if (receivedIntent != null && receivedIntent.hasExtra(REQUEST_PICKUP_IMAGE)) {
            Glide.with(this).asBitmap()
                    .load(receivedIntent.getStringExtra(REQUEST_PICKUP_IMAGE))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageFile = new File(receivedIntent.getStringExtra(REQUEST_PICKUP_IMAGE));
                            photoEditorView.getSource().setImageBitmap(resource);
                        }
                    });
        } else if (receivedIntent != null && receivedIntent.hasExtra(REQUEST_PICKUP_IMAGE_FROM_PICK_ACTIVITY)) {
            Log.i("galleryIntent", "checkIntentFromPickupImage");
            galleryIntent();
        }
    }


    /**
     * Uses the Play In-App Review API: it first obtains a ReviewInfo, then launches the flow with
     * it. Play decides whether the card actually appears, and the completion of the launch is not
     * examined. A failed request is only logged.
     */
    private void showRating() {
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                });
            } else {
                // There was some problem, continue regardless of the result.
                Log.e("ReviewAPI", "FailReviewApi");
            }
        });
    }

    /**
     * Adds five fixed remote image addresses to frameArray.
     */
    private void loadFrameArrary() {
        frameArray.add("https://i.imgur.com/NTfFUMS.png");
        frameArray.add("https://i.imgur.com/LQaEZcv.png");
        frameArray.add("https://i.imgur.com/h045nke.png");
        frameArray.add("https://i.imgur.com/EE5b9Jz.png");
        frameArray.add("https://i.imgur.com/yke3TFA.png");
    }

    /**
     * The listener removes itself on its first call, so the editor size is captured once, after
     * the first layout. Before Jelly Bean the removal method had a different name, hence the
     * version branch.
     */
    private void getHeightWidthOfImage() {
        photoEditorView.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            photoEditorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            photoEditorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                        widthPhotoEditorView = photoEditorView.getMeasuredWidth();
                        heightPhotoEditorView = photoEditorView.getMeasuredHeight();
                    }
                });
    }

    /**
     * Glide loads the frame at the measured editor size and hands the bitmap to
     * photoEditor.addFrame. Afterwards the source image's touch listener is replaced by a
     * MultiTouchListener_My bound to this activity.
     */
    private void addFrame(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(widthPhotoEditorView, heightPhotoEditorView) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        photoEditor.addFrame(resource);
                        photoEditorView.getSource().setOnTouchListener(new MultiTouchListener_My(MainActivity.this));
                    }
                });
    }

    /**
     * Opens AddTextActivity for a new text; the result comes back under REQUEST_ADD_TEXT.
     */
    private void addTextFun() {
        startActivityForResult(new Intent(MainActivity.this, AddTextActivity.class)
                .putExtra("imagePath", imagePath), REQUEST_ADD_TEXT);
    }

    /**
     * Shared callback for checkPermission. When the permissions are granted the image source menu
     * opens; otherwise a toast lists the denied permissions.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            selectImage();
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Asks for camera and storage read/write permissions through TedPermission. If they are
     * refused, the library shows the settings hint before permissionlistener is told of the
     * denial.
     */
    private void checkPermission() {
        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * A stored PRE_TEXTFONT is an asset path; an empty or missing value keeps the default typeface
     * passed in.
     */
    private void setDataFromSharePre(Typeface tf) {
        if (prefs.getString("PRE_TEXTFONT", "").equalsIgnoreCase("")) {
            txt_fonts.setTypeface(tf);
        } else {

            Typeface tf1 = Typeface.createFromAsset(getAssets(),
                    "" + prefs.getString("PRE_TEXTFONT", ""));
            txt_fonts.setTypeface(tf1);

        }

        // Only a stored colour is shown; white is stored as -1 like any other colour.
        if (prefs.contains("PRE_TEXTCOLOR")) {
            txt_pickupColorText.setBackgroundColor(prefs.getInt("PRE_TEXTCOLOR", -1));
        }
        if (prefs.contains("PRE_BACKGROUNDCOLOR")) {
            txt_pickupColorBackground.setBackgroundColor(prefs.getInt("PRE_BACKGROUNDCOLOR", -1));

        }
    }

    /**
     * Sets up analytics, the banner in the main layout and the interstitial. The interstitial has
     * to exist here, since onCreate attaches its listener right afterwards and several handlers
     * call mAd.show. Every ad request registers Utility.AdTestKey as a test device.
     */
    private void initAds() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, Utility.AddUnitKey);
        AdView mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utility.AdTestKey).build();

        mAdView.loadAd(adRequest);

        mAd = new InterstitialAd(this);

        mAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequestInte = new AdRequest.Builder().addTestDevice(Utility.AdTestKey).build();

        mAd.loadAd(adRequestInte);
    }

    /**
     * Binds the layout views and builds the editor on photoEditorView. It also creates the sticker
     * sheet with this activity as its listener, and creates the review manager that showRating
     * uses.
     */
    private void initView() {
        tool_lin_more = findViewById(R.id.tool_lin_more);
        lin_AddText = findViewById(R.id.tool_lin_AddText);
        lin_SelectFrame = findViewById(R.id.tool_lin_SelectFrame);
        lin_SelectImage = findViewById(R.id.tool_lin_SelectImage);
        lin_Greeting = findViewById(R.id.tool_lin_Greeting);
        lin_stickers = findViewById(R.id.tool_lin_stickers);
        tool_lin_AddImage = findViewById(R.id.tool_lin_AddImage);
        photoEditorView = findViewById(R.id.photoEditorView);
        photoEditor = new PhotoEditor.Builder(this, photoEditorView).build();
        scrollView = findViewById(R.id.scrollView);
        txt_save = findViewById(R.id.mainActivity_txt_save);
        txt_pickupColorBackground = findViewById(R.id.actMain_txt_pickupColorBackground);
        txt_pickupColorText = findViewById(R.id.actMain_txt_pickupColorText);
        txt_fonts = findViewById(R.id.txt_fonts);
        mStickerBSFragment = new StickerBSFragment(this);
        mStickerBSFragment.setStickerListener(this);
        reviewManager = ReviewManagerFactory.create(this);
    }

    /**
     * Logs eventName with a single parameter: the value goes under
     * FirebaseAnalytics.Param.CONTENT_TYPE.
     */
    private void firebaseEvent(String eventName, String eventValue) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventValue);
        mFirebaseAnalytics.logEvent(eventName, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Runs after each successful save unless the "is_notification_on_after_save_pic" preference is
     * false (it defaults to on). Both pending intents target NotificationBroadcastReceiver with
     * the saved file's path in "photo": one is the tap action, one the Share button. Any exception
     * is printed and swallowed, so the save flow continues without a notification.
     */
    private void ShowNotificatinAfterSaveImage(File imageFile) {
        if (!prefs.getBoolean("is_notification_on_after_save_pic", true)) {
            return;
        }
        try {

            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Intent intent_share = new Intent(MainActivity.this, NotificationBroadcastReceiver.class);
            intent_share.putExtra("photo", imageFile.getAbsolutePath());
            PendingIntent pendingIntent_share = PendingIntent.getBroadcast(MainActivity.this, 0, intent_share, PendingIntent.FLAG_UPDATE_CURRENT);

            Intent intent_open = new Intent(MainActivity.this, NotificationBroadcastReceiver.class);
            intent_open.putExtra("photo", imageFile.getAbsolutePath());
            PendingIntent pendingIntent_open = PendingIntent.getBroadcast(MainActivity.this, 0, intent_open, PendingIntent.FLAG_UPDATE_CURRENT);

            // On Oreo and later a channel is required. Creating it again with the same id on each
            // save is allowed by the platform, and the fixed id 101 makes each new notification
            // replace the previous one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "watermark_Channel_ID";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Water mark", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Click and share your Photo");
                notificationChannel.setLightColor(Color.CYAN);
                notificationChannel.canShowBadge();
                notificationChannel.setShowBadge(true);
                mNotifyMgr.createNotificationChannel(notificationChannel);

                // On Oreo and later the preview bitmap is read through the FileProvider authority
                // "com.drametec.provider"; decodeUri shrinks it before it is put in the
                // big-picture style.
                Notification.BigPictureStyle s = new Notification.BigPictureStyle().bigPicture(decodeUri(FileProvider.getUriForFile(this
                        , "com.drametec.provider", imageFile)));
                s.setSummaryText("Your photo is here: " + imageFile.getPath() + " Click and share photo");
                mNotifyMgr.notify(101, new Notification.Builder(MainActivity.this, NOTIFICATION_CHANNEL_ID)
                        .setContentTitle("Water mark")
                        .setContentText("Click and share your Photo")
                        .setBadgeIconType(Notification.BADGE_ICON_SMALL)
                        .setNumber(5)
                        .setTicker("Click and share your Photo")
                        .setSmallIcon(R.drawable.push_notification)
                        .setStyle(s)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent_open)
                        .setAutoCancel(true)
                        .addAction(android.R.drawable.ic_menu_share, "Share", pendingIntent_share).build());

            } else {

                NotificationCompat.Builder myNotification = new NotificationCompat.Builder(MainActivity.this);
                myNotification.setSmallIcon(R.drawable.push_notification);
                myNotification.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher));
                myNotification.setContentTitle("Water mark");
                myNotification.setContentText("Click and share your Photo");
                myNotification.setTicker("Click and share your Photo");

                // Below Oreo the file is opened through a plain file Uri, and the notification id
                // is the current time cast to int. The cast keeps only the low 32 bits, so
                // successive saves get different ids and pile up instead of replacing each other.
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().bigPicture(decodeUri(Uri.fromFile(imageFile)));
                s.setSummaryText("Your photo is here: " + imageFile.getPath() + " Click and share photo");
                myNotification.setStyle(s);
                myNotification.setContentIntent(pendingIntent_open);
                myNotification.setAutoCancel(true);

                myNotification.addAction(android.R.drawable.ic_menu_share, "Share", pendingIntent_share);

                mNotifyMgr.notify((int) System.currentTimeMillis(), myNotification.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles an image shared into the app: a non-null EXTRA_STREAM Uri goes straight to
     * imageCrop, and any failure is only printed.
     */
    private void isImageFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    imageCrop(uri);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drags the touched view with the finger. Example: a view at x 100 touched at raw x 150 gives
     * dX = -50; when the finger reaches 200 the view is set to 150, so the same grip point stays
     * under the finger.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) view.getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the ScrollView from taking over the gesture, so vertical finger movement
                // drags the view instead of scrolling.
                scrollView.requestDisallowInterceptTouchEvent(true);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        dX = view.getX() - event.getRawX();
                        dY = view.getY() - event.getRawY();
                        lastAction = MotionEvent.ACTION_DOWN;
                    }
                });

                break;

            case MotionEvent.ACTION_MOVE:
                scrollView.requestDisallowInterceptTouchEvent(true);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        view.setY(event.getRawY() + dY);
                        view.setX(event.getRawX() + dX);
                        lastAction = MotionEvent.ACTION_MOVE;
                    }
                });

                break;
            case MotionEvent.ACTION_UP:
                scrollView.requestDisallowInterceptTouchEvent(true);
                if (lastAction == MotionEvent.ACTION_DOWN) {

                }
                break;

            default:
                // Actions other than down, move and up are left unconsumed; those three return
                // true so the view keeps receiving the gesture.
                return false;
        }

        return true;
    }


    /**
     * Dispatches by the label of the tapped entry. Each source logs its own analytics event and
     * records its label in userChoosenTask before starting.
     */
    private void selectImage() {
        final CharSequence[] items = {"ImageTag Collection", "Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("ImageTag Collection")) {
                    firebaseEvent(FirebaseString.IMAGE_COLLECTION, FirebaseString.IMAGE_COLLECTION);
                    userChoosenTask = "ImageTag Collection";
                    collectionIntent();

                } else if (items[item].equals("Take Photo")) {
                    firebaseEvent(FirebaseString.CAMERA_OPEN, FirebaseString.CAMERA_OPEN);
                    userChoosenTask = "Take Photo";
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    firebaseEvent(FirebaseString.GALLERY_OPEN, FirebaseString.GALLERY_OPEN);
                    userChoosenTask = "Choose from Library";
                    Log.i("galleryIntent", "selectImage");
                    galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * StaggeredGridActivity returns the chosen image under COLLECTION_IMAGE.
     */
    private void collectionIntent() {
        Intent intent = new Intent(MainActivity.this, StaggeredGridActivity.class);
        startActivityForResult(intent, COLLECTION_IMAGE);
    }


    /**
     * Creates an empty timestamped PNG under the app's internal Images folder and hands it to the
     * camera app through the FileProvider authority as EXTRA_OUTPUT. The file is kept in
     * imageFile, and the REQUEST_CAMERA result crops it from there.
     */
    private void cameraIntent() {
        try {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File file = new File(getFilesDir(), "Images");

            if (!file.exists()) {
                file.mkdirs();
            }
            String path = file.getPath() + File.separator + System.currentTimeMillis() + ".png";
            imageFile = new File(path);
            imageFile.createNewFile();
            Uri photoURI = FileProvider.getUriForFile(MainActivity.this,
                    "com.drametec.provider",
                    imageFile);


            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            startActivityForResult(intentCamera, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong,Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the camera target path across recreation, for example when the camera app pushes this
     * activity out of memory.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageFile != null) {
            outState.putString("imageFile", imageFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Guarded by containsKey, since the path is stored only when imageFile was set.
        if (savedInstanceState.containsKey("imageFile")) {
            imageFile = new File(savedInstanceState.getString("imageFile"));
        }
    }

    /**
     * Multi-select picker limited to 30 images; the result arrives under REQUEST_SELECT_IMAGE_LIB
     * and becomes the batch in mArrayUri.
     */
    private void galleryIntent() {

        ImagePicker.with(this)
                .setFolderMode(true)
                .setFolderTitle("Album")
                .setDirectoryName("Image Picker")
                .setMultipleMode(true)
                .setShowNumberIndicator(true)
                .setMaxSize(30)
                .setLimitMessage("You can select up to 30 images")
                .setRequestCode(REQUEST_SELECT_IMAGE_LIB)
                .start();
    }

    /**
     * Same picker limited to one image; onActivityResult adds the first picked image to the editor
     * as a logo.
     */
    private void logoIntent() {

        ImagePicker.with(this)
                .setFolderMode(true)
                .setFolderTitle("Album")
                .setDirectoryName("Image Picker")
                .setMultipleMode(true)
                .setMaxSize(1)
                .setLimitMessage("Please select only one logo")
                .setRequestCode(REQUEST_SELECT_IMAGE_LOGO)
                .start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 123 is handled here; results for other codes return without action.
        if (requestCode == 123) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals("Take Photo"))
                    cameraIntent();
                else if (userChoosenTask.equals("Choose from Library")) {
                    Log.i("galleryIntent", "onRequestPermissionsResult");
                }
                galleryIntent();
            }
            return;
        }
    }


    /**
     * Crops the entry at count only if it lies in 0 to size-1. For a three-entry list, counts 0, 1
     * and 2 start a crop, and 3 or more do nothing.
     */
    private void selectNextBachImage(int count) {
        if (mArrayUri != null && mArrayUri.size() > 0 && mArrayUri.size() - 1 >= count) {
            Uri uri = mArrayUri.get(count);
            imageCrop(uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Every branch runs inside the try, so a null
        // intent or a missing extra is printed and the result is dropped.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (ImagePicker.shouldHandleResult(requestCode, resultCode, data, REQUEST_SELECT_IMAGE_LIB)) {
                    ArrayList<Image> images = ImagePicker.getImages(data);
                    int size = images.size();

                    // A new batch replaces the previous one, and its chain starts again at entry 0.
                    mArrayUri.clear();
                    bachImageIndex = 0;
                    for (int i = 0; i < size; i++) {
                        Image image = images.get(i);
                        mArrayUri.add(image.getUri());
                    }
                    // Starts the chain by cropping the first picked image. The rest follow one per
                    // successful save, through the txt_save handler.
                    selectNextBachImage(0);

                } else if (ImagePicker.shouldHandleResult(requestCode, resultCode, data, REQUEST_SELECT_IMAGE_LOGO)) {
                    ArrayList<Image> images = ImagePicker.getImages(data);
                    if (images != null && images.size() > 0) {
                        Image image = images.get(0);
                        // Adds the first picked image as a URI-based image, with 0 for the
                        // resource id. Stickers use the reverse form, a null URI with a resource
                        // id.
                        photoEditor.addImage(image.getUri(), 0);
                    }
                } else if (requestCode == REQUEST_CAMERA) {
                    // The camera wrote into the file created in cameraIntent; imageFile still
                    // points to it here, restored by onRestoreInstanceState after a recreation.
                    imageCrop(Uri.fromFile(imageFile));
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    // UCrop.getOutput returns the destination Uri passed in imageCrop. imagePath
                    // changes at once, but imageFile changes only when Glide has decoded the
                    // bitmap.
                    isImageSelected = true;
                    final Uri resultUri = UCrop.getOutput(data);
                    imagePath = resultUri.getPath();
                    Glide.with(this).asBitmap()
                            .load(resultUri)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    imageFile = new File(resultUri.getPath());
                                    photoEditorView.getSource().setImageBitmap(resource);
                                }
                            });
                } else if (requestCode == COLLECTION_IMAGE) {
                    isImageSelected = true;
                    imagePath = data.getStringExtra("collection");
                    Glide.with(this).asBitmap()
                            .load(data.getStringExtra("collection"))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    photoEditorView.getSource().setImageBitmap(resource);
                                }
                            });


                    // The collection path shows the interstitial as soon as the image is chosen,
                    // not after saving.
                    mAd.show();

                } else if (requestCode == REQUEST_ADD_TEXT) {
                    // The typeface follows the same rule as setDataFromSharePre: Anton by default,
                    // or the stored asset path when one is set.
                    if (data.hasExtra("AddText_text")) {
                        int backgroundColor;
                        // The stored colour as in setDataFromSharePre, with transparent as the
                        // fallback.
                        if (prefs.contains("PRE_BACKGROUNDCOLOR")) {
                            backgroundColor = prefs.getInt("PRE_BACKGROUNDCOLOR", getResources().getColor(android.R.color.transparent));
                        } else {
                            backgroundColor = getResources().getColor(android.R.color.transparent);
                        }
                        // Defaults when AddTextActivity leaves an extra out: colour index 0, alpha
                        // 1 (opaque) and AddTextActivity.textSizeDefult for the size.
                        int indexColor = data.getIntExtra("indexColor", 0);
                        String firstColor = data.getStringExtra("firstColor");
                        String secondColor = data.getStringExtra("secondColor");
                        float alpha = data.getFloatExtra("alpha", 1);
                        int textsize = data.getIntExtra("textsize", AddTextActivity.textSizeDefult);

                        Typeface tf = Typeface.createFromAsset(getAssets(),
                                "fonts/Anton-Regular.ttf");

                        if (!prefs.getString("PRE_TEXTFONT", "").equalsIgnoreCase("")) {
                            tf = Typeface.createFromAsset(getAssets(),
                                    "" + prefs.getString("PRE_TEXTFONT", ""));
                        }
                        photoEditor.addText(tf, data.getStringExtra("AddText_text"),
                                firstColor, secondColor, backgroundColor, indexColor, textsize, alpha);
                    }

                } else if (requestCode == REQUEST_EDIT_TEXT) {
                    if (data.hasExtra("AddText_text")) {
                        int backgroundColor = getResources().getColor(R.color.white);
                        if (prefs.contains("PRE_BACKGROUNDCOLOR")) {
                            backgroundColor = prefs.getInt("PRE_BACKGROUNDCOLOR", getResources().getColor(android.R.color.transparent));
                        }
                        Typeface tf = Typeface.createFromAsset(getAssets(),
                                "fonts/Anton-Regular.ttf");

                        if (!prefs.getString("PRE_TEXTFONT", "").equalsIgnoreCase("")) {
                            tf = Typeface.createFromAsset(getAssets(),
                                    "" + prefs.getString("PRE_TEXTFONT", ""));
                        }
                        if (data.getIntExtra("txtBackGroundColorString", -1) != 1) {
                            backgroundColor = data.getIntExtra("txtBackGroundColorString", android.R.color.transparent);
                        }
                        int indexColor = data.getIntExtra("indexColor", 0);
                        String firstColor = data.getStringExtra("firstColor");
                        String secondColor = data.getStringExtra("secondColor");
                        float alpha = data.getFloatExtra("alpha", 1);
                        int textsize = data.getIntExtra("textsize", AddTextActivity.textSizeDefult);
                        // Applies the edited values to the view remembered in EditView, not to a
                        // new text view.
                        photoEditor.editText(EditView, tf, data.getStringExtra("AddText_text"),
                                firstColor, secondColor, backgroundColor, indexColor, textsize, alpha);
                    }
                } else if (requestCode == REQUEST_FRAME_SELECT) {
                    if (data.hasExtra("frameURL")) {
                        // Loads the chosen frame through addFrame; a result without "frameURL" is
                        // ignored.
                        addFrame(data.getStringExtra("frameURL"));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }


    }

    /**
     * Crops into a new timestamped PNG in the internal Images folder, and uCrop reports back under
     * UCrop.REQUEST_CROP. The local imageFile hides the field, so the field changes only when the
     * crop result is loaded.
     */
    private void imageCrop(Uri resultUri) {
        try {
            File file = new File(getFilesDir(), "Images");
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = file.getPath() + File.separator + System.currentTimeMillis() + ".png";
            File imageFile = new File(path);
            imageFile.createNewFile();
            Uri photoURI = Uri.fromFile(imageFile);

            UCrop.of(resultUri, photoURI)
                    .start(MainActivity.this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void photoVIewClick() {

    }


    /**
     * Back opens the exit dialog instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside it, so only its two buttons
     * close it. A banner ad is requested into it each time it is shown.
     */
    private void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        // The view with id cancel only closes the dialog. The view with id ok dismisses it and
        // finishes the activity.
        Button cancel = dialog.findViewById(R.id.cancel);
        Button exit = dialog.findViewById(R.id.ok);
        AdView mAdView = dialog.findViewById(R.id.adViewExit);

        AdRequest adRequest = new AdRequest.Builder().addTestDevice(Utility.AdTestKey).build();

        mAdView.loadAd(adRequest);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });

        dialog.show();
    }

    /**
     * Decodes the image in two passes over one file descriptor. The first pass reads only the
     * bounds; the second decodes with a sample size that brings both sides under 1024. It returns
     * null if the Uri cannot be opened or decoding fails, and the descriptor is closed in the
     * finally block in every case.
     */
    public Bitmap decodeUri(Uri selectedImage) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {

            try {
                parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

            // The new size Image.
            final int REQUIRED_SIZE = 1024;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = options.outWidth, height_tmp = options.outHeight;
            int scale = 1;
            while (true) {
                // Example: 4000 by 3000 halves to 2000 by 1500 (scale 2), then to 1000 by 750
                // (scale 4), where both sides are under 1024 and the loop stops.
                if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;

            return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options2);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (parcelFileDescriptor != null)
                    parcelFileDescriptor.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Each sticker tap tries to show the interstitial, and any failure there is only printed. The
     * sticker is then added by resource id with a null URI.
     */
    @Override
    public void onStickerClick(int resId, boolean isLogo) {
        try {
            mAd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        photoEditor.addImage(null, resId);
    }

    private void userLogFabric() {
    }
}
