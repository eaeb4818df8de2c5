/*
 * Shows one fashion item's details as HTML in a WebView, with share and booking actions. The
 * position extra is sent as smallTypeId in a LifeFashionShowDeatilTask request on a worker thread.
 * On a what of 1 with a SingleDetailsPojo, the result is stored in single and its detail HTML is
 * loaded; other codes toast msg.obj. Sharing does nothing until single is set and then opens
 * ShareDialog with its share URL, and the booking button opens SingSureDialog.
 */
package com.example.minemanager.ui.life.fashion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.SingleDetailsPojo;
import com.example.minemanager.tasks.LifeFashionShowDeatilTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.ShareDialog;
import com.example.minemanager.ui.life.furniture.dialog.SingSureDialog;

import java.util.HashMap;
import java.util.Map;

public class FashionShowDetailsActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView iv_left;
    private TextView tv_left;

    private TextView tv_right;
    private WebView webview;

    /**
     * Null until the detail response succeeds; the share listener checks it before use.
     */
    private SingleDetailsPojo single;
    private String position;
    private String type;
    private String photo;
    private String productclassid;
    private Button btn_yuyue;// 预约

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fashion_details);
        // init binds views and the booking listener, initview reads the intent and starts the
        // request, and SetLintener then adds the back and share listeners.
        init();
        initview();
        SetLintener();

    }

    private void init() {

        iv_left = (TextView) findViewById(R.id.iv_left);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        webview = (WebView) findViewById(R.id.webview);

        btn_yuyue = (Button) findViewById(R.id.btn_yuyue);

        iv_left.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setBackgroundResource(R.drawable.btn_share);
        // The right title button is reused as a share button with its own background and text.
        tv_right.setText("分享");

        webview.setBackgroundColor(Color.parseColor("#252729"));// 设置背景颜色

        btn_yuyue.setOnClickListener(this);
    }

    // 设置监听
    private void SetLintener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // 详情尚未加载时无法分享
                if (single == null) {
                    return;
                }
                String shareUrl = single.getShareUrl();
                // type and photo come from the launching intent, while the share URL comes from
                // the loaded details.
                ShareDialog dialog = new ShareDialog(FashionShowDetailsActivity.this, type, "", photo, shareUrl);
                dialog.show();
            }
        });
    }

    // 请求服务器
    private void initview() {
        Intent t = getIntent();
        // These extras are read as strings; position is also the value sent as smallTypeId and
        // passed to the booking dialog.
        position = t.getStringExtra("position");
        type = t.getStringExtra("type");
        photo = t.getStringExtra("photo");

        Map<String, String> map = new HashMap<String, String>();
        map.put("smallTypeId", position);

        Thread threads = new Thread(new Runnable() {

            @Override
            public void run() {
                new LifeFashionShowDeatilTask(
                        FashionShowDetailsActivity.this, handler)
                        .sendLife(
                                map, "UTF-8", URLS.PICTURE_DETA);

            }

        });
        threads.start();
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only a SingleDetailsPojo payload is used; any other payload is ignored,
                    // which leaves single null and sharing inert.
                    if (msg.obj != null && msg.obj instanceof SingleDetailsPojo) {
                        single = (SingleDetailsPojo) msg.obj;
                        setDataView();
                    }
                    break;

                default:
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }

                    break;
            }
        }
    };

    private void setDataView() {
        String result = single.getDetail();
        // The detail field is loaded as UTF-8 HTML with empty base and history URLs.
        webview.loadDataWithBaseURL("", result, "text/html", "UTF-8", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yuyue:// 预约
                String ordername = "时尚预约";
                String fdetail = "确认预约";
                // The booking title and confirm text are fixed strings, and position identifies
                // the item to the dialog.
                SingSureDialog dialog = new SingSureDialog(FashionShowDetailsActivity.this, "", position, productclassid, ordername, "", "", fdetail);
                dialog.show();
                break;
        }
    }
}
