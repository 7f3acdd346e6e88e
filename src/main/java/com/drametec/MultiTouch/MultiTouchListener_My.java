/*
 * One listener instance carries a gesture's state from event to event: the last raw pointer
 * position, the finger distance and scale when a second finger landed, and whether the touch
 * became a drag or zoom. Down records the position and a second finger starts a zoom. Move either
 * scales or pans. Lifting one of two fingers makes the other re-anchor, and up reports a tap only
 * if nothing moved.
 */
package com.drametec.MultiTouch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pans the touched view with one finger and zooms it with two. A touch that neither moves nor
 * zooms is a tap, handed to the MyListener.
 */
public class MultiTouchListener_My implements View.OnTouchListener {

    private final MyListener myListener;
    private float lastX, lastY, startDistance, startScale;
    private boolean isMoved;

    public MultiTouchListener_My(MyListener myListener) {
        this.myListener = myListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves under the finger,
                // so coordinates relative to it would shift with every pan.
                lastX = event.getRawX();
                lastY = event.getRawY();
                isMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                startScale = view.getScaleX();
                // A zoom never ends as a tap, however little the fingers move.
                isMoved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        // Scale is relative to the gesture's start. For example, start scale 1
                        // with fingers 200 px apart, then 300 px apart, gives 1.5. Only pointers 0
                        // and 1 are measured.
                        float scale = startScale * distance(event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (Float.isNaN(lastX)) {
                    // the finger left over from a zoom: pan from where it is now
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else {
                    float dx = event.getRawX() - lastX;
                    float dy = event.getRawY() - lastY;
                    // The touch slop only gates the first pan. Below it the anchor stays put, so
                    // small moves add up until they pass it. Once isMoved is set, every move pans.
                    if (isMoved || Math.hypot(dx, dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        view.setTranslationX(view.getTranslationX() + dx);
                        view.setTranslationY(view.getTranslationY() + dy);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        isMoved = true;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
                if (!isMoved) {
                    myListener.photoVIewClick();
                }
                break;
        }
        // Consuming every event, DOWN included, is what lets the later MOVE and UP events reach
        // this listener.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
