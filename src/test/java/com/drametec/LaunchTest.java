/*
 * Robolectric tests drive the app's launch intent through SplashActivity and on to the pick-up
 * screen, checking which activity each step starts and with which extras. launcherIntent() builds
 * the intent, and splash() starts the splash screen with it, lets its delayed work run and returns
 * it; every test starts from those two. Whether permissions are granted depends on calling
 * grantAll(), so the one test that skips it covers the denied path. The camera tests write bytes
 * to the capture Uri, deliver the camera result and follow the crop step to the editor.
 */
package com.drametec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The app's start: the splash screen and the pick-up screen. Run by name, it starts the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    /**
     * Tests add an action, a type or extras to this intent to mimic other ways in, such as a share
     * from another app.
     */
    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static Activity splash(Intent launch) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Nothing may start during setup; the next screen only comes once the posted work has run.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Runs main-looper tasks that fall due within three seconds; if the splash waited longer
        // than that, no test here would see a started activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return splash;
    }

    @Test
    public void grantedSplashBlinksThenOpensThePickupScreenAndClearsImages() {
        grantAll();
        // Only the folders Images/old are created; the file itself is never written.
        File leftover = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Images/old/a.png");
        leftover.getParentFile().mkdirs();
        Activity splash = splash(launcherIntent());
        // The whole Images folder must be gone, not just the subfolder that held the file.
        assertFalse(leftover.getParentFile().getParentFile().exists());
        // An animation attached to the icon is what counts as the blink.
        assertNotNull(splash.findViewById(R.id.splashIcon).getAnimation());
        next(splash, PickupPhotosActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sharedImageOpensTheEditorWithItsUri() {
        grantAll();
        Uri shared = Uri.parse("content://media/external/images/media/7");
        // ACTION_SEND with an image type and EXTRA_STREAM is what a share from a gallery app looks
        // like.
        Activity splash = splash(launcherIntent().setAction(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, shared));
        // Read after splash() has idled the looper, so the delayed start has already happened.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(shared, started.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deniedPermissionsToastAndStartNothing() {
        // With no grantAll() the permissions stay denied, so the splash shows the denied toast and
        // goes no further.
        Activity splash = splash(launcherIntent());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pickupScreenOpensGalleryStoreAndPolicy() {
        grantAll();
        Activity pickup = next(splash(launcherIntent()), PickupPhotosActivity.class);
        pickup.findViewById(R.id.pickupGallery).performClick();
        // The gallery button's intent must carry MainActivity's pickup flag set to true; the false
        // default would fail this check.
        assertTrue(shadowOf(pickup).getNextStartedActivity().getBooleanExtra(MainActivity.REQUEST_PICKUP_IMAGE_FROM_PICK_ACTIVITY, false));
        pickup.findViewById(R.id.review).performClick();
        Intent store = shadowOf(pickup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must end with the details page for the app's package id.
        assertTrue(store.getDataString().endsWith("details?id=com.drametec"));
        pickup.findViewById(R.id.PrivacyPolicy).performClick();
        assertTrue(shadowOf(pickup).getNextStartedActivity().getDataString().contains("privacy-policy"));
    }

    @Test
    public void cameraShotIsCroppedAndOpensTheEditorWithItsPath() throws Exception {
        grantAll();
        Activity pickup = next(splash(launcherIntent()), PickupPhotosActivity.class);
        pickup.findViewById(R.id.pickupCamera).performClick();
        Intent camera = shadowOf(pickup).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write here, and the Uri must come from the app's own provider
        // authority.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.drametec.provider", output.getAuthority());
        // Three arbitrary bytes go where the camera would write; the crop screen copies bytes
        // unchanged, so the final file can be compared byte for byte.
        byte[] shot = {1, 2, 3};
        try (OutputStream out = pickup.getContentResolver().openOutputStream(output)) {
            out.write(shot);
        }
        // No data intent is sent, because with EXTRA_OUTPUT the picture sits at the given Uri and
        // not in the result.
        shadowOf(pickup).receiveResult(camera, Activity.RESULT_OK, null);

        // The crop screen's result carries the destination Uri, which the editor's path must
        // match.
        Intent cropped = shadowOf(crop(pickup)).getResultIntent();
        Intent editor = shadowOf(pickup).getNextStartedActivity();
        String path = editor.getStringExtra(MainActivity.REQUEST_PICKUP_IMAGE);
        assertEquals(UCrop.getOutput(cropped).getPath(), path);
        // Identical bytes show the picture passed through capture and crop untouched.
        assertArrayEquals(shot, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void cameraShotIsCroppedEvenWhenThePickupScreenWasRecreatedMeanwhile() {
        grantAll();
        // Built directly rather than through the splash, so the controller can recreate it.
        ActivityController<PickupPhotosActivity> pickup = Robolectric.buildActivity(PickupPhotosActivity.class).setup();
        pickup.get().findViewById(R.id.pickupCamera).performClick();
        Intent camera = shadowOf(pickup.get()).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result reaches a new instance, so the camera's output Uri must be remembered beyond
        // the old instance.
        pickup.recreate();
        shadowOf(pickup.get()).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop request is read by its input-Uri extra key; matching the last path segment ties
        // it to the camera file.
        Uri source = shadowOf(pickup.get()).getNextStartedActivityForResult().intent.getParcelableExtra("com.yalantis.ucrop.InputUri");
        assertEquals(output.getLastPathSegment(), source.getLastPathSegment());
    }
}
