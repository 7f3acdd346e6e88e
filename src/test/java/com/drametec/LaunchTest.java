package com.drametec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The app's start: the splash screen and the pick-up screen. Run by name, it starts the app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static Activity splash(Intent launch) {
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void grantedSplashBlinksThenOpensThePickupScreenAndClearsImages() {
        grantAll();
        File leftover = new File((RuntimeEnvironment.getApplication()).getFilesDir(), "Images/old/a.png");
        leftover.getParentFile().mkdirs();
        Activity splash = splash(launcherIntent());
        assertFalse(leftover.getParentFile().getParentFile().exists());
        assertTrue(splash.findViewById(R.id.splashIcon).getAnimation() != null);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(PickupPhotosActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
