/*
 * Binds a list of LifeServiceBean items to a grid in which each cell shows the bean's type as text
 * and its photo loaded through ImageOpera. getView inflates life_service_item only when no
 * recycled view is given and stores a HolderView in the view's tag. On every bind it sizes the
 * cell to half the parent's width and half its height.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.utils.ImageOpera;

import java.util.ArrayList;
import java.util.List;

public class LifeGradViewAdapter extends BaseAdapter {

    private List<LifeServiceBean> lstImageItem = new ArrayList<LifeServiceBean>();

    private Context context;

    private LayoutInflater inflater;

    private Resources resources;

    /**
     * The list is kept by reference. The inflater is built once from the context and reused for
     * every cell.
     */
    public LifeGradViewAdapter(Context context, List<LifeServiceBean> lstImagePath, Resources resources) {
        this.context = context;
        this.lstImageItem = lstImagePath;
        inflater = LayoutInflater.from(context);
        this.resources = resources;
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
            convertView = inflater.inflate(R.layout.life_service_item, parent, false);
            // Width and height are both halved. For example, a 720x1000 parent gives 360x500
            // cells, which is two per row and two rows visible.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent
                    .getWidth() / 2, parent.getHeight() / 2));
            holderView.image = (ImageView) convertView.findViewById(R.id.view);
            holderView.text = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
            // The size is applied again on reuse because the parent may have changed size since
            // the cell was first laid out.
            convertView.setLayoutParams(new AbsListView.LayoutParams(parent
                    .getWidth() / 2, parent.getHeight() / 2));
        }

        holderView.text.setText(lstImageItem.get(position).getType());

        // The bean's photo value goes straight to ImageOpera, which loads it into this cell's
        // ImageView.
        ImageOpera.getInstance(context).loadImage(lstImageItem.get(position).getPhoto(), holderView.image);
        return convertView;
    }

    class HolderView {
        private ImageView image;
        private TextView text;
    }
}
