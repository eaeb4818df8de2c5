/*
 * Configures the shared grid screen for the luxury single-item list. It supplies the layout, the
 * list held statically by FurnitureMainActivity, the details screen to open on a tap, and the
 * extras that screen receives.
 */
package com.example.minemanager.ui.life.furniture.fragment;

import android.content.Intent;

import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.ui.life.furniture.FurnitureMainActivity;
import com.example.minemanager.ui.life.furniture.details.SingleDeatilsActivity;

import java.util.List;

/**
 * 超奢单品（BigTypeId 11），详情界面另需兑换所需的积分
 */
public class SingleFragment extends LifeGridFragment {

	@Override
	protected int getLayout() {
		return R.layout.single_fragment;
	}

	@Override
	protected List<LifeServiceBean> getList() {
		return FurnitureMainActivity.singleList;
	}

	@Override
	protected Class<?> getDetails() {
		return SingleDeatilsActivity.class;
	}

	@Override
	protected void putExtras(Intent intent, LifeServiceBean bean) {
		// The details screen gets the points needed to redeem under "redeemnum", and the item's
		// type under "ordername".
		intent.putExtra("redeemnum", bean.getIntegral());
		intent.putExtra("ordername", bean.getType());
	}
}
