/*
 * Lists preset two-color gradients as swatches in a RecyclerView that serves AddTextActivity. Each
 * swatch's background is a top-to-bottom gradient from the entry's first color to its second.
 * Tapping a swatch stores its index in the activity's indexColor and passes both color strings to
 * the activity's setGradient, so the activity applies the same pair.
 */
package com.drametec.Adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametec.AddTextActivity;
import com.drametec.R;
import com.drametec.pojo.GradientColor;

import java.util.ArrayList;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.MyView> {
    /**
     * Colors are strings read by Color.parseColor. An entry it cannot parse throws
     * IllegalArgumentException when its swatch binds.
     */
    private ArrayList<GradientColor> list = new ArrayList<>();
    AddTextActivity addTextActivity;
    public ColorAdapter(AddTextActivity addTextActivity, ArrayList<GradientColor> list) {
        this.addTextActivity = addTextActivity;
        this.list = list;
    }

    @Override
    public ColorAdapter.MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_item, parent, false);


        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(ColorAdapter.MyView holder, final int position) {

        setGradient(holder.textView, list.get(position).getFirstColor(), list.get(position).getSecondColor());
        // Each bind installs a new listener that captures this bind's position, replacing the
        // listener from the row's previous use.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is written before setGradient runs, so the activity already holds the
                // new index when it applies the colors.
                addTextActivity.indexColor = position;
                addTextActivity.setGradient(list.get(position).getFirstColor(),list.get(position).getSecondColor());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }






    public class MyView extends RecyclerView.ViewHolder {

        TextView textView;

        public MyView(View view) {
            super(view);
            textView = view.findViewById(R.id.color_item_text);

        }
    }

    private void setGradient(TextView holder, String color1, String color2) {

        // The colors are parsed on every bind, with the first color at the top and the second at
        // the bottom.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(color1), Color.parseColor(color2)}
        );

        // A radius of 0 keeps the swatch corners square.
        gradientDrawable.setCornerRadius(0f);
        holder.setBackgroundDrawable(gradientDrawable);
    }
}
