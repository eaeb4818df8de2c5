/*
 * Records voice while the button is held down. A touch down starts a MediaRecorder writing an AMR
 * file and shows a dialog whose five bars follow the volume. A touch up stops it and passes the
 * file path and whole seconds to the listener. A cancel, or the view leaving the window, stops it
 * and deletes the file. recorder doubles as the recording flag: stopRecord returns -1 when it is
 * null, so finish and cancel do nothing when no recording is running.
 */
package com.example.minemanager.utils;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.minemanager.R;

import java.io.File;

/**
 * 按住说话：按下开始录音并显示录音框，松开把录音文件和秒数交给监听；不到 1 秒的录音不发
 */
public class RecordButton extends Button {
	private static final int[] MICS = { R.id.mic_1, R.id.mic_2, R.id.mic_3, R.id.mic_4, R.id.mic_5 };
	private OnFinishedRecordListener listener;
	private MediaRecorder recorder;
	private Dialog recordDialog;
	private String path;
	private long startTime;
	private Handler handler = new Handler();
	/** 录音时每 200 毫秒按音量显示音量条 */
	private Runnable volumeTask = new Runnable() {
		public void run() {
			// getMaxAmplitude gives the peak since the last call, up to 32767, so level runs from
			// 0 to 4. For example, 20000 * 5 / 32768 gives 3, which shows the first four bars.
			int level = recorder.getMaxAmplitude() * MICS.length / 32768;
			for (int i = 0; i < MICS.length; i++) {
				recordDialog.findViewById(MICS[i]).setVisibility(i <= level ? View.VISIBLE : View.INVISIBLE);
			}
			handler.postDelayed(this, 200);
		}
	};

	public interface OnFinishedRecordListener {
		void onFinishedRecord(String audioPath, int time);
	}

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_UP:
			finishRecord();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelRecord();
			break;
		default:
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture, including the up and
		// cancel events.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// 录音时离开界面，录音作废
		cancelRecord();
		super.onDetachedFromWindow();
	}

	private void cancelRecord() {
		if (stopRecord() >= 0) {
			// The file is deleted for any duration, 0 seconds included.
			new File(path).delete();
		}
	}

	private void startRecord() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/minemanager");
		dir.mkdirs();
		// Files go in the minemanager folder of external storage, named by the start time to the
		// second.
		path = dir + "/" + DateUtils.getCurrentDate("yyyyMMddHHmmss") + ".amr";
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
			return;
		}
		// The timer and the dialog start only after start succeeds, so stopRecord never dismisses
		// a dialog that was not shown.
		startTime = SystemClock.elapsedRealtime();
		setText("松开 结束");
		recordDialog = new Dialog(getContext(), R.style.dialog_default);
		recordDialog.setContentView(R.layout.dialog_record);
		recordDialog.show();
		handler.post(volumeTask);
	}

	/** 停止录音，返回录了几秒；没在录音时返回 -1 */
	private int stopRecord() {
		if (recorder == null) {
			return -1;
		}
		handler.removeCallbacks(volumeTask);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// 刚开始就停止时没有录到数据
		}
		recorder.release();
		recorder = null;
		recordDialog.dismiss();
		setText("按住说话");
		// Integer division truncates, so 1.9 seconds counts as 1 and 0.8 seconds as 0.
		return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
	}

	private void finishRecord() {
		int seconds = stopRecord();
		if (seconds < 0) {
			return;
		}
		if (seconds < 1) {
			new File(path).delete();
			Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
			return;
		}
		listener.onFinishedRecord(path, seconds);
	}
}
