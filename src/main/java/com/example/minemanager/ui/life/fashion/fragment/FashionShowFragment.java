/*
 * Shows FashionActivity.fashionShowList in the shared LifeGridFragment grid, using the
 * fashionshowfragment layout. Tapping an item opens FashionShowDetailsActivity with the base
 * extras only.
 */
package com.example.minemanager.ui.life.fashion.fragment;

import com.example.minemanager.R;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.ui.life.fashion.FashionActivity;
import com.example.minemanager.ui.life.fashion.FashionShowDetailsActivity;
import com.example.minemanager.ui.life.furniture.fragment.LifeGridFragment;

import java.util.List;

/**
 * 时尚秀场（BigTypeId 13）
 */
public class FashionShowFragment extends LifeGridFragment {

	@Override
	protected int getLayout() {
		return R.layout.fashionshowfragment;
	}

	@Override
	protected List<LifeServiceBean> getList() {
		return FashionActivity.fashionShowList;
	}

	@Override
	protected Class<?> getDetails() {
		return FashionShowDetailsActivity.class;
	}
}
