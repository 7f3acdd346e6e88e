// Plain stand-in for the store's in-app review API (no store here): a review flow's ticket.
package com.google.android.play.core.review;

public class ReviewInfo {
}
