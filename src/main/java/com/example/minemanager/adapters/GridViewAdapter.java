/*
 * Shows LifeMainBean entries as a two-by-two grid. Each cell is sized to half the parent's width
 * and half its height, takes its text from the bean's type, and gets a fixed drawable chosen by
 * its position. Cells are inflated from life_grad_item only when no recycled view is passed in,
 * and a HolderView is cached in the view's tag so later binds can reuse it.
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
import com.example.minemanager.pojo.LifeMainBean;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter shares that
     * list rather than copying it.
     */
    private List<LifeMainBean> lstImageItem = new ArrayList<LifeMainBean>();

    private Context context;

    private LayoutInflater inflater;

    public GridViewAdapter(Context context, ArrayList<LifeMainBean> lstImagePath) {
        this.context = context;
        this.lstImageItem = lstImagePath;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return lstImageItem.size();
    }

    @Override
    public Object getItem(int position) {
        return lstImageItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        if (convertView == null) {

            holderView = new HolderView();
            convertView = inflater.inflate(R.layout.life_grad_item, parent, false);
            // Each cell takes half the width and half the height. For example, an 800x600 parent
            // gives 400x300 cells, so four cells fill it exactly.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent
                    .getWidth() / 2, parent.getHeight() / 2));
            holderView.image = (ImageView) convertView.findViewById(R.id.view);
            holderView.text = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
            // The size is set again on reuse so that cells follow the parent's current size.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent
                    .getWidth() / 2, parent.getHeight() / 2));
        }

        holderView.text.setText(lstImageItem.get(position).getType());
        // Icons are tied to position, not to the bean, so the first four entries must be in the
        // matching order. Positions 4 and above leave the ImageView as it was.
        switch (position) {
            case 0:
                holderView.image.setImageResource(R.drawable.icon_big_fuwu);
                break;
            case 1:
                holderView.image.setImageResource(R.drawable.icon_big_shishang);
                break;
            case 2:
                holderView.image.setImageResource(R.drawable.icon_big_jiaju);
                break;
            case 3:
                holderView.image.setImageResource(R.drawable.icon_big_lvxing);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Holds the two child views of one cell.
     */
    class HolderView {
        private ImageView image;
        private TextView text;
    }
}
