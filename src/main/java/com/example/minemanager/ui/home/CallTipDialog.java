/*
 * Shows a bottom-anchored dialog that is 90% of the screen wide and closes itself when its cancel
 * image is tapped; the dialog_default style and the dialog_call_tip layout supply its look.
 */
package com.example.minemanager.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.minemanager.R;

/**
 * 通话提示框
 */
public class CallTipDialog extends Dialog {
    private ImageView iv_cancle;

    public CallTipDialog(Context context) {
        super(context, R.style.dialog_default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_tip);

        iv_cancle = (ImageView) findViewById(R.id.iv_cancel);

        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // The width is 90% of the screen width, cut down to whole pixels; on a 1080-pixel-wide
        // screen it is 972.
        int with = (int) (dm.widthPixels * 0.9);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = with;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Writing the attributes back to the window is what applies the new width.
        window.setAttributes(lp);

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses the dialog and reports it as cancelled, so any cancel
                // listener also fires.
                cancel();
            }
        });
    }
}
