/*
 * Collects one free-text address, sends it with the member's uuid to URLS.ADD_ADDRESS on a worker
 * thread, and on success hands it back to the caller. The confirm button in onClick stores the
 * text in xiangxidizhi before initData starts the request. handler reads that same field when
 * AddaddressTask reports back, so the field must be set first. Success ends the screen with result
 * code 5; any other outcome leaves it open with a toast.
 */
package com.example.minemanager.ui.life.server;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.application.MobileApplication;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.tasks.AddaddressTask;
import com.example.minemanager.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 添加新地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private String xiangxidizhi;//详细地址
    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_right;
    private TextView iv_left;
    private EditText addres;
    private String BigTypeId;
    private String bigname;
    private String type;
    private String bigid;
    private boolean state;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_new_address);
        init();
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加新地址");
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("确定");
        iv_left = (TextView) findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        addres = (EditText) findViewById(R.id.addres);
        tv_left.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

    }

    /**
     * 客户端添加新地址
     */
    private void initData() {
        // Shown before the thread starts and closed at the top of handleMessage, whatever code
        // comes back.
        showLoadDialog("正在提交新地址，请稍候");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberId", MobileApplication.mapp.getMemberInfo().getUuid() + "");
        map.put("address",xiangxidizhi);
        // The task runs off the UI thread; handler was created on the main thread, so its replies
        // are handled there.
        Thread threads = new Thread(new Runnable() {

            @Override
            public void run() {
                new AddaddressTask(AddAddressActivity.this, handler).sendLife(map, "UTF-8",
                        URLS.ADD_ADDRESS);

            }

        });
        threads.start();
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            closeLoadDialog();
            switch (msg.what) {
                // Result code 5 with an "address" extra is what MyEquitGetActivity expects for
                // request code 1. MyAddressActivity opens this screen with startActivity, so it
                // gets no result and instead reloads its list in onResume.
                case 1:
                    showToast(msg.obj.toString());
                    Intent t = new Intent();
                    t.putExtra("address", xiangxidizhi);
                    setResult(5, t);
                    finish();

                    break;
                default:
                    // A failure without a message only closes the dialog.
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

        // Either back control closes the screen without setting a result.
        if (v.getId() == iv_left.getId() || v.getId() == tv_left.getId()) {

            finish();

        } else if (v.getId() == tv_right.getId()) {
            String jiedao = addres.getText().toString();
            if (!jiedao.equals("") && jiedao != null) {
                xiangxidizhi = jiedao;
                initData();

            } else {
                showToast("请输入详细地址");
            }
        }
    }

}
