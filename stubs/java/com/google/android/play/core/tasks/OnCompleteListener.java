// Plain stand-in for the store's in-app review API (no store here): told when a task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
