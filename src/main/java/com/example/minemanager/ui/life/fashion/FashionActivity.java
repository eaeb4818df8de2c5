/*
 * Hosts the fashion screen with two tabs, each backed by a fragment placed in Fashion_Context.
 * onCreate binds views, creates both fragments, highlights the first tab and starts two
 * LifeServiceTask requests on separate threads, for BigTypeId 13 and 14. Results land in the
 * static lists fashionShowList and fashionPersonalList; the first request's handler also shows the
 * first fragment, while personalHandler only stores data. Tab clicks go through onClick, which
 * recolors the tabs via chanageTab and swaps fragments via showFragment, tracking the visible one
 * in mCurrentFragment.
 */
package com.example.minemanager.ui.life.fashion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.LifeServiceBean;
import com.example.minemanager.tasks.LifeServiceTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.life.fashion.fragment.FashionPersonalFragment;
import com.example.minemanager.ui.life.fashion.fragment.FashionShowFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FashionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so these are shared by all instances and outlive the activity; each onCreate resets
     * both to empty lists before its requests start.
     */
    public static List<LifeServiceBean> fashionShowList;
    public static List<LifeServiceBean> fashionPersonalList;

    private TextView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_back;
    private LinearLayout ll_Fashion_show;
    private TextView Fashion_show;
    private ImageView line_Fashion_show;
    private LinearLayout ll_Fashion_Personal;
    private TextView Fashion_Personal;
    private ImageView line_Fashion_Personal;

    /**
     * Null until the first commit succeeds; showFragment hides it before showing another, and
     * handler checks it so a late first response does not replace the personal tab.
     */
    private Fragment mCurrentFragment = null;
    private FashionShowFragment fashionShowFragment;
    private FashionPersonalFragment fashionPersonalFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fashion);
        // The no-argument findViewById is a private helper that resolves through
        // Activity.findViewById(int); it must run first because init and setListener use the views
        // it binds.
        findViewById();
        init();
        setListener();
    }

    private void findViewById() {
        iv_back = (TextView) findViewById(R.id.iv_left);
        tv_back = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        ll_Fashion_show = (LinearLayout) findViewById(R.id.ll_Fashion_show);
        Fashion_show = (TextView) findViewById(R.id.Fashion_show);
        line_Fashion_show = (ImageView) findViewById(R.id.line_Fashion_show);
        ll_Fashion_Personal = (LinearLayout) findViewById(R.id.ll_Fashion_Personal);
        Fashion_Personal = (TextView) findViewById(R.id.Fashion_Personal);
        line_Fashion_Personal = (ImageView) findViewById(R.id.line_Fashion_Personal);
    }

    private void init() {
        iv_back.setVisibility(View.VISIBLE);
        tv_back.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);

        tv_title.setText("时尚");


        fashionShowFragment = new FashionShowFragment();
        fashionPersonalFragment = new FashionPersonalFragment();

        // Both tabs are reset, then the first is highlighted, matching the fragment that handler
        // shows once its response arrives.
        initColor();

        Fashion_show.setTextColor(getResources().getColor(R.color.vip_tabcolor_on));
        line_Fashion_show.setVisibility(View.VISIBLE);

        initView();
        initPersonalList();

    }

    private void initView() {
        // Reset to an empty list before the request. Because handler assigns only non-null
        // results, fashionShowList stays non-null even if the response carries no data.
        fashionShowList = new ArrayList<LifeServiceBean>();

        Map<String, String> map = new HashMap<String, String>();
        // Category 13, which becomes "13" by string concatenation, feeds the first tab through
        // handler.
        map.put("BigTypeId", 13 + "");

        // The two requests run in parallel and may finish in either order. They differ in
        // BigTypeId and handler.
        Thread threads = new Thread(new Runnable() {

            @Override
            public void run() {
                new LifeServiceTask(FashionActivity.this, handler).sendLife(map, "UTF-8", URLS.LIFE_SERVICE);

            }

        });
        threads.start();
    }

    private void initPersonalList() {
        // personalHandler assigns msg.obj on success without a null check, so
        // fashionPersonalList may end up null.
        fashionPersonalList = new ArrayList<LifeServiceBean>();

        Map<String, String> map = new HashMap<String, String>();
        // Category 14 feeds the second tab through personalHandler, which never changes the
        // visible fragment.
        map.put("BigTypeId", 14 + "");

        Thread threads = new Thread(new Runnable() {

            @Override
            public void run() {
                new LifeServiceTask(FashionActivity.this, personalHandler)
                        .sendLife(map, "UTF-8", URLS.LIFE_SERVICE);

            }

        });
        threads.start();
    }


    /**
     * Back finishes the activity through an anonymous listener; the two tab layouts share this
     * activity's onClick.
     */
    private void setListener() {
        // 返回键

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 时尚界面
        ll_Fashion_show.setOnClickListener(this);

        // 私人秀场界面
        ll_Fashion_Personal.setOnClickListener(this);

    }

    /**
     * Description : Tab栏初始化
     *
     */
    private void initColor() {
        // Puts both tabs in the normal color with their underlines INVISIBLE, which keeps their
        // space in the layout, unlike GONE.
        Fashion_show.setTextColor(getResources().getColor(R.color.vip_tabcolor_normal));
        line_Fashion_show.setVisibility(View.INVISIBLE);

        Fashion_Personal.setTextColor(getResources().getColor(R.color.vip_tabcolor_normal));
        line_Fashion_Personal.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击事件 tab改变
     *
     * @param id
     */
    private void chanageTab(int id) {
        // Both tabs are cleared first, so an id matching neither case leaves no tab highlighted.
        initColor();
        switch (id) {
            case R.id.ll_Fashion_show:// 时尚界面
                Fashion_show.setTextColor(getResources().getColor(R.color.vip_tabcolor_on));
                line_Fashion_show.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_Fashion_Personal: // 私人秀场界面
                Fashion_Personal.setTextColor(getResources().getColor(R.color.vip_tabcolor_on));
                line_Fashion_Personal.setVisibility(View.VISIBLE);
                break;
        }
    }


    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Each fragment is added to Fashion_Context only once; later switches only hide and show
        // it, so its view stays alive between tab changes.
        if (!fragment.isAdded()) {
            ft.add(R.id.Fashion_Context, fragment);
        }
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }
        // show runs every time, so a newly added fragment or a previously hidden one becomes
        // visible in this transaction.
        ft.show(fragment);
        // commit() throws IllegalStateException once the activity state is saved, for example when
        // a response arrives in the background. The error is only logged, and mCurrentFragment is
        // updated only once commit succeeded.
        try {
            ft.commit();
            mCurrentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        fashionShowList = (List<LifeServiceBean>) msg.obj;

                    }
                    // The first tab is shown on both success and failure, so the content area is
                    // filled once the first response arrives, unless the second tab was chosen.
                    if (mCurrentFragment != fashionPersonalFragment) {
                        showFashionshowInfo();
                    }

                    break;

                default:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }

                    if (mCurrentFragment != fashionPersonalFragment) {
                        showFashionshowInfo();
                    }

                    break;
            }
        }
    };

    final Handler personalHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Unlike handler, a success here only stores the list; this fragment appears
                    // only when the user taps the second tab.
                    fashionPersonalList = (List<LifeServiceBean>) msg.obj;

                    break;

                default:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }


                    break;
            }
        }
    };


    /**
     * Description :时尚界面
     */
    private void showFashionshowInfo() {
        showFragment(fashionShowFragment);
    }

    /**
     * Description :私人秀场界面
     */
    private void showFashionPersonalInfo() {
        showFragment(fashionPersonalFragment);
    }

    @Override
    public void onClick(View v) {
        // Tab colors are updated before the fragment switch, and both steps use the same view id,
        // so a click on either layout keeps the highlight and the content in step.
        chanageTab(v.getId());
        switch (v.getId()) {
            case R.id.ll_Fashion_show:// 时尚界面
                showFashionshowInfo();
                break;
            case R.id.ll_Fashion_Personal:// 私人秀场界面
                showFashionPersonalInfo();
                break;
        }
    }

}
