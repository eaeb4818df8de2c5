/*
 * Shows FashionActivity.fashionPersonalList in the shared LifeGridFragment grid, using the
 * fashionpersonalfragment layout. Tapping an item opens FashionShowDetailsActivity with the base
 * extras.
 */
package com.example.minemanager.ui.life.fashion.fragment;

import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.ui.life.fashion.FashionActivity;
import com.example.minemanager.ui.life.fashion.FashionShowDetailsActivity;
import com.example.minemanager.ui.life.furniture.fragment.LifeGridFragment;

import java.util.List;

/**
 * 私人秀场（BigTypeId 14）
 */
public class FashionPersonalFragment extends LifeGridFragment {

	@Override
	protected int getLayout() {
		return R.layout.fashionpersonalfragment;
	}

	@Override
	protected List<LifeServiceBean> getList() {
		return FashionActivity.fashionPersonalList;
	}

	@Override
	protected Class<?> getDetails() {
		return FashionShowDetailsActivity.class;
	}
}
