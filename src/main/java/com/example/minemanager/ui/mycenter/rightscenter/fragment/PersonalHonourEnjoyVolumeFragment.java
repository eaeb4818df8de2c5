/*
 * Lists the member's coupons, one row per coupon showing its code, validity and explanation. If
 * the list is empty, it shows a single hint row whose text depends on the member's level. The list
 * arrives through the constructor and is read back from the arguments when the view is built.
 * Tapping the usage-instructions area opens CouponsInterestsActivity.
 */
package com.example.minemanager.ui.mycenter.rightscenter.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.CommonAdapter;
import com.example.minemanager.adapters.ViewHolder;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.pojo.CouponPojo;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 荣耀会员  享受用户列表详情
 * 
 */
@SuppressLint("ValidFragment")
public class PersonalHonourEnjoyVolumeFragment extends Fragment implements View.OnClickListener {

	private View v;
	private ListView lv;
	private List<CouponPojo> list;
	private LinearLayout useinstructions;
	
	public PersonalHonourEnjoyVolumeFragment(){
	}
	/**
	 * Coupons come through this constructor, which also puts them in the arguments, so the
	 * framework hands them back when it recreates the fragment. The field keeps the caller's own
	 * list; the placeholder below goes in a list of its own, so a rebuilt view still finds this
	 * one empty.
	 */
	public PersonalHonourEnjoyVolumeFragment(List<CouponPojo> list){
		this.list=list;
		Bundle args = new Bundle();
		args.putSerializable("list", (Serializable) list);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list is read from the arguments rather than the field, so a fragment the framework
		// rebuilt through the no-argument constructor still gets it.
		list = (List<CouponPojo>) getArguments().getSerializable("list");
		v = inflater.inflate(R.layout.personal_honour_enjoy_volume_fragment,
				null);
		init();
		setListener();
		return v;
	}
	
	private void init() {
		lv=(ListView) v.findViewById(R.id.Personal_enjoy_volume_list);
		useinstructions=(LinearLayout) v.findViewById(R.id.coupons_useinstructions);
		if (list.size() > 0) {
			lv.setAdapter(new CommonAdapter<CouponPojo>(
					getActivity().getApplicationContext(), list,
					R.layout.personal_honour_enjoy_volume_item) {
				@Override
				public void convert(ViewHolder helper,
						final CouponPojo item) {
					// Appending an empty string turns each value into text, so a null value shows
					// as the word null.
					helper.setText(R.id.coupon_number, item.getCouponCode()+"");
					helper.setText(R.id.coupon_data, item.getTermvalidity()+"");
					helper.setText(R.id.coupon_remark, item.getCouponExplain()+"");
				}
			});
		}else{
			CouponPojo bean=new CouponPojo();
			// Levels above 2 get the no-coupon notice, and level 2 or below gets the upgrade
			// prompt. For example, level 3 shows the first text and level 1 the second.
			if(MobileApplication.mapp.getMemberInfo().getLevelId()>2){
				bean.setCouponName("暂无尊享券");
			}else{
				bean.setCouponName("升级为白金级会员或者钻石级会员可享受尊享券功能");
			}
			// The placeholder uses its own row layout, which binds only the name into
			// coupons_hint.
			lv.setAdapter(new CommonAdapter<CouponPojo>(
					getActivity().getApplicationContext(), Collections.singletonList(bean),
					R.layout.personal_honour_enjoy_volume_defultitem) {
				@Override
				public void convert(ViewHolder helper,
						final CouponPojo item) {
					helper.setText(R.id.coupons_hint, item.getCouponName()+"");
				}
			});
		}
	}
	private void setListener() {
		useinstructions.setOnClickListener(this);
	}
	/**
	 * Only the instructions area is wired to this listener; any other id falls to default and does
	 * nothing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.coupons_useinstructions:
			startActivity(new Intent(getActivity(), CouponsInterestsActivity.class));
			break;

		default:
			break;
		}
	}
}
