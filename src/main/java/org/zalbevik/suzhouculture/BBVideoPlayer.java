/*
 * Plays the video named by the url intent extra. Local paths go straight to the VideoView. Network
 * URLs show a progress dialog and hand loading to RemoteLoadTask on a background thread. The
 * fields are package-private, and every helper (the three listeners, the dialog runnables and the
 * load task) is built with this activity, so they all share state such as positions, byte counts
 * and the loading and stalled flags. Dialog changes are queued on progressHandler rather than made
 * directly.
 */
package org.zalbevik.suzhouculture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.URLUtil;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class BBVideoPlayer extends Activity {
	
	VideoView videoView;
	TextView cacheText;
	String remoteUrl;
	String cachePath;
	ProgressDialog progressDialog = null;
	boolean loading = false;
	boolean stalled = false;
	int nextState = STATE_IDLE;
	int lastPosition = 0;
	long downloadedBytes = 0;
	long totalBytes = 0;
	// playback errors so far: each one widens the block RemoteLoadTask waits for before an update
	int errorCount = 0;
	
	final Handler progressHandler = new CacheProgressHandler(this);
	
	/**
	 * 256 * 1024 = 262144 bytes.
	 */
	static final int DOWNLOAD_BUFFER_SIZE = 1024 * 256;

	/**
	 * 500 * 1024 = 512000 bytes.
	 */
	static final int MAX_BUFFER_BYTES = 1024 * 500;
	// 闲置
	private static final int STATE_IDLE			= 0;
	//加载中
	private static final int STATE_LOADING		= 1;
	//正在播放
	private static final int STATE_PLAYING		= 2;
	//完成播放
	private static final int STATE_DONE			= 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbvideoplayer);
        initViews();
    	readIntentAndSetup();
    	// With no url, readIntentAndSetup has already called finish. Returning here keeps playback
    	// from starting on a null path.
    	if (remoteUrl == null) return;
    	startPlayback();
    }
    
    private void initViews() {
    	videoView = (VideoView)findViewById(R.id.bbvideoview);
    	cacheText = (TextView)findViewById(R.id.tvcache);
    }
    
    private void readIntentAndSetup() {
    	Intent it = getIntent();
    	// getStringExtra gives null when the extra is absent, which is what the null check below
    	// relies on.
    	remoteUrl = it.getStringExtra("url");
    	System.out.println("remoteUrl: " + remoteUrl);
    	if (remoteUrl == null) {
    		// 回到上一页
    		finish();
    		return;
    	}
    	// This is null when the caller passes no cache extra.
    	cachePath = it.getStringExtra("cache");
    	MediaController mediaCtrl = new MediaController(this);
    	videoView.setMediaController(mediaCtrl);
    	videoView.setOnPreparedListener(new VideoPreparedListener(this));
    	videoView.setOnCompletionListener(new VideoCompletionListener(this));
    	videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    final void showProgress() {
    	progressHandler.post(new CacheProgressDialogShower(this));
    }

    final void hideProgress() {
    	progressHandler.post(new CacheProgressDialogDismisser(this));
    }

    private void startPlayback() {
    	// 本地文件，直接播放
    	if (!URLUtil.isNetworkUrl(remoteUrl)) {
    		videoView.setVideoPath(remoteUrl);
    		videoView.start();
    	} else {
    		showProgress();
    		RemoteLoadTask runner = new RemoteLoadTask(this);
    	    // The load runs on its own Thread so the UI thread is not blocked while the data
    	    // arrives.
    	    new Thread(runner).start();
    	}
    }
}
