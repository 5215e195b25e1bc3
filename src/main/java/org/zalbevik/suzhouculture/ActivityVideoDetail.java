/*
 * Shows one video or art item and lets the user share it or toggle it as a favorite. The item
 * comes either as a serialized VideoInfo in "data" or is fetched by "id", where "kind_id" 2
 * selects the video endpoint and 3 the art endpoint. On both paths the favorite state is checked
 * with the server, and kindId goes with every favorite call. On the fetch path, bindVideo fills
 * the views once the detail arrives. collected and updateCollectButton are package-visible, so
 * other classes in the package can set the icon state.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.umeng.socialize.media.UMImage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.model.VideoInfo;
import org.zalbevik.suzhouculture.widget.ShareHelper;

public class ActivityVideoDetail extends ActivityBaseDetail implements View.OnClickListener {
    VideoInfo videoInfo;

    private TextView nameText;
    private TextView infoText;
    private TextView fromText;
    private TextView timeText;
    private TextView dateText;

    private NetworkImageView logoView;

    private ImageView collectButton;
    boolean collected;
    private ShareHelper shareDialog;
    
    /**
     * This is 0 when the extra is absent. In that case, with no "data" extra, no detail request is
     * made and favorite calls carry kind 0.
     */
    private int kindId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        initActions();

        Intent intent = getIntent();
        this.videoInfo = (VideoInfo) intent.getSerializableExtra("data");
        int videoId = intent.getIntExtra("id", 0);
        kindId = intent.getIntExtra("kind_id", 0);

        nameText = (TextView) findViewById(R.id.txt_name);
        infoText = (TextView) findViewById(R.id.txt_info);
        fromText = (TextView) findViewById(R.id.txt_from);
        timeText = (TextView) findViewById(R.id.txt_time);
        dateText = (TextView) findViewById(R.id.txt_date);

        logoView = (NetworkImageView) findViewById(R.id.logo);

        // These views go into the inherited textViews list before refreshTextSize runs.
        textViews.add(nameText);
        textViews.add(infoText);
        textViews.add(fromText);
        textViews.add(timeText);
        textViews.add(dateText);

        TextView infoTitleText = (TextView) findViewById(R.id.txt_info_title);
        textViews.add(infoTitleText);

        refreshTextSize();

        VideoDetailCallback videoDetailCallback = null;
        if (this.videoInfo != null) {
            this.loadCollectState(this.videoInfo.getId());
        } else {
            videoDetailCallback = new VideoDetailCallback();
            // The loading state shown here is cleared by VideoDetailCallback on success or on
            // error.
            this.showLoading(true, true);
            if(kindId==2){
            	this.apiClient.fetchVideoDetail(videoId,
                        videoDetailCallback);
            } else if(kindId==3){
            	this.apiClient.fetchArtDetail(videoId,
                        videoDetailCallback);
            }

            // The favorite check uses the requested id at once, without waiting for the detail
            // response.
            this.loadCollectState(videoId);
        }

        shareDialog = new ShareHelper(this, 3);
    }

    private void loadCollectState(int videoId) {
    	this.apiClient.checkFavorite(kindId, videoId,
                new VideoCollectStatusListener(this));
    }

    /**
     * This is an inner class, so it writes the activity's videoInfo directly. If the result holds
     * no data, bindVideo does nothing, and the explicit showLoading(false) still hides the loading
     * state.
     */
    private class VideoDetailCallback extends Listener<ApiResult> {

        @Override
        public void onSuccess(ApiResult result) {
            videoInfo = result.getData(VideoInfo.class);
            bindVideo();
            showLoading(false, true);
        }

        @Override
        public void onError(NetroidError error) {
            super.onError(error);

            // videoInfo stays null after an error, so the views stay empty and share and collect
            // taps keep being ignored.
            showLoading(false, true);
        }

    }

    /**
     * Syncs the collect icon with the collected flag.
     */
    final void updateCollectButton() {
        if (collected) {
            collectButton.setImageResource(R.drawable.bg_collected_btn);
        } else {
            collectButton.setImageResource(R.drawable.bg_collect_btn);
        }
    }

    final void bindVideo() {
        if (videoInfo != null) {
            // getUpdateTime is treated as seconds and multiplied by 1000L, which keeps the product
            // in long. Example: 86400 becomes 86,400,000 ms, formatted as 1970-01-02 in a UTC time
            // zone; the default zone is used.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            nameText.setText(videoInfo.getTitle());
            infoText.setText(videoInfo.getInfo());
            fromText.setText(getString(R.string.prompt_video_from) + videoInfo.getSource());
            dateText.setText(getString(R.string.prompt_video_date) + format.format(new Date(videoInfo.getUpdateTime() * 1000L)));
            timeText.setText(getString(R.string.prompt_video_time) + videoInfo.getDuration());
            logoView.setImageUrl(videoInfo.getImageUrl(),
                    this.apiClient.getImageLoader());
            // The logo becomes clickable only once data has been bound.
            logoView.setOnClickListener(new VideoLogoClickListener(this));
            this.showLoading(false, true);
        }
    }

    private void initActions() {
        setTitleWithFinish("");

        ImageView shareButton = (ImageView) findViewById(R.id.btn_action);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.bg_share_btn);
        shareButton.setOnClickListener(this);

        collectButton = (ImageView) findViewById(R.id.btn_action2);
        collectButton.setVisibility(View.VISIBLE);
        // Starts with the uncollected icon until the favorite check reports otherwise.
        collectButton.setImageResource(R.drawable.bg_collect_btn);
        collectButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Nothing to share or collect until the video has been loaded.
        if (videoInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_action:
                // Shares the info as text with the title, a link that is the same for every item,
                // and the item's image.
                shareDialog.share(this.videoInfo.getInfo(), this.videoInfo.getTitle(),"http://share.example/p/webpage.down",new UMImage(this, this.videoInfo.getImageUrl()));
                break;
            case R.id.btn_action2:
                if (this.collected) {
                	// deleteFavorite takes the kind as a String, while addFavorite takes it as an
                	// int.
                	this.apiClient.deleteFavorite(kindId+"", this.videoInfo.getId(),
                            new VideoUncollectCallback(this));
                } else {
                	this.apiClient.addFavorite(this.videoInfo.getId(),kindId,
                            this.videoInfo.getTitle(), this.videoInfo.getInfo(),
                            new VideoCollectListener(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only requests under the "request_video_detail" tag are cancelled here.
        this.apiClient.cancelRequests("request_video_detail");
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Activity results are forwarded to the share helper once it exists.
		super.onActivityResult(requestCode, resultCode, data);
		if(shareDialog!=null){
			shareDialog.handleActivityResult(requestCode, resultCode, data);
		}
	}
}
