// Stand-in for the PhotoEditor library in the form the app calls (no registry serves it): the editor's callbacks.
package ja.burhanrashid52.photoeditor;

import android.view.View;

public interface OnPhotoEditorListener {
    void onEditTextChangeListener(View rootView, String text, int textColor, int colorCode, int backgroundColor, int indexColor, int textSize, float textAlpha);

    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    void onRemoveViewListener(int numberOfAddedViews);

    void onRemoveViewListener(ViewType viewType, int numberOfAddedViews);

    void onStartViewChangeListener(ViewType viewType);

    void onStopViewChangeListener(ViewType viewType);

    void onOpacityImageChangeListener(View rootView, float opacity);
}
