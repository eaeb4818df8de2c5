/*
 * Shows FurnitureMainActivity.informationList in the shared grid and opens InforDetailsActivity
 * with the tapped item's position, type and photo extras.
 */
package com.example.minemanager.ui.life.furniture.fragment;

import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.ui.life.furniture.FurnitureMainActivity;
import com.example.minemanager.ui.life.furniture.details.InforDetailsActivity;

import java.util.List;

/**
 * 家居资讯（BigTypeId 10）
 */
public class InformationFragment extends LifeGridFragment {

	@Override
	protected int getLayout() {
		return R.layout.information_fragment;
	}

	@Override
	protected List<LifeServiceBean> getList() {
		return FurnitureMainActivity.informationList;
	}

	@Override
	protected Class<?> getDetails() {
		return InforDetailsActivity.class;
	}
}
