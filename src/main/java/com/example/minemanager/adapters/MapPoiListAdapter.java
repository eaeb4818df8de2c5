/*
 * Lists map POI results as rows, each with an address text and a checkbox. SetData must run before
 * the list is shown, because getCount and getView read mItems and the constructor leaves it null.
 * A row's checkbox is checked only when its position is a key in the public map field. SetData
 * also appends one unchecked CheckBoxVo per item to mCheckBoxBeans.
 */
package com.example.minemanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.minemanager.R;
import com.example.minemanager.vo.CheckBoxVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapPoiListAdapter extends BaseAdapter {

    Context mContext;
    List<PoiItem> mItems;

    public MapPoiListAdapter(Context context){
        mContext=context;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }
    /**
     * Each call appends status entries rather than replacing them. For example, two calls with 3
     * items each leave 6 entries in mCheckBoxBeans.
     */
    public void SetData(List<PoiItem> items){
        mItems=items;
        for(int i=0;i<items.size();i++){
            CheckBoxVo checkBoxVo=new CheckBoxVo();
            checkBoxVo.setStatus(false);
            mCheckBoxBeans.add(checkBoxVo);
        }
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    List<CheckBoxVo> mCheckBoxBeans=new ArrayList<>();
    public int index;


    /**
     * Keys are row positions. Only the presence of a key decides whether the checkbox is checked,
     * and the stored Integer values are not read in this class.
     */
    public HashMap<Integer,Integer> map = new HashMap<Integer, Integer>();
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHould mViewHould;
        if(convertView==null){
            // The layout is inflated with a null parent, so the layout_ attributes on the row's
            // root in the XML are not applied.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.mappoilistadapter_item,null);
            mViewHould=new ViewHould();
            mViewHould.mTextView=(TextView)convertView.findViewById(R.id.mapaddres);
            mViewHould.mCheckBox=(CheckBox)convertView.findViewById(R.id.checkbox);
            // The tag records the position the row was first created for. It is not updated when
            // the row is recycled for another position.
            mViewHould.mCheckBox.setTag(new Integer(position));
            convertView.setTag(mViewHould);
        }else {
            mViewHould=(ViewHould)convertView.getTag();
        }

            // The checked state is set on every bind, including for recycled rows, so a row reused
            // at a new position shows that position's state. For example, with only key 2 in map,
            // only the row at position 2 is checked.
            mViewHould.mCheckBox.setChecked(map.get(position)!= null);
        // The row text is the PoiItem's toString() result.
        mViewHould.mTextView.setText(mItems.get(position).toString());
        return convertView;
    }



    /**
     * Holder for one row. getView assigns only mTextView and mCheckBox.
     */
    public class ViewHould{
        public View mView;
        public RadioButton mRadioButton;
        public ImageView mImageView;
        public TextView mTextView;
        public LinearLayout mLayout;
        public TextView mTextView2;
        public TextView mTextView3;
        public TextView mTextView4;
        public TextView mTextView5;
        public Button mButton;
        public Button mButton2;
        public ImageView mImageView2;
        public ImageView mImageView3;
        public TextView mTextView6;
        public ProgressBar mProgressBar;
        public CheckBox mCheckBox;
        public ViewHould(){
            mView=null;
        }
    }
}
