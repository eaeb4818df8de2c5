/*
 * Shows the detail page for one item: it reads the item id and related extras from the launching
 * Intent, fetches the item's HTML detail on a background thread, and renders it in a WebView once
 * the result comes back through the Handler. The returned SingleDetailsPojo decides whether the
 * redeem and reserve buttons, and their shared container, are visible. The redeem and reserve taps
 * open confirmation dialogs that receive the same position and redeemnum extras. The share button
 * works only after the detail has arrived, because it needs the share URL held on the loaded pojo.
 */
package com.example.minemanager.ui.life.furniture.details;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class SingleDeatilsActivity extends BaseActivity implements View.OnClickListener{
    private TextView iv_left;// 左边图标view
    private TextView tv_left;// 左边文字view
    private TextView tv_right;// 右边文字view
    private WebView webview;
    private SingleDetailsPojo single;
    private ImageView jifen,yuyue;
    private RelativeLayout linjifen,linyuyue;
    private String position,redeemnum,ordername,type,photo;
    private LinearLayout lintwo;
    private String shareUrl;
    /**
     * This Handler is created with the activity, so its messages are handled on the main thread,
     * where views may be touched. A message with what 1 carries the loaded SingleDetailsPojo and
     * fills the page. Any other code with a non-null obj shows that text as a toast.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                single = (SingleDetailsPojo)msg.obj;
                setDataView();
                break;

            default:
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_deatils_activity);
        init();
        initview();
    }

    private void init() {
        iv_left = (TextView)findViewById(R.id.iv_left);
        tv_left = (TextView)findViewById(R.id.tv_left);
        tv_right = (TextView)findViewById(R.id.tv_right);
        jifen = (ImageView)findViewById(R.id.jifen);
        yuyue = (ImageView)findViewById(R.id.yuyue);
        linjifen = (RelativeLayout)findViewById(R.id.linear_jifen);
        linyuyue = (RelativeLayout)findViewById(R.id.linear_yuyue);
        lintwo = (LinearLayout)findViewById(R.id.linear_two);
        webview = (WebView)findViewById(R.id.webview);
        webview.setBackgroundColor(Color.parseColor("#252729"));
        iv_left.setVisibility(View.VISIBLE);
        tv_left.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setBackgroundResource(R.drawable.btn_share);
        tv_right.setText("分享");
        iv_left.setOnClickListener(this);
        jifen.setOnClickListener(this);
        yuyue.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    /**
     * Each extra may be null if the caller did not put it. The position extra is sent here as
     * smallTypeId and is passed on later as the item id in both confirmation dialogs.
     */
    private void initview() {
        Intent t = getIntent();
        position = t.getStringExtra("position");
        redeemnum = t.getStringExtra("redeemnum");
        ordername = t.getStringExtra("ordername");
        type = t.getStringExtra("type");
        photo = t.getStringExtra("photo");
        final Map<String,String> map = new HashMap<String,String>();
        map.put("smallTypeId",position);
        // The request runs on its own thread so the network call does not block the UI thread. The
        // task reports back only by posting to handler.
        Thread threads = new Thread(new Runnable() {
            @Override
            public void run() {
                new LifeFashionShowDeatilTask(SingleDeatilsActivity.this, handler).sendLife(map, "UTF-8", URLS.PICTURE_DETA);
            }
            });
         threads.start();
    }

    /**
     * Each button's row is shown only when its flag is exactly the string "1", and the outer row
     * is hidden when both are hidden. For example, isredeem "1" with reservation "0" shows the
     * redeem row, hides the reserve row, and keeps lintwo visible.
     */
    private void setDataView() {
        String result = single.getDetail();
        if("1".equals(single.getIsredeem())){
            linjifen.setVisibility(View.VISIBLE);
        }else {
            linjifen.setVisibility(View.GONE);
        }
        if("1".equals(single.getReservation())){
            linyuyue.setVisibility(View.VISIBLE);
        }else {
            linyuyue.setVisibility(View.GONE);
        }
        if(linjifen.getVisibility() == View.GONE && linyuyue.getVisibility() == View.GONE){
            lintwo.setVisibility(View.GONE);
        }else {
            lintwo.setVisibility(View.VISIBLE);
        }
        // The detail is raw HTML loaded with an empty base URL and UTF-8 encoding.
        webview.loadDataWithBaseURL("", result, "text/html", "UTF-8", "");
    }

    @Override
    public void onClick(View v) {
        // The branches compare against each view's id, so every clickable view needs a distinct id
        // in the layout.
        if(v.getId()==iv_left.getId()){
            finish();
        }else if(jifen.getId() == v.getId()){
            String str = "确认兑换";
            SingSureDialogs dialog = new SingSureDialogs(this,str,position,redeemnum,"超奢单品兑换","","","");
            dialog.show();
        }else if(v.getId() == yuyue.getId()){
            String str = "确认预约";
            SingSureDialog dialog = new SingSureDialog(this,str,position,redeemnum,"超奢单品预约","","","");
            dialog.show();
        }else if(v.getId() == tv_right.getId()){
            // 详情尚未加载时无法分享
            if(single == null){
                return;
            }
            // The share URL is read from the pojo at click time. The share image and type come
            // from the Intent extras.
            shareUrl = single.getShareUrl();
            new ShareDialog(this,type,"",photo,shareUrl).show();
        }
    }
}
