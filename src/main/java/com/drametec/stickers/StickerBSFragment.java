/*
 * Shows the sticker drawables as a three-column grid built entirely in code, using the Context
 * given to the constructor. The adapter reads the static id array directly. A click on a cell
 * passes its drawable id to the listener from setStickerListener and then dismisses the sheet, so
 * that setter has to be called before the sheet can be tapped.
 */
package com.drametec.stickers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametec.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet listing the sticker drawables in a grid. A tap hands the sticker to the
 * StickerListener and closes the sheet.
 */
public class StickerBSFragment extends BottomSheetDialogFragment {

    /**
     * Array order is grid order, and the array's length is the item count.
     */
    private static final int[] stickers = {R.drawable.sticker_heart, R.drawable.sticker_sun,
            R.drawable.sticker_leaf, R.drawable.sticker_sky};

    private final Context context;
    private StickerListener mStickerListener;

    public StickerBSFragment(Context context) {
        this.context = context;
    }

    public void setStickerListener(StickerListener stickerListener) {
        mStickerListener = stickerListener;
    }

    public interface StickerListener {
        void onStickerClick(int resId, boolean isLogo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The RecyclerView itself is the sheet's root view.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new StickerAdapter());
        return recyclerView;
    }

    class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(context);
            // Each cell fills its column's width at a fixed height of 240 px. The padding is also
            // in pixels.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            imageView.setPadding(20, 20, 20, 20);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.imgSticker.setImageResource(stickers[position]);
            holder.imgSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time picks the id. This sheet always sends
                    // isLogo as false.
                    mStickerListener.onStickerClick(stickers[position], false);
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickers.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgSticker;

            ViewHolder(ImageView imgSticker) {
                super(imgSticker);
                this.imgSticker = imgSticker;
            }
        }
    }
}
