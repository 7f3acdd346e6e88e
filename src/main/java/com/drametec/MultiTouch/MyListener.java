package com.drametec.MultiTouch;

/**
 * Told when the photo under a MultiTouchListener_My is tapped.
 */
public interface MyListener {
    void photoVIewClick();
}
