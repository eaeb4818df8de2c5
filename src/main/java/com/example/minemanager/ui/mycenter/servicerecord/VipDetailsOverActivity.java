/*
 * Shows the details of one service order, fetched in the background, and lets the user submit a
 * rating only if the order has not been rated yet. onCreate reads the order id from the Intent,
 * binds the views and starts a worker thread that calls VipServiceDeatilsTask. That task reports
 * back through the handler, which stores the result in bean and calls showData to fill the screen
 * and choose between the read-only and the editable state. In the editable state, rating changes
 * switch the submit button on or off, and a click posts the rating on another thread. The same
 * handler then shows the outcome and finishes the activity on success.
 */
package com.example.minemanager.ui.mycenter.servicerecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.VipSerciceDeatilsPojo;
import com.example.minemanager.tasks.ServerDeatilsTask;
import com.example.minemanager.tasks.VipServiceDeatilsTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.utils.ImageOpera;
import com.example.minemanager.utils.RoundImageView;
import com.example.minemanager.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/***
 * 服务详情信息(未评价可评分，已评价只能读)
 *
 */
public class VipDetailsOverActivity extends BaseActivity implements
        View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private RoundImageView iv_head;
    private ImageView iv_sex;
    private TextView tv_name, tv_level;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_remarks;
    private TextView iv_back, tv_back, tv_title, tv_right;
    private EditText et_opinion;// 点评

    private Button btn_confirm;// 提交按钮
    private LinearLayout ll_info;//用户名和性别的整体区域
    private RatingBar ratingBar;
    private ImageView iv_level;

    private VipSerciceDeatilsPojo bean;
    private String orderserverId;//订单编号
    private String status;

    /**
     * Created as a field, so it runs handleMessage on the main thread and can touch views. The
     * worker threads send their results through it. closeLoadDialog runs first for every message,
     * so the "正在评分" dialog opened in onClick is closed whatever code comes back. Codes 0 and 4
     * only show a failure toast, code 3 shows a success toast and closes the screen, and unknown
     * codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            closeLoadDialog();
            switch (msg.what) {
                case 0:
                    showToast("获取服务详情失败");
                    break;
                case 1:
                    // A null payload under code 1 is dropped silently, so bean stays unset and
                    // showData is never called.
                    if (msg.obj != null) {
                        bean = (VipSerciceDeatilsPojo) msg.obj;
                        showData();
                    }
                    break;
                case 3:
                    showToast("评分成功");
                    finish();
                    break;
                case 4:
                    showToast("评分失败");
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
        setContentView(R.layout.vip_over_details_activity);
        Intent intent = getIntent();
        orderserverId = intent.getStringExtra("orderserverId");//传过来的服务编号
        status = intent.getStringExtra("status");
        // A missing or empty extra becomes "0", so status is never null after onCreate.
        if (status == null || status.equals("")) {
            status = "0";
        }
        findviewByid();
        init();
    }

    private void findviewByid() {
        iv_back = (TextView) findViewById(R.id.iv_left);
        tv_back = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);// 头像
        tv_level = (TextView) findViewById(R.id.tv_level);// 等级
        ll_info = (LinearLayout) findViewById(R.id.ll_info);
        tv_name = (TextView) findViewById(R.id.tv_name);// 姓名
        iv_sex = (ImageView) findViewById(R.id.iv_sex);// 性别
        iv_level = (ImageView) findViewById(R.id.iv_level);// 等级图标
        tv_address = (TextView) findViewById(R.id.tv_address);// 服务类型
        tv_time = (TextView) findViewById(R.id.tv_time);// 服务的时间
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);// 备注
        et_opinion = (EditText) findViewById(R.id.et_opinion);// 意见
        ratingBar = (RatingBar) findViewById(R.id.RatingBar);// 评分
        btn_confirm = (Button) findViewById(R.id.btn_confirm);// 提交

        iv_back.setVisibility(View.VISIBLE);
        tv_back.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        tv_title.setText("服务详情");

        iv_back.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so disable afterwards
        btn_confirm.setOnClickListener(this);
        btn_confirm.setClickable(false);// 默认不可点击
        ratingBar.setOnRatingBarChangeListener(this);
    }

    private void init() {
        final Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderserverId", orderserverId);// 服务编号
        // The network request runs on its own thread to keep it off the main thread. Its result
        // comes back only through handler.
        new Thread() {
            public void run() {
                new VipServiceDeatilsTask(getApplication(), handler)
                        .getDetails(map, "UTF-8", URLS.SERVERLIFEDETAIL);
            }

            ;

        }.start();
    }

    private void showData() {
        // Members with levelId 2 or lower see only the avatar. Name, sex and level stay hidden,
        // and ll_info keeps its layout visibility.
        if (MobileApplication.mapp.getMemberInfo().getLevelId() <= 2) {
            if (!Utils.isEmpty(bean.getGuanJiaImg())) {
                ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),
                        iv_head);// 头像
            }
            tv_name.setVisibility(View.GONE);
            iv_level.setVisibility(View.GONE);
            tv_level.setVisibility(View.GONE);
            iv_sex.setVisibility(View.GONE);
            iv_level.setVisibility(View.GONE);
        } else {
            if (!Utils.isEmpty(bean.getGuanJiaImg())) {
                ImageOpera.getInstance(this).loadImage(bean.getGuanJiaImg(),//头像
                        iv_head);
            }
            // ll_info is shown only when a name came back. An empty name leaves the block at its
            // layout default.
            if (!Utils.isEmpty(bean.getName())) {
                ll_info.setVisibility(View.VISIBLE);
            }
            tv_name.setText("" + bean.getName());//用户名
            String guanjialevel = bean.getGuanJiaLevel();
            // Only "5", "6" and "7" select an icon. Any other level leaves iv_level with whatever
            // image the layout gives it.
            if (guanjialevel.equals("5")) {
                iv_level.setImageResource(R.drawable.icon_fivexing);
            } else if (guanjialevel.equals("6")) {
                iv_level.setImageResource(R.drawable.icon_sixxing);
            } else if (guanjialevel.equals("7")) {
                iv_level.setImageResource(R.drawable.icon_sevenxing);
            }
        }
        tv_address.setText(bean.getOrdername());//服务类型
        tv_time.setText("" + bean.getServerTime());//服务的时间：

        // The handwritten address wins when it is non-empty. For example, handAddress "" with
        // address "A" shows "A".
        if (bean.getHandAddress() != null && !bean.getHandAddress().equals("")) {
            tv_remarks.setText(bean.getHandAddress());
        } else {
            tv_remarks.setText(bean.getAddress());
        }
        // Only the exact string "男" picks the male icon. Null or any other value picks the other
        // icon.
        if ("男".equals(bean.getSex())) {
            iv_sex.setImageResource(R.drawable.vip_icon_man);
        } else {
            iv_sex.setImageResource(R.drawable.vip_icon_wowam);
        }
        // 判断此订单是否已评价
        if (bean.getPingJiaLevel() > 0) {//评价过--只能读不能点击
            // setRating fires onRatingChanged, which makes the button active and clickable. The
            // exit_bg_n background set below overrides that look, and setEnabled(false) keeps the
            // button from responding to clicks even though it is clickable.
            ratingBar.setIsIndicator(true);
            ratingBar.setRating(Integer.valueOf(bean.getPingJiaLevel()));
            if (!"".equals(bean.getPingjia()) && bean.getPingjia() != null) {
                et_opinion.setText(bean.getPingjia());
            } else {
                // When no comment text was stored, a single space is shown instead.
                et_opinion.setText(" ");
            }
            et_opinion.setEnabled(false);
            btn_confirm.setEnabled(false);
            btn_confirm.setBackgroundResource(R.drawable.exit_bg_n);
            btn_confirm.setText("服务已评分");
        } else {//未评价--可读可点击
            ratingBar.setIsIndicator(false);
            et_opinion.setEnabled(true);
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar,
                                float rating, boolean fromUser) {
        // The decision uses getProgress rather than the rating argument. It runs for user and
        // programmatic changes alike, so clearing the bar back to 0 makes the button inactive
        // again.
        if (ratingBar.getProgress() > 0) {
            btn_confirm.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.btn_a_h));
            btn_confirm.setClickable(true);
        } else {
            btn_confirm.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.exit_bg_n));
            btn_confirm.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == iv_back.getId()) {
            finish();
        } else if (v.getId() == btn_confirm.getId()) {
            // The dialog stays up until the handler receives any message from the submit task.
            showLoadDialog("正在评分，请稍候");
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("serviceorderid", orderserverId);// 订单编号
            // The progress value is sent, not the float rating, so the server receives the bar's
            // integer step count.
            map.put("pingjialevel", ratingBar.getProgress());//评分
            map.put("pingjia", et_opinion.getText().toString());//评价

            new Thread() {
                public void run() {
                    new ServerDeatilsTask(getApplication(), handler)
                            .postDetails(map, "UTF-8", URLS.POSTDJSXQ);
                }

                ;

            }.start();
        }
    }

}
