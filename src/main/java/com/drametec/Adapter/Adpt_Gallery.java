/*
 * Shows gallery records as a staggered grid. Each cell loads the record's URL as a bitmap through
 * Glide into a DynamicHeightImageView, and shows or hides a lock label from the record's isfree
 * value. Cell height is a random 1.0 to 1.5 times the width, drawn once per position. Ratios are
 * kept in a static SparseArray that belongs to this class alone, so a position keeps its shape
 * across adapter instances.
 */
package com.drametec.Adapter;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.drametec.R;
import com.drametec.pojo.gallery.Gallery_RecordsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Adpt_Gallery extends BaseAdapter {
    private Activity activity;
    /**
     * Kept by reference. DatabaseHandler's gallery queries return lists of this type that can be
     * passed in directly.
     */
    List<Gallery_RecordsItem> arrayList_gallery_recordsItems = new ArrayList<>();
    /**
     * Static cache of heights mapped to their position
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
    /**
     * Random number generator
     */
    private final Random mRandom;

    public Adpt_Gallery(Activity activity, List<Gallery_RecordsItem> arrayList_gallery_recordsItems) {
        this.activity = activity;
        this.arrayList_gallery_recordsItems = arrayList_gallery_recordsItems;
        mRandom = new Random();
    }


    @Override
    public int getCount() {
        return arrayList_gallery_recordsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_gallery_recordsItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListContent holder;

        // A fresh row gets a holder with the image and lock views, and a recycled row reuses the
        // holder from its tag.
        if (convertView == null) {

            convertView = View.inflate(activity, R.layout.listitem_gallery, null);

            holder = new ListContent();

            holder.imgView = convertView.findViewById(R.id.imgView);
            holder.txt_lock = convertView.findViewById(R.id.txt_lock);

            convertView.setTag(holder);
        } else {
            holder = (ListContent) convertView.getTag();
        }

        // The height is set before the load, so the cell keeps a stable size while the bitmap
        // decodes.
        double positionHeight = getPositionRatio(position);
        holder.imgView.setHeightRatio(positionHeight);


        // asBitmap() makes Glide decode a static bitmap, so an animated source shows a single
        // frame. thumbnail(0.1f) shows a tenth-size copy first.
        Glide.with(activity).asBitmap().load(arrayList_gallery_recordsItems.get(position).getFields().getUrl()).thumbnail(0.1f).into(holder.imgView);

        // The lock label is shown only when isfree equals "1", ignoring case. Any other text,
        // including the "0" that DatabaseHandler.updateGalleryLock writes, hides it. A null isfree
        // throws NullPointerException here. Both branches set the visibility, so a recycled row
        // never keeps its old state.
        if (arrayList_gallery_recordsItems.get(position).getFields().getIsfree().equalsIgnoreCase("1")) {
            holder.txt_lock.setVisibility(View.VISIBLE);
        } else {
            holder.txt_lock.setVisibility(View.GONE);
        }


        return convertView;
    }


    private double getPositionRatio(final int position) {

        // 0.0 marks an uncached position, because a generated ratio is always at least 1.0.
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the columns height
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
            Log.d("TAG", "getPositionRatio:" + position + " ratio:" + ratio);
        }

        return ratio;
    }

    private double getRandomHeightRatio() {
        // For example, nextDouble() = 0.2 gives 0.1 + 1.0 = 1.1. The upper end 1.5 is never
        // reached.
        return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 the width
    }

    private class ListContent {

        DynamicHeightImageView imgView;
        TextView txt_lock;
    }


}
