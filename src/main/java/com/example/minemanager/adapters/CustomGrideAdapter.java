/*
 * Binds a list of CustomListBean items to a grid whose cells each show the item's title and an
 * image loaded through ImageOpera. getView inflates custom_route_item only when no recycled cell
 * is passed in, caches the cell's two child views in a ViewHolder stored as the view's tag, and
 * sizes every cell from the parent's current width and height so that three columns and two rows
 * fill the parent.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.vo.CustomListBean;

import java.util.ArrayList;

public class CustomGrideAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<CustomListBean> mDataList;

    private int verticalSpacing;

    /**
     * verticalSpacing is subtracted in pixels from the parent height before that height is split into two
     * rows.
     */
    public CustomGrideAdapter(Context mContext, ArrayList<CustomListBean> mDataList, int verticalSpacing) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.verticalSpacing = verticalSpacing;

    }

    @Override
    public int getCount() {

        // The list is kept by reference, not copied, so items the caller adds or removes show up
        // once the grid refreshes.
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no recycled cell, so a new one is inflated; passing
        // parent with false takes layout info from it without attaching the view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_route_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // Size is recomputed on every bind so cells follow the parent's current size; e.g. a
            // 900x1000 parent with verticalSpacing 40 gives 300x480 cells.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 3, (parent.getHeight() - verticalSpacing) / 2));
        } else {
            // A recycled cell reuses the holder set when it was inflated, which avoids repeating
            // the findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent.getWidth() / 3, (parent.getHeight() - verticalSpacing) / 2));
        }
        holder.tv_customs.setText(mDataList.get(position).getTitle());
        // The recycled ImageView is passed on each bind, so the loader writes into the cell that
        // now shows this position.
        ImageOpera.getInstance(mContext).loadImage(mDataList.get(position).getImage(), holder.iv_customs);
        return convertView;
    }

    /**
     * Caches the image and title views of one inflated cell.
     */
    private class ViewHolder {
        public ImageView iv_customs;
        public TextView tv_customs;

        public ViewHolder(View view) {
            iv_customs = (ImageView) view.findViewById(R.id.iv_customs);
            tv_customs = (TextView) view.findViewById(R.id.tv_customs);

        }
    }
}
