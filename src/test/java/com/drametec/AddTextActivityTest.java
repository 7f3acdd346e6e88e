/*
 * Robolectric tests of AddTextActivity. Each test starts it with the intent MainActivity really
 * sends for its add-text tool, or with hand-built edit extras. A test drives the screen's views
 * and dialogs, then presses the add menu item through add, which asserts that the activity
 * finished with RESULT_OK and returns the result intent so its extras can be checked. Default
 * SharedPreferences last across the starts within one test, so some tests start the screen again
 * to see a chosen background, font or date pattern kept.
 */
package com.drametec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The text screen, started as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    /** The intent MainActivity sends for a new text (tool_lin_AddText). */
    static Intent newTextIntent() {
        // setup runs the activity through create, start and resume, so its views exist and can be
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tool_lin_AddText).performClick();
        // Takes the intent the click started, without running AddTextActivity itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static AddTextActivity start(Intent intent) {
        return Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
    }

    static TextView preview(Activity a) { return a.findViewById(R.id.txt_viewText); }
    static EditText field(Activity a) { return a.findViewById(R.id.edt_message); }
    static SharedPreferences prefs() { return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()); }

    static Intent add(Activity a) {
        shadowOf(a).clickMenuItem(R.id.action_add);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    /**
     * getTextSize reports pixels, so expected sizes go through the test display's sp scaling. For
     * example, sp(30) is 30 times the scaled density.
     */
    static float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    @Test
    public void typedMessageIsPreviewedAndReturnedButAnEmptyOneIsRefused() {
        AddTextActivity a = start(newTextIntent());
        // With the field still empty, add is refused: a toast appears, the activity does not
        // finish and there is no result.
        shadowOf(a).clickMenuItem(R.id.action_add);
        assertEquals("Please type message", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());

        field(a).setText("Hi");
        assertEquals("Hi", preview(a).getText().toString());
        Intent r = add(a);
        assertEquals("Hi", r.getStringExtra("AddText_text"));
        // With nothing picked, the result carries the first swatch: index 0 with its two colours,
        // full alpha and the default size.
        assertEquals(0, r.getIntExtra("indexColor", -1));
        assertEquals("#ec2c78", r.getStringExtra("firstColor"));
        assertEquals("#f2c211", r.getStringExtra("secondColor"));
        assertEquals(1f, r.getFloatExtra("alpha", -1), 0);
        assertEquals(AddTextActivity.textSizeDefult, r.getIntExtra("textsize", -1));
    }

    @Test
    public void opacityBarSetsAlphaAndSizeBarSizesThePreviewNeverBelowFive() {
        AddTextActivity a = start(newTextIntent());
        ((SeekBar) a.findViewById(R.id.seekbar)).setProgress(40);
        // Progress maps to alpha as progress/100, so 40 gives 0.4.
        assertEquals(0.4f, preview(a).getAlpha(), 1e-6);
        SeekBar size = a.findViewById(R.id.textsizeSeekbar);
        // Pairs of bar progress and expected size in sp. 3 shows the floor of five, and 30 passes
        // through unchanged.
        for (int[] c : new int[][] {{3, 5}, {30, 30}}) {
            size.setProgress(c[0]);
            // setProgress alone reports fromUser as false, so the listener is also called the way
            // a drag would call it.
            shadowOf(size).getOnSeekBarChangeListener().onProgressChanged(size, c[0], true);
            assertEquals(sp(c[1]), preview(a).getTextSize(), 1e-3);
        }
        field(a).setText("Hi");
        Intent r = add(a);
        assertEquals(0.4f, r.getFloatExtra("alpha", -1), 1e-6);
        assertEquals(30, r.getIntExtra("textsize", -1));
    }

    @Test
    public void tappingTheSixthSwatchReturnsItsIndexAndColours() {
        AddTextActivity a = start(newTextIntent());
        RecyclerView rv = a.findViewById(R.id.recyclerviewColorItem);
        assertEquals(35, rv.getAdapter().getItemCount());
        // Lets the RecyclerView lay out, so the holder at position 5, the sixth swatch, exists to
        // be clicked.
        ShadowLooper.idleMainLooper();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(5);
        assertNotNull(h);
        h.itemView.performClick();
        field(a).setText("Hi");
        Intent r = add(a);
        assertEquals(5, r.getIntExtra("indexColor", -1));
        assertEquals("#9ABDEB", r.getStringExtra("firstColor"));
        assertEquals("#80F9B7", r.getStringExtra("secondColor"));
    }

    @Test
    public void backgroundColourFromTheDialogIsPreviewedStoredAndReturned() {
        AddTextActivity a = start(newTextIntent());
        a.findViewById(R.id.img_changeBackgroudColor).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup picker = (ViewGroup) shadowOf(d).getView();
        // The expected colour is read from the clicked cell's background, so the test holds
        // whatever colours the picker offers.
        picker.getChildAt(4).performClick();
        int chosen = ((ColorDrawable) picker.getChildAt(4).getBackground()).getColor();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog posted before the preview and the stored PRE_BACKGROUNDCOLOR
        // are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(chosen, ((ColorDrawable) preview(a).getBackground()).getColor());
        assertEquals(chosen, prefs().getInt("PRE_BACKGROUNDCOLOR", 0));
        field(a).setText("Hi");
        assertEquals(chosen, add(a).getIntExtra("txtBackGroundColorString", 0));
    }

    @Test
    public void whiteBackgroundIsReturnedAndShownOnTheNextStart() {
        AddTextActivity a = start(newTextIntent());
        a.findViewById(R.id.img_changeBackgroudColor).performClick();
        // Confirming without touching the picker gives white.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        field(a).setText("Hi");
        assertEquals(Color.WHITE, add(a).getIntExtra("txtBackGroundColorString", 0));
        // A fresh start with a new intent still shows white, so the choice outlives the activity.
        assertEquals(Color.WHITE, ((ColorDrawable) preview(start(newTextIntent())).getBackground()).getColor());
    }

    @Test
    public void fontDialogShowsTheMessageAndThePickedFontIsKeptForTheNextStart() {
        AddTextActivity a = start(newTextIntent());
        a.findViewById(R.id.img_changeFont).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The rows are reached through the parent of one known font row.
        ViewGroup list = (ViewGroup) d.findViewById(R.id.antonRegular).getParent();
        assertEquals(15, list.getChildCount());
        // All 15 rows show abcdefghijk while the field is empty, and show the typed message once
        // there is one.
        for (int i = 0; i < 15; i++) assertEquals("abcdefghijk", ((TextView) list.getChildAt(i)).getText().toString());
        d.dismiss();

        field(a).setText("Hi");
        a.findViewById(R.id.img_changeFont).performClick();
        d = ShadowDialog.getLatestDialog();
        list = (ViewGroup) d.findViewById(R.id.pacifico).getParent();
        for (int i = 0; i < 15; i++) assertEquals("Hi", ((TextView) list.getChildAt(i)).getText().toString());
        // Picking a row closes the dialog and stores the font's asset path under PRE_TEXTFONT.
        d.findViewById(R.id.pacifico).performClick();
        assertFalse(d.isShowing());
        assertEquals("fonts/Pacifico-Regular.ttf", prefs().getString("PRE_TEXTFONT", ""));

        Typeface next = preview(start(newTextIntent())).getTypeface();
        Typeface pacifico = Typeface.createFromAsset(a.getAssets(), "fonts/Pacifico-Regular.ttf");
        Typeface anton = Typeface.createFromAsset(a.getAssets(), "fonts/Anton-Regular.ttf");
        // The next start's preview uses the stored Pacifico typeface, checked against Anton as a
        // contrast.
        assertEquals(pacifico, next);
        assertNotEquals(anton, next);
    }

    @Test
    public void dateButtonWritesTodayThenCyclesToTheShortPattern() {
        AddTextActivity a = start(newTextIntent());
        // The first click uses pattern 0 and the second uses pattern 1. Each index is stored in
        // pre_date_pattern, and today's date in that pattern goes to both the preview and the
        // field.
        String[] patterns = {"dd/MM/yyyy", "dd/MM/yy"};
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.img_date).performClick();
            String today = new SimpleDateFormat(patterns[i]).format(new Date());
            assertEquals(today, preview(a).getText().toString());
            assertEquals(today, field(a).getText().toString());
            assertEquals(i, prefs().getInt("pre_date_pattern", -1));
        }
    }

    @Test
    public void editExtrasFillThePreviewFieldAndBars() {
        // Extras for reopening an existing text. They must fill the preview, the field and both
        // bars.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddTextActivity.class)
                .putExtra("addText", "Old").putExtra("txtColorString", Color.RED)
                .putExtra("txtBackGroundColorString", Color.BLUE).putExtra("indexColor", 3)
                .putExtra("imagePath", "").putExtra("textsize", 30).putExtra("alpha", 0.5f);
        AddTextActivity a = start(edit);
        assertEquals("Old", preview(a).getText().toString());
        assertEquals("Old", field(a).getText().toString());
        assertEquals(0.5f, preview(a).getAlpha(), 1e-6);
        assertEquals(sp(30), preview(a).getTextSize(), 1e-3);
        assertEquals(Color.RED, preview(a).getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) preview(a).getBackground()).getColor());
        // Alpha 0.5 shows as opacity progress 50, and size 30 as size progress 30.
        assertEquals(50, ((SeekBar) a.findViewById(R.id.seekbar)).getProgress());
        assertEquals(30, ((SeekBar) a.findViewById(R.id.textsizeSeekbar)).getProgress());
    }
}
