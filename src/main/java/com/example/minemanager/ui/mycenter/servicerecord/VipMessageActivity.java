/*
 * Shows the details of one service order, fetched in the background, in a read-only form with no
 * rating controls. onCreate binds the views and calls init. init reads the order id from the
 * Intent and starts a worker thread that calls VipServiceDeatilsTask with the same URL the rating
 * screen uses. The task reports back through the handler, which stores the result in bean and
 * calls showData to fill the views.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.VipSerciceDeatilsPojo;
import com.example.minemanager.tasks.VipServiceDeatilsTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/***
 * 服务详情信息(只读)
 *
 */
public class VipMessageActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView iv_head;
    private ImageView iv_sex;
    private TextView tv_name, tv_level;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_remarks;
    private TextView iv_back, tv_back, tv_title, tv_right;
    private LinearLayout ll_info;

    private VipSerciceDeatilsPojo bean;
    private ImageView iv_level;
    private String orderserverId;


    /**
     * Created as a field, so handleMessage runs on the main thread and may update views. Only
     * codes 0 and 1 are acted on, and no load dialog is closed here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showToast("获取服务详情失败");
                    break;
                case 1:
                    // A null payload is ignored, so bean stays unset and the screen keeps its
                    // layout defaults.
                    if (msg.obj != null) {
                        bean = (VipSerciceDeatilsPojo) msg.obj;
                        showData();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_mess_activity);
        findviewByid();
        init();
    }

    private void findviewByid() {
        iv_back = (TextView) findViewById(R.id.iv_left);
        tv_back = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);// 头像
        tv_name = (TextView) findViewById(R.id.tv_name);// 姓名
        iv_sex = (ImageView) findViewById(R.id.iv_sex);// 性别
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        iv_level = (ImageView) findViewById(R.id.iv_level);// 等级图标
        tv_level = (TextView) findViewById(R.id.tv_level);// 等级
        tv_address = (TextView) findViewById(R.id.tv_address);// 服务类型
        tv_time = (TextView) findViewById(R.id.tv_time);// 服务的时间
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);// 备注

        iv_back.setVisibility(View.VISIBLE);
        tv_back.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        tv_title.setText("服务详情");

        iv_back.setOnClickListener(this);
    }

    private void init() {
        // The id is read here rather than in onCreate. It goes into the request map under
        // "orderserverId" and may be null if the extra is missing.
        orderserverId = getIntent().getStringExtra("orderserverId");//订单编号

        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderserverId", orderserverId);// 服务编号

        new Thread() {
            public void run() {
                new VipServiceDeatilsTask(getApplication(), handler)
                        .getDetails(map, "UTF-8", URLS.SERVERLIFEDETAIL);
            }

            ;

        }.start();
    }

    private void showData() {
        // For members with levelId 2 or lower this block hides name, level and sex. The steps
        // after it run for every level, so for those members they fill views that are already
        // hidden.
        if (MobileApplication.mapp.getMemberInfo().getLevelId() <= 2) {
            if (!Utils.isEmpty(bean.getGuanJiaImg())) {
                ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),//头像
                        iv_head);
            }
            tv_name.setVisibility(View.GONE);
            iv_level.setVisibility(View.GONE);
            tv_level.setVisibility(View.GONE);
            iv_sex.setVisibility(View.GONE);
            iv_level.setVisibility(View.GONE);
        }
        if (!Utils.isEmpty(bean.getGuanJiaImg())) {
            ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),
                    iv_head);
        }
        // ll_info becomes visible only when a name came back.
        if (!Utils.isEmpty(bean.getName())) {
            ll_info.setVisibility(View.VISIBLE);
        }
        tv_name.setText("" + bean.getName());
        String guanjialevel = bean.getGuanJiaLevel();
        // Only "5", "6" and "7" map to an icon. Other values keep the layout's image.
        if (guanjialevel.equals("5")) {
            iv_level.setImageResource(R.drawable.icon_fivexing);
        } else if (guanjialevel.equals("6")) {
            iv_level.setImageResource(R.drawable.icon_sixxing);
        } else if (guanjialevel.equals("7")) {
            iv_level.setImageResource(R.drawable.icon_sevenxing);
        }
        tv_address.setText(bean.getOrdername());
        tv_time.setText("" + bean.getServerTime());//服务时间

        // A non-empty handwritten address is preferred, otherwise the plain address is shown.
        if (bean.getHandAddress() != null && !bean.getHandAddress().equals("")) {
            tv_remarks.setText(bean.getHandAddress());
        } else {
            tv_remarks.setText(bean.getAddress());
        }
        // Only the exact string "男" selects the male icon. Null or any other value selects the
        // other icon.
        if ("男".equals(bean.getSex())) {
            iv_sex.setImageResource(R.drawable.vip_icon_man);
        } else {
            iv_sex.setImageResource(R.drawable.vip_icon_wowam);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_back.getId()) {
            finish();
        }
    }

}
