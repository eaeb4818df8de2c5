/*
 * A compound minus / number / plus control for a non-negative count. Plus adds one. Minus takes
 * one off only while the value is at least 1, so the count stops at 0. Text emptied by the user is
 * reset to "0". The minus button shows btn_wheel_sub while the count is above 0 and the image
 * loaded through ImageOpera at 0.
 */
package com.example.minemanager.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.minemanager.R;

public class AddSubView extends LinearLayout implements View.OnClickListener,TextWatcher{

	private ImageView subbtn;
	private EditText inputtext;
	private ImageView addbtn;
	private ImageOpera opera;
	/**
	 * This constructor skips initData, so the text and minus image start as the layout sets them
	 * and not at "0".
	 */
	public AddSubView(Context context) {
		super(context);
		initView( context);
	}
	
	public AddSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initData();
	}
	private void initView(Context context) {
		opera = ImageOpera.getInstance(context);
		View.inflate(context, R.layout.add_and_sub_linearlay, this);
		subbtn = (ImageView) findViewById(R.id.control_sub);
		inputtext = (EditText) findViewById(R.id.control_input);
		addbtn = (ImageView) findViewById(R.id.control_add);
		subbtn.setOnClickListener(this);
		addbtn.setOnClickListener(this);
		inputtext.addTextChangedListener(this);
	}
	private void initData() {
		opera.loadImage("drawable://2130837641", subbtn);
		inputtext.setText("0");
	}
	/**获取输入框中显示的文本*/ 
	public String getText(){
		return inputtext.getText().toString();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Worked: 3 becomes 2 and keeps the active icon, 1 becomes 0 and gets the zero-state icon,
		// and 0 changes nothing.
		case R.id.control_sub:
			//判断当前文本框中的数字是否大于1
			if (getIntValue(inputtext.getText().toString())>1) {
				inputtext.setText((getIntValue(inputtext.getText().toString())-1)+"");
				subbtn.setImageResource(R.drawable.btn_wheel_sub);
			}else if (getIntValue(inputtext.getText().toString())==1) {
				inputtext.setText((getIntValue(inputtext.getText().toString())-1)+"");
				opera.loadImage("drawable://2130837641", subbtn);
			}
			break;

		case R.id.control_add:
			// No upper bound is enforced; going from 0 to 1 also switches the minus icon to its
			// active image.
			inputtext.setText((getIntValue(inputtext.getText().toString())+1)+"");
			subbtn.setImageResource(R.drawable.btn_wheel_sub);
			break;
		}
	}
	
	/**
	 * Every reading of the text goes through Utils.isInteger, which returns the int used for the
	 * comparisons and arithmetic above.
	 */
	private int getIntValue(String value) {
		return Utils.isInteger(value);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {	
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		if(Utils.isEmpty(s.toString())){
			// Setting "0" fires this watcher again, but "0" is not empty, so the reset happens
			// only once.
			inputtext.setText("0");
			opera.loadImage("drawable://2130837641", subbtn);
		}
	}

}
