/*
 * Records camera video with microphone audio to an MPEG-4 file on external storage, and previews
 * it in a SurfaceView. onCreate builds a single MediaRecorder, and one listener shares it between
 * both buttons. The record button reconfigures the recorder from scratch on each press, and the
 * stop button ends a running capture. The recording flag links those two clicks, and onDestroy
 * releases the recorder when the screen goes away.
 */
package org.zalbevik.suzhouculture;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.File;

/**
 * 录像
 */
public class ActivityVideoRecorder extends ActivityBase {
	private static final String TAG = "ActivityVideoRecorder";
	private MediaRecorder recorder = null;
	private SurfaceView surfaceView = null;
	private boolean recording = false;
    /**
     * Caps each clip at 20000 ms, which is 20 seconds.
     */
    private final int maxDurationMs = 20000;
    /**
     * 500000 bytes is about 488 KiB. The recorder stops at whichever of this and the duration
     * limit is reached first.
     */
    private final long maxFileSizeBytes = 500000;
    private final int frameRate = 12;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_recorder);
		recorder = new MediaRecorder();
		// 获得视图组件
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		//设置视图surfaceView和的缓存类型
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Matches the 1280x720 video size set on the recorder before each recording.
		surfaceView.getHolder().setFixedSize(1280, 720);
		//录制按钮
		RecordClickListener listener = new RecordClickListener();
		Button btnStop = (Button) findViewById(R.id.stop);
		Button btnRecord = (Button) findViewById(R.id.record);
		btnStop.setOnClickListener(listener);
		btnRecord.setOnClickListener(listener);
	}

	@Override
	protected void onDestroy() {
		// Once released, the recorder cannot be used again, so this must run only when the
		// activity is finished with it.
		recorder.release();
		super.onDestroy();
	}

	// 按钮监听类
	private final class RecordClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// This check runs before the button is identified, so without mounted storage even the
			// stop button only shows the warning.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showToast(getString(R.string.tips_record_sd_error));
				return;
			}
			try {
				switch (v.getId()) {
				// 录制类
				case R.id.record:
					// reset returns the recorder to its initial state so the setters below can run
					// again. MediaRecorder needs this order: sources, then output format, then
					// limits, size, rate and encoders, then output file and preview, and only then
					// prepare and start.
					recorder.reset();
					//指定输入源为相机
					recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
					//指定输入源为麦克风
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					//指定录制视频输出的格式
					recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					//指定录制的时长单位为毫秒
					recorder.setMaxDuration(maxDurationMs);
					//指定录制的最大文件大小
					recorder.setMaxFileSize(maxFileSizeBytes);
					//指定宽和高
					recorder.setVideoSize(1280, 720);
					//指定帧数
					recorder.setVideoFrameRate(frameRate);
					//指定视频编码器
					recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H263);
					//指定音频编码器
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

					// The name is the current time in milliseconds plus .mp4, placed in the root
					// of external storage, so each recording gets a new file.
					File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()
							+ ".mp4");
					recorder.setOutputFile(file.getAbsolutePath());
					//指定视频预览的Surface
					recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
					//准备好MediaRecorder
					recorder.prepare();
					recorder.start(); 
					recording = true; 
					break;
				case R.id.stop:
					// stop throws IllegalStateException unless the recorder was started, so the
					// flag keeps a stop press with no recording from reaching it.
					if (recording) {
						recorder.stop();
						recording = false;
					}
					break;
				}
			} catch (Exception e) {
				// Any failure in configuring, preparing, starting or stopping lands here and is
				// reported as a toast plus a log line.
				showToast(getString(R.string.tips_record_error));
				Log.e(TAG, e.toString());
			}
		}
	}
}
