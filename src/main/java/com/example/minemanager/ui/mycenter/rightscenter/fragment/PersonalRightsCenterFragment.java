/*
 * Shows four grids of rights, one per list passed to the constructor. From here the user can open
 * the detail screen of any right or the general rights introduction. The constructor pads each
 * list with blank RightsPojo entries and stores all four in the arguments, and onCreateView reads
 * them back. Then init finds the views, and initData gives each grid an adapter that draws the
 * icon and intro and starts RightsInterestsItemActivity on tap. Finally setListener wires the
 * Personal_go area to RightsInterestsActivity.
 */
package com.example.minemanager.ui.mycenter.rightscenter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.minemanager.R;
import com.example.minemanager.adapters.CommonAdapter;
import com.example.minemanager.adapters.ViewHolder;
import com.example.minemanager.pojo.RightsPojo;
import com.example.minemanager.utils.NestGridView;
import com.example.minemanager.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 权益中心
 * 
 */
@SuppressLint("ValidFragment")
public class PersonalRightsCenterFragment extends Fragment implements
		View.OnClickListener {

	private View v;
	private NestGridView rightjifen;
	private NestGridView rightfeicui;
	private NestGridView rightbaijin;
	private NestGridView rightzuanshi;
	private List<RightsPojo> right1;
	private List<RightsPojo> right2;
	private List<RightsPojo> right3;
	private List<RightsPojo> right4;
	private Context context;
	private LinearLayout Personal_go;

	public PersonalRightsCenterFragment() {
	}

	public PersonalRightsCenterFragment(List<RightsPojo> right1,
			List<RightsPojo> right2, List<RightsPojo> right3,
			List<RightsPojo> right4) {
		super();
		this.right1 = right1;
		this.right2 = right2;
		this.right3 = right3;
		this.right4 = right4;
		// pad each list to a multiple of three so the grid rows are full
		while (this.right1.size() % 3 != 0) {
			this.right1.add(new RightsPojo());
		}
		while (this.right2.size() % 3 != 0) {
			this.right2.add(new RightsPojo());
		}
		while (this.right3.size() % 3 != 0) {
			this.right3.add(new RightsPojo());
		}
		while (this.right4.size() % 3 != 0) {
			this.right4.add(new RightsPojo());
		}
		// 列表也放在参数里，界面重建时由框架带回
		Bundle args = new Bundle();
		args.putSerializable("right1", (Serializable) right1);
		args.putSerializable("right2", (Serializable) right2);
		args.putSerializable("right3", (Serializable) right3);
		args.putSerializable("right4", (Serializable) right4);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// All four lists are read from the arguments, so a fragment recreated through the
		// no-argument constructor shows the same padded lists.
		right1 = (List<RightsPojo>) getArguments().getSerializable("right1");
		right2 = (List<RightsPojo>) getArguments().getSerializable("right2");
		right3 = (List<RightsPojo>) getArguments().getSerializable("right3");
		right4 = (List<RightsPojo>) getArguments().getSerializable("right4");
		v = inflater.inflate(R.layout.personal_rights_center_fragment, null);
		// init must run before initData and setListener, which use the grid and layout references
		// it stores.
		init();
		initData();
		setListener();
		return v;
	}

	private void init() {
		Personal_go = (LinearLayout) v.findViewById(R.id.Personal_go);
		rightjifen = (NestGridView) v
				.findViewById(R.id.Personal_RightsCenter_List_jifen);
		rightfeicui = (NestGridView) v
				.findViewById(R.id.Personal_RightsCenter_List_feicui);
		rightbaijin = (NestGridView) v
				.findViewById(R.id.Personal_RightsCenter_List_baijin);
		rightzuanshi = (NestGridView) v
				.findViewById(R.id.Personal_RightsCenter_List_zuanshi);

	}

	private void initData() {
		context = getActivity();
		// right1 feeds rightjifen, right2 feeds rightfeicui, right3 feeds rightbaijin and right4
		// feeds rightzuanshi. The four adapters differ only in their list and grid.
		rightjifen
				.setAdapter(new CommonAdapter<RightsPojo>(getActivity()
						.getApplicationContext(), right1,
						R.layout.personal_rights_center_item) {
					@Override
					public void convert(ViewHolder helper,
							final RightsPojo item) {
						// An icon is set only when Utils.isInteger gives a value above 0 for the
						// id, and that value picks the drawable through getLocationIconById.
						if (Utils.isInteger(item.getId()) > 0) {
							helper.setImageResource(
									R.id.Personal_left_image,
									getLocationIconById(Utils.isInteger(item
											.getId())));
						}
						helper.setText(R.id.Personal_left_Name, item.getIntro());
						// The listener is set again each time a row is bound and replaces the
						// previous one, so a reused row view always opens the item it now shows.
						helper.getConvertView().setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// An item with a null id starts nothing. Otherwise its id
										// goes to RightsInterestsItemActivity as the smallTypeId
										// extra.
										if (item.getId() != null) {
											Intent intent = new Intent();
											intent.putExtra("smallTypeId",
													item.getId());
											intent.setClass(getActivity(),
													RightsInterestsItemActivity.class);
											startActivity(intent);
										}
									}
								});
					}
				});
		// Same binding as the first grid, over right2.
		rightfeicui
				.setAdapter(new CommonAdapter<RightsPojo>(getActivity()
						.getApplicationContext(), right2,
						R.layout.personal_rights_center_item) {
					@Override
					public void convert(ViewHolder helper,
							final RightsPojo item) {
						if (Utils.isInteger(item.getId()) > 0) {
							helper.setImageResource(
									R.id.Personal_left_image,
									getLocationIconById(Utils.isInteger(item
											.getId())));
						}
						helper.setText(R.id.Personal_left_Name, item.getIntro());
						helper.getConvertView().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (item.getId() != null) {
											Intent intent = new Intent();
											intent.putExtra("smallTypeId",
													item.getId());
											intent.setClass(getActivity(),
													RightsInterestsItemActivity.class);
											startActivity(intent);
										}
									}
								});
					}
				});
		// Same binding as the first grid, over right3.
		rightbaijin
				.setAdapter(new CommonAdapter<RightsPojo>(getActivity()
						.getApplicationContext(), right3,
						R.layout.personal_rights_center_item) {
					@Override
					public void convert(ViewHolder helper,
							final RightsPojo item) {
						if (Utils.isInteger(item.getId()) > 0) {
							helper.setImageResource(
									R.id.Personal_left_image,
									getLocationIconById(Utils.isInteger(item
											.getId())));
						}
						helper.setText(R.id.Personal_left_Name, item.getIntro());
						helper.getConvertView().setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (item.getId() != null) {
											Intent intent = new Intent();
											intent.putExtra("smallTypeId",
													item.getId());
											intent.setClass(getActivity(),
													RightsInterestsItemActivity.class);
											startActivity(intent);
										}
									}
								});
					}
				});
		// Same binding as the first grid, over right4.
		rightzuanshi
				.setAdapter(new CommonAdapter<RightsPojo>(getActivity()
						.getApplicationContext(), right4,
						R.layout.personal_rights_center_item) {
					@Override
					public void convert(ViewHolder helper,
							final RightsPojo item) {
						if (Utils.isInteger(item.getId()) > 0) {
							helper.setImageResource(
									R.id.Personal_left_image,
									getLocationIconById(Utils.isInteger(item
											.getId())));
						}
						helper.setText(R.id.Personal_left_Name, item.getIntro());
						helper.getConvertView().setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (item.getId() != null) {
											Intent intent = new Intent();
											intent.putExtra("smallTypeId",
													item.getId());
											intent.setClass(getActivity(),
													RightsInterestsItemActivity.class);
											startActivity(intent);
										}
									}
								});
					}
				});
	}

	private void setListener() {
		Personal_go.setOnClickListener(this);
	}

	/**
	 * Only Personal_go is registered here, and it opens RightsInterestsActivity; any other id does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Personal_go:
			Intent intent = new Intent();
			intent.setClass(getActivity(), RightsInterestsActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Same table as PersonalMeRightsFragment.getLocationIconById: 1 to 14 give rights1 to
	 * rights14, and anything else gives 0. So an id of 20 passes the check for a value above 0 yet
	 * yields 0.
	 */
	public static int getLocationIconById(int locationType) {
		int imgId = 0;
		switch (locationType) {
		case 1:
			imgId = R.drawable.rights1;
			break;
		case 2:
			imgId = R.drawable.rights2;
			break;
		case 3:
			imgId = R.drawable.rights3;
			break;
		case 4:
			imgId = R.drawable.rights4;
			break;
		case 5:
			imgId = R.drawable.rights5;
			break;
		case 6:
			imgId = R.drawable.rights6;
			break;
		case 7:
			imgId = R.drawable.rights7;
			break;
		case 8:
			imgId = R.drawable.rights8;
			break;
		case 9:
			imgId = R.drawable.rights9;
			break;
		case 10:
			imgId = R.drawable.rights10;
			break;
		case 11:
			imgId = R.drawable.rights11;
			break;
		case 12:
			imgId = R.drawable.rights12;
			break;
		case 13:
			imgId = R.drawable.rights13;
			break;
		case 14:
			imgId = R.drawable.rights14;
			break;
		}
		return imgId;
	}
}
