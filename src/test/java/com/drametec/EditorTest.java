/*
 * Checks how MainActivity receives photos and passes on results. editor() starts it with a picked
 * photo path and waits until the source image has a drawable, start() points any intent at
 * MainActivity and runs setup, and saved() lists the app's picture folder. The tests click tool
 * views, answer dialogs and feed activity results, then assert on the crop screen, stored
 * preferences, the written PNG, toasts and the posted notification. The save tests call grantAll
 * first, except the one that checks what happens without storage permission.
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
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The editor's ways in and out: loading the photo, the pickers, saving, the notification, More, exit. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends AppTest {

    /** The editor as the pick-up screen opens it after a camera shot, with the photo shown. */
    static MainActivity editor() throws Exception {
        // The shot path travels under REQUEST_PICKUP_IMAGE. The editor loads it asynchronously,
        // hence the wait for a drawable.
        MainActivity main = start(new Intent().putExtra(MainActivity.REQUEST_PICKUP_IMAGE, png("shot.png").getPath()));
        await(() -> main.photoEditorView.getSource().getDrawable() != null);
        return main;
    }

    static MainActivity start(Intent intent) {
        // setClass replaces any component, so callers can pass a bare intent that holds only
        // extras.
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static File[] saved() {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + Utility.FolderName).listFiles();
        // listFiles returns null when the folder does not exist yet, as before any save, so an
        // empty array is returned instead.
        return files == null ? new File[0] : files;
    }

    @Test
    public void pickedPhotoShows() throws Exception {
        assertNotNull(editor().photoEditorView.getSource().getDrawable());
    }

    @Test
    public void sharedPictureIsCroppedThenShown() throws Exception {
        MainActivity main = start(new Intent().putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png("shared.png"))));
        // A picture shared through EXTRA_STREAM is expected to open the crop screen before the
        // photo shows.
        crop(main);
        await(() -> main.photoEditorView.getSource().getDrawable() != null);
    }

    @Test
    public void galleryBatchIsCroppedOneAfterAnotherOnEachSave() throws Exception {
        grantAll();
        // This extra makes the editor open a picker that allows several images, as the next
        // assertion checks.
        MainActivity main = start(new Intent().putExtra(MainActivity.REQUEST_PICKUP_IMAGE_FROM_PICK_ACTIVITY, true));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri[] picked = {Uri.fromFile(png("a.png")), Uri.fromFile(png("b.png")), Uri.fromFile(png("c.png"))};
        // The three images come back as ClipData, the form a multi-select picker uses.
        ClipData clip = ClipData.newRawUri("images", picked[0]);
        clip.addItem(new ClipData.Item(picked[1]));
        clip.addItem(new ClipData.Item(picked[2]));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, result);
        // Cropping starts with the first picked URI. Each later save moves to the next one, so b
        // and c follow on the first and second saves.
        assertEquals(picked[0], crop(main).getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri"));
        await(() -> main.photoEditorView.getSource().getDrawable() != null);
        main.findViewById(R.id.mainActivity_txt_save).performClick();
        assertEquals(picked[1], crop(main).getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri"));
        main.findViewById(R.id.mainActivity_txt_save).performClick();
        assertEquals(picked[2], crop(main).getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri"));
        main.findViewById(R.id.mainActivity_txt_save).performClick();

        // A second batch starts at its own first image.
        main.findViewById(R.id.tool_lin_SelectImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Uri next = Uri.fromFile(png("d.png"));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(next));
        assertEquals(next, crop(main).getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri"));
    }

    @Test
    public void addPhotoListOffersCameraLibraryAndCollection() throws Exception {
        grantAll();
        MainActivity main = editor();
        // List items 0, 1 and 2 start the collection screen, the camera and a content picker. The
        // first is checked by its class and the other two by their action.
        String[] expected = {StaggeredGridActivity.class.getName(), MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_GET_CONTENT};
        for (int item = 0; item < 3; item++) {
            main.findViewById(R.id.tool_lin_SelectImage).performClick();
            AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Add Photo!", shadowOf(list).getTitle().toString());
            shadowOf(list).clickOnItem(item);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(expected[item], item == 0 ? started.getComponent().getClassName() : started.getAction());
            if (item == 0) {
                // Clearing the source first lets the wait below prove that the collection result
                // was loaded, rather than the old photo still showing.
                main.photoEditorView.getSource().setImageDrawable(null);
                shadowOf(main).receiveResult(started, Activity.RESULT_OK,
                        new Intent().putExtra("collection", png("collection.png").getPath()));
                await(() -> main.photoEditorView.getSource().getDrawable() != null);
            }
        }
    }

    @Test
    public void cameraShotIsCroppedEvenWhenTheEditorWasRecreatedMeanwhile() {
        grantAll();
        // The editor is started without a photo, so only the camera path is exercised.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tool_lin_SelectImage).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(main.get()).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreating between the shot and its result replaces the instance. The crop input must
        // still name the file that was passed as EXTRA_OUTPUT, compared by last path segment.
        main.recreate();
        // The result has no data intent, so the editor has to rely on the output location it chose
        // before the shot.
        shadowOf(main.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Uri source = crop(main.get()).getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri");
        assertEquals(output.getLastPathSegment(), source.getLastPathSegment());
    }

    @Test
    public void textColourIsPickedStoredAndShownOnTheNextStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A font path is stored before the start, so the test can check that a later start applies
        // it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("PRE_TEXTFONT", "fonts/Pacifico-Regular.ttf").commit();
        MainActivity main = editor();
        main.findViewById(R.id.actMain_txt_pickupColorText).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView picker = (ColorPickerView) shadowOf(dialog).getView();
        // Clicking the fifth swatch child and confirming must store that swatch's colour, entry 4
        // of getAllColors, under PRE_TEXTCOLOR.
        picker.getChildAt(4).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        int chosen = picker.getAllColors()[4];
        assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(app).getInt("PRE_TEXTCOLOR", 0));

        // A second editor must read the stored colour into the pick button's background and the
        // stored font into the font view's typeface. The Robolectric shadow reports that
        // typeface's family name as the asset path.
        MainActivity next = editor();
        assertEquals(chosen, ((android.graphics.drawable.ColorDrawable) next.txt_pickupColorText.getBackground()).getColor());
        assertEquals("fonts/Pacifico-Regular.ttf", org.robolectric.shadows.ShadowLegacyTypeface.class.cast(
                org.robolectric.shadow.api.Shadow.extract(next.txt_fonts.getTypeface())).getFontDescription().getFamilyName());
    }

    @Test
    public void saveWritesTheComposedPngAndItsNotificationSharesIt() throws Exception {
        grantAll();
        MainActivity main = editor();
        // A heart sticker is added so the saved image has to hold the composed layers, not only
        // the photo.
        main.onStickerClick(R.drawable.sticker_heart, false);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mainActivity_txt_save).performClick();
        File[] files = saved();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(files[0]);
        // The PNG must be exactly as wide as the editor view.
        assertEquals(main.photoEditorView.getWidth(), png.getWidth());
        java.util.Set<Integer> colors = new java.util.HashSet<>();
        // Every pixel colour is gathered so the test can require the sticker's red to be among
        // them.
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                colors.add(png.getRGB(x, y));
            }
        }
        assertTrue(colors.contains(0xFFE53935)); // the sticker layer
        assertEquals("Photo Saved in Gallery Successfully", ShadowToast.getTextOfLatestToast());

        Context app = RuntimeEnvironment.getApplication();
        // Notification 101 must open NotificationBroadcastReceiver with the saved file's absolute
        // path in the photo extra.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationBroadcastReceiver.class.getName(), open.getComponent().getClassName());
        assertEquals(files[0].getAbsolutePath(), open.getStringExtra("photo"));

        // Firing the first action must start a chooser from the application context, hence
        // FLAG_ACTIVITY_NEW_TASK, and the chooser wraps an ACTION_SEND.
        notification.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri photo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI goes through the app's provider authority and must read back exactly the
        // bytes of the saved file.
        assertEquals("com.drametec.provider", photo.getAuthority());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(photo)) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(files[0].toPath()), in.readAllBytes()));
        }
    }

    @Test
    public void moreSheetTurnsTheNotificationOff() throws Exception {
        grantAll();
        MainActivity main = editor();
        main.findViewById(R.id.tool_lin_more).performClick();
        ShadowLooper.idleMainLooper();
        // The More sheet is found by its tag, and its root view is the switch.
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        ((Switch) sheet.getView()).setChecked(false);
        // Unchecking the switch must store false under is_notification_on_after_save_pic. The
        // default of true makes a missing key fail.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("is_notification_on_after_save_pic", true));
        main.findViewById(R.id.mainActivity_txt_save).performClick();
        assertEquals(1, saved().length);
        // The save still writes one file but must post no notification 101.
        assertNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));
    }

    @Test
    public void saveWithoutStoragePermissionWritesNothing() throws Exception {
        MainActivity main = editor();
        // grantAll is not called here, so storage permission is absent.
        main.findViewById(R.id.mainActivity_txt_save).performClick();
        assertEquals(0, saved()[0].length());
        // No success or error toast may appear, and the latest dialog must already be dismissed.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedSaveIsTriedOnceMoreThenToasts() throws Exception {
        grantAll();
        MainActivity main = editor();
        // Laying the view out at 0 by 0 makes the save fail, since a bitmap cannot have a zero
        // size.
        main.photoEditorView.layout(0, 0, 0, 0);
        main.findViewById(R.id.mainActivity_txt_save).performClick();
        int tries = 0;
        // Each attempt shows a ProgressDialog, so two of them mean exactly one retry, followed by
        // a single error toast.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            tries += dialog instanceof ProgressDialog ? 1 : 0;
        }
        assertEquals(2, tries);
        assertEquals("Something went wrong,Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity main = editor();
        // The first back press asks for confirmation, and cancel closes the dialog and keeps the
        // editor. A second press answered with ok finishes the editor.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(main.isFinishing());
    }
}
