/*
 * Supplies category names to an AdapterView such as a Spinner, one row per record. The closed view
 * and the drop-down rows both inflate the listitem_category layout and fill its text with the
 * record's field name. Only the closed view also forces the text to white. Each inflated row keeps
 * its TextView in a holder stored as the row's tag, so a recycled row skips the findViewById
 * lookup.
 */
package com.drametec.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametec.R;
import com.drametec.pojo.category.Category_Records_pojo;

import java.util.ArrayList;
import java.util.List;

public class Adpt_Category extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's list is kept by reference, so edits to it show up after notifyDataSetChanged.
     */
    List<Category_Records_pojo> arrayList_category = new ArrayList<>();


    public Adpt_Category(Activity activity, List<Category_Records_pojo> arrayList_category) {
        this.activity = activity;
        this.arrayList_category = arrayList_category;
    }


    @Override
    public int getCount() {
        return arrayList_category.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_category.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomViewDrop(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        ListContent holder;

        // A null convertView means there is no row to recycle, so one is inflated and its TextView
        // is cached in a new holder. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {

            convertView = View.inflate(activity, R.layout.listitem_category, null);

            holder = new ListContent();

            holder.txt_category = convertView.findViewById(R.id.listitem_txt_category);

            convertView.setTag(holder);
        } else {
            holder = (ListContent) convertView.getTag();
        }


        // Every record needs non-null fields. The "All Images" entry that DatabaseHandler adds has
        // a name but no id, and it renders here like any other row.
        holder.txt_category.setText(arrayList_category.get(position).getFields().getName());


        return convertView;
    }


    public View getCustomViewDrop(int position, View convertView, ViewGroup parent) {
        ListContent holder;


        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.listitem_category, null);

            holder = new ListContent();

            holder.txt_category = convertView.findViewById(R.id.listitem_txt_category);

            convertView.setTag(holder);
        } else {
            holder = (ListContent) convertView.getTag();
        }

        // The color is applied on every bind, not only when the row is inflated, so a recycled row
        // always ends up white.
        holder.txt_category.setTextColor(activity.getResources().getColor(R.color.white));
        holder.txt_category.setText(arrayList_category.get(position).getFields().getName());


        return convertView;
    }


    /**
     * Row holder kept in each row view's tag so bound views are found without another lookup.
     */
    private class ListContent {

        TextView txt_category;

    }

}
