// Stand-in for the PhotoEditor library in the form the app calls (no registry serves it): puts
// text, image and frame layers on a PhotoEditorView, reports a tap on a text layer and a long
// press on an image layer, hands each layer's touches on to the Builder's Context when that is a
// View.OnTouchListener, and saves the view as a PNG.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView parentView;
    private final List<View> addedViews = new ArrayList<>();
    private ImageView frameView;
    private OnPhotoEditorListener mOnPhotoEditorListener;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }

    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    /** What a text layer was made with, handed back when it is tapped. */
    private static class TextStyle {
        final int colorCode, backgroundColor, indexColor, textSize;

        TextStyle(int colorCode, int backgroundColor, int indexColor, int textSize) {
            this.colorCode = colorCode;
            this.backgroundColor = backgroundColor;
            this.indexColor = indexColor;
            this.textSize = textSize;
        }
    }

    public void setOnPhotoEditorListener(OnPhotoEditorListener onPhotoEditorListener) {
        mOnPhotoEditorListener = onPhotoEditorListener;
    }

    public void addText(Typeface textTypeface, String text, String firstColor, String secondColor,
                        int backgroundColor, int indexColor, int textSize, float alpha) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        styleText(textView, textTypeface, text, firstColor, secondColor, backgroundColor, indexColor, textSize, alpha);
        addLayer(textView, ViewType.TEXT);
    }

    public void editText(View view, Typeface textTypeface, String text, String firstColor, String secondColor,
                         int backgroundColor, int indexColor, int textSize, float alpha) {
        if (view instanceof TextView && addedViews.contains(view)) {
            styleText((TextView) view, textTypeface, text, firstColor, secondColor, backgroundColor, indexColor, textSize, alpha);
        }
    }

    private void styleText(TextView textView, Typeface textTypeface, String text, String firstColor, String secondColor,
                           int backgroundColor, int indexColor, int textSize, float alpha) {
        textView.setTypeface(textTypeface);
        textView.setText(text);
        textView.setTextSize(textSize);
        textView.setBackgroundColor(backgroundColor);
        textView.setAlpha(alpha);
        int colorCode = Color.parseColor(firstColor);
        // top to bottom, over one line
        textView.getPaint().setShader(new LinearGradient(0, 0, 0, textView.getLineHeight(),
                colorCode, Color.parseColor(secondColor), Shader.TileMode.CLAMP));
        textView.setTag(new TextStyle(colorCode, backgroundColor, indexColor, textSize));
    }

    /** The Uri's picture, or the drawable resId when the Uri is null. */
    public void addImage(Uri uri, int resId) {
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        if (uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                throw new IllegalArgumentException("The picture " + uri + " can't be read", e);
            }
        } else {
            imageView.setImageResource(resId);
        }
        addLayer(imageView, ViewType.IMAGE);
    }

    /** One overlay the size of the view, right above the photo; a new frame replaces the old. */
    public void addFrame(Bitmap frame) {
        if (frameView == null) {
            frameView = new ImageView(context);
            frameView.setScaleType(ImageView.ScaleType.FIT_XY);
            parentView.addView(frameView, 1, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        frameView.setImageBitmap(frame);
    }

    public void updateImage(View view, float alpha) {
        view.setAlpha(alpha);
    }

    private void addLayer(final View layer, final ViewType viewType) {
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (viewType == ViewType.TEXT && mOnPhotoEditorListener != null) {
                    TextView textView = (TextView) layer;
                    TextStyle style = (TextStyle) textView.getTag();
                    mOnPhotoEditorListener.onEditTextChangeListener(textView, textView.getText().toString(),
                            textView.getCurrentTextColor(), style.colorCode, style.backgroundColor,
                            style.indexColor, style.textSize, textView.getAlpha());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (viewType == ViewType.IMAGE && mOnPhotoEditorListener != null) {
                    mOnPhotoEditorListener.onOpacityImageChangeListener(layer, layer.getAlpha());
                }
            }
        });
        // Unlike the library, layers here do not drag, scale or rotate by themselves; movement
        // comes only from the Context's onTouch, and without one every touch is consumed here.
        layer.setOnTouchListener((view, event) -> {
            gestureDetector.onTouchEvent(event);
            if (context instanceof View.OnTouchListener) {
                return ((View.OnTouchListener) context).onTouch(view, event);
            }
            return true;
        });
        parentView.addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addedViews.add(layer);
        if (mOnPhotoEditorListener != null) {
            mOnPhotoEditorListener.onAddViewListener(viewType, addedViews.size());
        }
    }

    /** Draws the view, photo and layers, into a PNG at imagePath. */
    public void saveAsFile(String imagePath, OnSaveListener onSaveListener) {
        // Unlike the library, which saves in the background, this stub saves on the calling thread
        // and reports before it returns; a view not yet laid out has zero width or height, so
        // createBitmap throws and onFailure is called.
        Exception failure = null;
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            parentView.draw(new Canvas(bitmap));
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                failure = new IOException("The picture could not be written as PNG");
            }
        } catch (Exception e) {
            failure = e;
        }
        if (failure == null) {
            onSaveListener.onSuccess(imagePath);
        } else {
            onSaveListener.onFailure(failure);
        }
    }
}
