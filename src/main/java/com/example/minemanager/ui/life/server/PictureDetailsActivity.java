/*
 * Shows one HTML detail page in a WebView and lets it be shared. initdata takes the title,
 * smallTypeId and photo from the launching intent and sends smallTypeId to URLS.PICTURE_DETA on a
 * worker thread. handler stores the returned SingleDetailsPojo in result before htmlload renders
 * its detail text. The share button in onClick needs that same result for its link, so it only
 * works after a successful load.
 */
package com.example.minemanager.ui.life.server;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.minemanager.R;
import com.example.minemanager.constants.URLS;
import com.example.minemanager.pojo.SingleDetailsPojo;
import com.example.minemanager.tasks.LifeFashionShowDeatilTask;
import com.example.minemanager.ui.base.BaseActivity;
import com.example.minemanager.ui.common.ShareDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description:  影纹详情
 */
public class PictureDetailsActivity extends BaseActivity implements View.OnClickListener{


    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_right;
    private TextView iv_left;
    private WebView picture;
    private String smallTypeId;
    private String title;
    /**
     * Null until a what-1 reply arrives; onClick checks it before sharing.
     */
    private SingleDetailsPojo result;
    private String photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rightsinterests);
        init();
    }

    private void init() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setBackgroundResource(R.drawable.btn_share);
        tv_right.setText("分享");
        iv_left = (TextView) findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);
        picture = (WebView) findViewById(R.id.rights_text);
        // The WebView's own background, visible wherever the loaded HTML draws none.
        picture.setBackgroundColor(Color.parseColor("#252729"));//背景颜色

        initdata();

    }

    private void initdata() {
    	Intent t = getIntent();
    	title = t.getStringExtra("tv_title");
    	smallTypeId = t.getStringExtra("smallTypeId");
    	photo = t.getStringExtra("photo");
        // The title comes only from the intent's "tv_title" extra, so it shows before the detail
        // loads and is reused for sharing.
        tv_title.setText(title);
        tv_left.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("smallTypeId", smallTypeId);
        // The task runs off the UI thread; handler was created on the main thread, so result and
        // the WebView are touched only there.
        Thread threads = new Thread(new Runnable() {

            @Override
            public void run() {
                new LifeFashionShowDeatilTask(PictureDetailsActivity.this, handler).sendLife(
                		map,"UTF-8", URLS.PICTURE_DETA);

            }

        });
        threads.start();
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	// result must be stored before htmlload, which reads the field rather than
                	// taking an argument.
                	result = (SingleDetailsPojo) msg.obj;
                	htmlload();
			break;
                default:
                    // A failure without a message leaves the page blank.
                    if (msg.obj != null) {
                        showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    private void htmlload(String result) {
    	picture.loadDataWithBaseURL("", result , "text/html", "UTF-8", "");
	}
    private void htmlload() {
    	// Loads the detail as an HTML string with empty base and history URLs, read as UTF-8.
    	picture.loadDataWithBaseURL("", result.getDetail() , "text/html", "UTF-8", "");
	}
  @Override
    public void onClick(View v) {

        if (v.getId() == iv_left.getId() || v.getId() == tv_left.getId()) {

            finish();

        }else if (v.getId() == tv_right.getId() && result != null) {
        	// Title and photo come from the launching intent, the share link from the loaded
        	// detail, so nothing is shared until it has loaded.
        	String shareUrl = result.getShareUrl();
            ShareDialog share = new ShareDialog(PictureDetailsActivity.this,
    				title, "", photo,
    				shareUrl);
    		share.show();
    	}
        
    }
}
