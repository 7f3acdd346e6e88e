/*
 * Drives the photo editor under Robolectric to check its layers. Each editor test opens a fresh
 * editor through EditorTest.editor(), triggers a tool by clicking its view or by feeding an
 * activity result, then inspects the children of photoEditorView, treating the last child as the
 * newest layer. Small helpers build the text result intent, fetch the top layer, send
 * single-pointer touches and take the next started-for-result intent while checking its request
 * code. Touches and dialog clicks are followed by idling the main looper so that posted work runs
 * before the assertions. The last test builds a DragDropView on its own, without the editor.
 */
package com.drametec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drametec.stickers.StickerBSFragment;
import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The editor's layers: text, stickers, logo, opacity, frame with pan and zoom, dragging. */
@RunWith(RobolectricTestRunner.class)
public class EditorLayersTest extends AppTest {

    /**
     * Builds the extras that the text screen hands back, under the keys the editor reads. Colour
     * index 3, text size 30 and alpha 0.5 are expected back unchanged in the later edit request,
     * so changing one of them here means changing the matching assertion too.
     */
    static Intent textResult(String text) {
        return new Intent().putExtra("AddText_text", text).putExtra("indexColor", 3).putExtra("firstColor", "#EAFCED")
                .putExtra("secondColor", "#FFFCFC").putExtra("alpha", 0.5f).putExtra("textsize", 30);
    }

    /**
     * Views added to photoEditorView are appended, so the last child is the newest layer. With no
     * children the index is -1, and getChildAt then returns null.
     */
    static View topLayer(MainActivity main) {
        return main.photoEditorView.getChildAt(main.photoEditorView.getChildCount() - 1);
    }

