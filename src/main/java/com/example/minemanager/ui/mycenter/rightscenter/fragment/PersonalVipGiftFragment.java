/*
 * Shows the member gift page, with a title image from the gift data and a button that calls
 * MyCenterTask.getGiftDegree on a worker thread. The reply comes back through the handler: what 1
 * opens GiftSelectDiaolg with the same gift data, and any other code shows the message text as a
 * toast. The gift data travels through the constructor and the arguments and is read back in
 * onCreateView.
 */
package com.example.minemanager.ui.mycenter.rightscenter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.pojo.MemberGiftPojo;
import com.example.minemanager.tasks.MyCenterTask;
import com.example.minemanager.ui.mycenter.rightscenter.GiftSelectDiaolg;
import com.example.minemanager.utils.ImageOpera;

import java.util.HashMap;

/**
 * 尊宝礼品
 * 
 */
@SuppressLint("ValidFragment")
public class PersonalVipGiftFragment extends Fragment implements View.OnClickListener {

	private Button Personal_gift;
	private ImageView vip_gift;


	public PersonalVipGiftFragment() {
	}

	/**
	 * Gift data comes through this constructor, which also puts it in the arguments, so the
	 * framework hands it back when it recreates the fragment. It may be null, in which case no
	 * title image is loaded.
	 */
	public PersonalVipGiftFragment(MemberGiftPojo so) {
		this.so = so;
		Bundle args = new Bundle();
		args.putSerializable("so", so);
		setArguments(args);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				GiftSelectDiaolg dialog = new GiftSelectDiaolg(getActivity(),
						so);
				dialog.show();
				break;

			default:
				if (msg.obj != null) {
					Toast.makeText(getActivity(), msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

		};
	};
	private MemberGiftPojo so;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The gift data is read back here, so the dialog gets the same data after the framework
		// recreates the fragment.
		so = (MemberGiftPojo) getArguments().getSerializable("so");
		View v = inflater.inflate(R.layout.personal_vip_gift_fragment, null);
		Personal_gift = (Button) v.findViewById(R.id.Personal_gift);
		vip_gift = (ImageView) v.findViewById(R.id.vip_gift);
		if (so != null) {
			ImageOpera.getInstance(getActivity()).loadImage(
					so.getTitleImage(), vip_gift);
		}
		Personal_gift.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Personal_gift:
			new Thread() {
				public void run() {
					HashMap<String, String> map = new HashMap<String, String>();
					// The member uuid goes in as text under memberid, so a null uuid becomes the
					// word null.
					map.put("memberid", MobileApplication.mapp.getMemberInfo()
							.getUuid() + "");

					new MyCenterTask(getActivity(), handler).getGiftDegree(map);
				}
			}.start();

			break;
		}
	}

}
