/*
 * Shows a staggered grid of images loaded from URL strings with Glide. Each cell is a
 * DynamicHeightImageView whose height is a random 1.0 to 1.5 times its width. A cell's ratio is
 * drawn once per position and cached in a static SparseArray, so scrolling back, or building a new
 * adapter of this class, keeps that position's shape while the process lives. Each cell shows a
 * progress bar from the start of its load until Glide reports success or failure.
 */
package com.drametec.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.drametec.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Adpt_Frame extends BaseAdapter {
    private Activity activity;
    /**
     * Kept by reference. Each entry is passed as-is to Glide.load, so it must be a location Glide
     * can resolve.
     */
    List<String> frameArray = new ArrayList<>();

    /**
     * Random number generator
     */
    private final Random mRandom;

    /**
     * Static cache of heights mapped to their position
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();


    public Adpt_Frame(Activity activity, List<String> frameArray) {
        this.activity = activity;
        this.frameArray = frameArray;
        // Every adapter gets its own Random, but ratios already in the shared static cache are
        // reused. A new generator only affects positions not yet seen.
        mRandom = new Random();
    }


    @Override
    public int getCount() {
        return frameArray.size();
    }

    @Override
    public Object getItem(int position) {
        return frameArray.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Declared final so the anonymous Glide listener below can hide this row's progress bar.
        final ListContent holder;

        if (convertView == null) {

            convertView = View.inflate(activity, R.layout.listitem_gallery, null);

            holder = new ListContent();

            holder.imgView = convertView.findViewById(R.id.imgView);
            holder.txt_lock = convertView.findViewById(R.id.txt_lock);
            holder.frame_progress = convertView.findViewById(R.id.frame_progress);

            convertView.setTag(holder);
        } else {
            holder = (ListContent) convertView.getTag();
        }

        // The height ratio is set before the load starts, so the cell already has its final size
        // while the image is still arriving.
        double positionHeight = getPositionRatio(position);
        holder.imgView.setHeightRatio(positionHeight);


        // The bar is made visible on every bind because a recycled row may still carry the hidden
        // bar from its previous image.
        holder.frame_progress.setVisibility(View.VISIBLE);
        // thumbnail(0.1f) first shows a copy at one tenth of the full size, then swaps in the full
        // image.
        Glide.with(activity).load(frameArray.get(position)).thumbnail(0.1f).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.frame_progress.setVisibility(View.GONE);
                // Returning false leaves the failure unhandled by this listener, so Glide still
                // updates the target itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.frame_progress.setVisibility(View.GONE);
                // Returning false means Glide still puts the drawable into imgView. Returning true
                // would leave the cell blank.
                return false;
            }
        }).into(holder.imgView);

        return convertView;
    }


    private double getPositionRatio(final int position) {

        // The missing-key default 0.0 doubles as "not cached". This works because a generated
        // ratio is never below 1.0.
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the columns height
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            // append is fastest when positions arrive in increasing order, as on a first top-down
            // scroll. Other orders are still stored correctly.
            sPositionHeightRatios.append(position, ratio);
            Log.d("TAG", "getPositionRatio:" + position + " ratio:" + ratio);
        }

        return ratio;
    }

    private double getRandomHeightRatio() {
        // nextDouble() lies in [0, 1), so the result lies in [1.0, 1.5). For example, 0.6 gives
        // 0.3 + 1.0 = 1.3.
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 the width
    }

    private class ListContent {

        DynamicHeightImageView imgView;
        TextView txt_lock;
        ProgressBar frame_progress;
    }


}
