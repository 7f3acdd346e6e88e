/*
 * Makes child views follow the finger. AddDraggableView places a TextView at a given size and
 * margin inside this FrameLayout and attaches one shared touch listener. That listener rewrites
 * the child's top and left margins on each move and on release. Position lives only in each
 * child's FrameLayout.LayoutParams.
 */
package com.drametec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DragDropView extends FrameLayout {


    public DragDropView(Context context) {
        super(context);
    }

    public DragDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private View.OnTouchListener OnTouchToDrag = new OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            switch (event.getAction()) {

                // Puts the view's bottom edge at the finger and centres it horizontally. For
                // example, rawY 500 with height 100 gives topMargin 400, and rawX 300 with width
                // 80 gives leftMargin 260.
                case MotionEvent.ACTION_MOVE:
                    lParams.topMargin = (int) event.getRawY() - v.getHeight();
                    lParams.leftMargin = (int) event.getRawX() - v.getWidth() / 2;
                    v.setLayoutParams(lParams);
                    break;
                case MotionEvent.ACTION_DOWN:
                    // Fixes the size to the measured pixels, so later margin changes move the view
                    // rather than resize it.
                    lParams.height = v.getHeight();
                    lParams.width = v.getWidth();
                    v.setLayoutParams(lParams);
                    break;

                case MotionEvent.ACTION_UP:
                    lParams.height = v.getHeight();
                    lParams.width = v.getWidth();
                    lParams.topMargin = (int) event.getRawY() - v.getHeight();
                    lParams.leftMargin = (int) event.getRawX() - v.getWidth() / 2;
                    v.setLayoutParams(lParams);
                    break;
            }
            // Claiming every event keeps MOVE and UP arriving after DOWN.
            return true;

        }
    };


    public void AddDraggableView(View draggableView, int startLeft, int startTop, int viewWidth, int viewHeight) {


        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        lParams.gravity = Gravity.TOP;
        lParams.leftMargin = startLeft;
        lParams.topMargin = startTop;


        // Only a TextView gets the params, the listener and a place in this layout; any other view
        // is not added.
        if (draggableView instanceof TextView) {
            TextView mDraggableTextView = (TextView) draggableView;
            mDraggableTextView.setLayoutParams(lParams);
            mDraggableTextView.setOnTouchListener(OnTouchToDrag);
            this.addView(mDraggableTextView);
        }


    }

}
