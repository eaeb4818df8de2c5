/*
 * Shows FurnitureMainActivity.designerList in the shared grid and opens DesignerDetailsActivity
 * for a tapped item.
 */
package com.example.minemanager.ui.life.furniture.fragment;

import android.content.Intent;

import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.ui.life.furniture.FurnitureMainActivity;
import com.example.minemanager.ui.life.furniture.details.DesignerDetailsActivity;

import java.util.List;

/**
 * 设计师（BigTypeId 12）
 */
public class DesignerFragment extends LifeGridFragment {

	@Override
	protected int getLayout() {
		return R.layout.designer_fragment;
	}

	@Override
	protected List<LifeServiceBean> getList() {
		return FurnitureMainActivity.designerList;
	}

	@Override
	protected Class<?> getDetails() {
		return DesignerDetailsActivity.class;
	}

	@Override
	protected void putExtras(Intent intent, LifeServiceBean bean) {
		// On top of the base position, type and photo extras, the designer screen also gets the
		// item's type text as "ordername".
		intent.putExtra("ordername", bean.getType());
	}
}