    /**
     * Down time and event time are both set to now, so a long press needs the clock advanced
     * between down and up, as the opacity test does. Meta state is 0.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling runs the work a touch posts, such as the click that View posts on ACTION_UP, so
        // that it has happened before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Consumes the next activity started for result, so successive calls walk through the queue. A
     * wrong request code fails at once, and an empty queue gives null and fails on the field
     * access.
     */
    static IntentForResult started(Activity activity, int requestCode) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void textIsAddedThenEditedInPlaceWhenTapped() throws Exception {
        MainActivity main = EditorTest.editor();
        main.findViewById(R.id.tool_lin_AddText).performClick();
        Intent request = started(main, MainActivity.REQUEST_ADD_TEXT).intent;
        assertEquals(AddTextActivity.class.getName(), request.getComponent().getClassName());
        // A RESULT_OK carrying Hello is expected to add a TextView layer that has the returned
        // alpha of 0.5.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, textResult("Hello"));
        TextView layer = (TextView) topLayer(main);
        assertEquals("Hello", layer.getText().toString());
        assertEquals(0.5f, layer.getAlpha(), 0.001);

        // A down and an up at the same point with no move in between is a tap. It must open the
        // edit screen with the layer's current values instead of adding a layer.
        touch(layer, MotionEvent.ACTION_DOWN, 5, 5);
        touch(layer, MotionEvent.ACTION_UP, 5, 5);
        Intent edit = started(main, MainActivity.REQUEST_EDIT_TEXT).intent;
        assertEquals("Hello", edit.getStringExtra("addText"));
        assertEquals(3, edit.getIntExtra("indexColor", 0));
        assertEquals(30, edit.getIntExtra("textsize", 0));
        assertEquals(0.5f, edit.getFloatExtra("alpha", 0), 0.001);
        // The child count is kept so the test can show that the edit result changes the same
        // TextView in place rather than stacking a second layer.
        int layers = main.photoEditorView.getChildCount();
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, textResult("Bye"));
        assertEquals("Bye", layer.getText().toString());
        assertEquals(layers, main.photoEditorView.getChildCount());
    }

    @Test
    public void stickerSheetAddsTheTappedStickerAndCloses() throws Exception {
        MainActivity main = EditorTest.editor();
        main.findViewById(R.id.tool_lin_stickers).performClick();
        ShadowLooper.idleMainLooper();
        // After the click the sheet is expected to be the only fragment, hence index 0.
        Fragment sheet = main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(StickerBSFragment.class, sheet.getClass());
        RecyclerView stickers = (RecyclerView) sheet.getView();
        // Clicking the first sticker must add sticker_heart as a new ImageView layer and dismiss
        // the sheet, which isAdded then reports as false.
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ImageView layer = (ImageView) topLayer(main);
        assertEquals(R.drawable.sticker_heart, shadowOf(layer.getDrawable()).getCreatedFromResId());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void logoIsAddedAndLongPressSetsItsOpacityNeverBelowAFifth() throws Exception {
        MainActivity main = EditorTest.editor();
        main.findViewById(R.id.tool_lin_AddImage).performClick();
        Intent picker = started(main, MainActivity.REQUEST_SELECT_IMAGE_LOGO).intent;
        // The logo picker must allow a single image only. The default of true makes a missing
        // extra fail too.
        assertFalse(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        int layers = main.photoEditorView.getChildCount();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("logo.png"))));
        assertEquals(layers + 1, main.photoEditorView.getChildCount());
        ImageView logo = (ImageView) topLayer(main);
        assertNotNull(logo.getDrawable());

        // Each pass sets the seek bar and checks the logo's alpha. Progress 60 gives 0.6, while 10
        // gives 0.2 rather than 0.1, which matches the floor of one fifth named by the test.
        int[] progress = {60, 10};
        float[] opacity = {0.6f, 0.2f};
        for (int i = 0; i < 2; i++) {
            touch(logo, MotionEvent.ACTION_DOWN, 1, 1);
            // Advancing the clock one second between down and up lets the long-press timeout
            // elapse, so the opacity dialog opens instead of a tap being handled.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            touch(logo, MotionEvent.ACTION_UP, 1, 1);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Set Opacity", shadowOf(dialog).getTitle().toString());
            ((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setProgress(progress[i]);
            // The seek bar is the first child of the dialog's custom view. The positive button
            // applies its value to the logo.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(opacity[i], logo.getAlpha(), 0.001);
        }
    }

    @Test
    public void pickedFrameLiesOverThePhotoWhichThenPansAndZooms() throws Exception {
        MainActivity main = EditorTest.editor();
        main.findViewById(R.id.tool_lin_SelectFrame).performClick();
        Intent request = started(main, MainActivity.REQUEST_FRAME_SELECT).intent;
        // FrameActivity is built from the same request intent, so it runs as the editor launched
        // it.
        Activity frames = Robolectric.buildActivity(FrameActivity.class, request).setup().get();
        StaggeredGridView grid = frames.findViewById(R.id.frame_view);
        // The grid must list 29 frames, and the first cell must show no lock label.
        assertEquals(29, grid.getAdapter().getCount());
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_lock).getVisibility());
        // Clicking position 2 must finish the screen with RESULT_OK and a frameURL extra.
        grid.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        assertEquals("https://i.imgur.com/oTttb93.png", shadowOf(frames).getResultIntent().getStringExtra("frameURL"));

        // The frame hosts can't be reached here: a picture that Glide can load stands for the frame.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("frameURL", png("frame.png").getPath()));
        // The source ImageView is taken before the frame arrives, so the test can later prove it
        // stays at index 0 beneath the frame.
        ImageView photo = main.photoEditorView.getSource();
        // The frame loads asynchronously, so the test waits until a second child exists.
        await(() -> main.photoEditorView.getChildCount() == 2);
        ImageView frame = (ImageView) main.photoEditorView.getChildAt(1);
        assertNotNull(frame.getDrawable());
        assertSame(photo, main.photoEditorView.getChildAt(0));

        // Dragging the editor from (100,100) to (160,130) must move the photo, not the frame, by
        // the same 60 and 30 pixels.
        touch(main.photoEditorView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(main.photoEditorView, MotionEvent.ACTION_MOVE, 160, 130);
        touch(main.photoEditorView, MotionEvent.ACTION_UP, 160, 130);
        assertEquals(60, photo.getTranslationX(), 0.001);
        assertEquals(30, photo.getTranslationY(), 0.001);

        // The pinch starts with one pointer at (50,50), adds a second pointer 100 pixels to its
        // right, then moves it out to 200. The gap doubling from 100 to 200 is expected to give a
        // scale of 2.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_DOWN, 0));
        // Shifting index 1 into the action makes this down refer to the second pointer.
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        photo.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200));
        assertEquals(2, photo.getScaleX(), 0.001);
    }

    /**
     * Builds a raw event with pointer ids 0 and 1 on the line y = 50, placing pointer i at x = 50
     * + i * spread. A spread of 0 gives the single-pointer down that starts a gesture. Both times
     * are 0 and both precisions are 1.
     */
    static MotionEvent twoFingers(int action, float spread) {
        int pointers = spread == 0 ? 1 : 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 50 + i * spread;
            coords[i].y = 50;
        }
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void draggingALayerMovesIt() throws Exception {
        MainActivity main = EditorTest.editor();
        // Calling onStickerClick directly adds a layer without going through the sticker sheet.
        main.onStickerClick(R.drawable.sticker_sun, false);
        ShadowLooper.idleMainLooper();
        View layer = topLayer(main);
        float x = layer.getX(), y = layer.getY();
        // A move from (100,100) to (150,180) with no up must shift the layer by exactly the
        // pointer delta of 50 and 80.
        touch(layer, MotionEvent.ACTION_DOWN, 100, 100);
        touch(layer, MotionEvent.ACTION_MOVE, 150, 180);
        assertEquals(x + 50, layer.getX(), 0.001);
        assertEquals(y + 80, layer.getY(), 0.001);
    }

    @Test
    public void dragDropViewPlacesTextViewsAndDragsThemByTheirBottomCentre() {
        DragDropView dragDropView = new DragDropView(RuntimeEnvironment.getApplication());
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        // Only the TextView is accepted. The plain View given the same bounds is ignored, which
        // leaves one child.
        dragDropView.AddDraggableView(text, 10, 20, 100, 40);
        dragDropView.AddDraggableView(new View(RuntimeEnvironment.getApplication()), 10, 20, 100, 40);
        assertEquals(1, dragDropView.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
        // The x and y arguments become the left and top margins.
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);

        // Laying the text out at 200 by 80 gives it a size, which the drag needs because it places
        // the view by its bottom centre. A move to (300,500) gives left 300 - 200/2 = 200 and top
        // 500 - 80 = 420.
        text.layout(0, 0, 200, 80);
        touch(text, MotionEvent.ACTION_MOVE, 300, 500);
        params = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertEquals(200, params.leftMargin);
        assertEquals(420, params.topMargin);
    }
}
