/*
 * Shows the member's own rights as a grid, each entry with an icon chosen from its id and its
 * intro as the label. The list comes through the constructor and is stored in the arguments.
 * onCreateView reads it back, and getLocationIconById turns the numeric id into a drawable.
 */
package com.example.minemanager.ui.mycenter.rightscenter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.example.minemanager.R;
import com.example.minemanager.adapters.CommonAdapter;
import com.example.minemanager.adapters.ViewHolder;
import com.example.minemanager.pojo.RightsPojo;
import com.example.minemanager.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 个人中心---会员中心---我的权益
 * 
 */
@SuppressLint("ValidFragment")
public class PersonalMeRightsFragment extends Fragment {

	private View v;
	private GridView gv;
	private List<RightsPojo> list;
	private CommonAdapter<RightsPojo> commonAdapter;

	public PersonalMeRightsFragment() {
	}

	/**
	 * The grid shows this list as given. Unlike PersonalRightsCenterFragment, it adds no padding.
	 * 列表也放在参数里，界面重建时由框架带回
	 */
	public PersonalMeRightsFragment(List<RightsPojo> list) {
		this.list = list;
		Bundle args = new Bundle();
		args.putSerializable("list", (Serializable) list);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The list is read back from the arguments, so a fragment the framework recreated, whose
		// field is unset, still gets it.
		list = (List<RightsPojo>) getArguments().getSerializable("list");
		v = inflater.inflate(R.layout.personal_me_rights_fragment, null);
		init();
		return v;
	}

	public void init() {
		gv = (GridView) v.findViewById(R.id.personal_me_right_list);
		gv.setAdapter(commonAdapter = new CommonAdapter<RightsPojo>(
				getActivity().getApplicationContext(), list,
				R.layout.personal_rights_center_item) {
			@Override
			public void convert(ViewHolder helper, final RightsPojo item) {
				// An icon is set only when Utils.isInteger gives a value above 0 for the id, and
				// that same value picks the drawable. The label is set for every entry.
				if (Utils.isInteger(item.getId()) > 0) {
					helper.setImageResource(
							R.id.Personal_left_image,
							getLocationIconById(Utils.isInteger(item.getId())));
				}
				helper.setText(R.id.Personal_left_Name, item.getIntro());
			}

		});
	}

	/**
	 * Maps 1 to 14 onto rights1 through rights14, the same table PersonalRightsCenterFragment
	 * keeps. Any other value, such as 0 or 15, returns 0.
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
