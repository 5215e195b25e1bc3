/*
 * Fills the show detail screen from the CultureItem passed in the intent and keeps it in data for
 * the click handler. Each text view goes through showText, which also adds it to textViews so
 * refreshTextSize can set its size. A click on the cover opens the video URL in an outside player.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.duowan.mobile.netroid.toolbox.ImageLoader;

import org.zalbevik.suzhouculture.model.CultureItem;

/**
 * A show from the list ("data"): its author, date, title and text, its cover that plays the video,
 * and its other pictures.
 */
public class ActivityShowDetail extends ActivityBaseDetail implements View.OnClickListener {

    CultureItem data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);
        // The "data" extra is required: without it the next line fails.
        data = (CultureItem) getIntent().getSerializableExtra("data");
        setTitleWithFinish(data.getCateName());
        ImageLoader loader = apiClient.getImageLoader();
        NetworkImageView avatar = (NetworkImageView) findViewById(R.id.img_avatar);
        avatar.setDefaultImageResId(R.drawable.icon_avatar_default);
        avatar.loadImage(data.getUserHeadPic(), true, loader);
        showText(R.id.txt_nickname, data.getUserNick());
        showText(R.id.txt_date, data.getDate());
        showText(R.id.txt_name, data.getTitle());
        showText(R.id.txt_info, data.getInfo());
        // Comes after the four showText calls, so those views are already in textViews.
        refreshTextSize();
        NetworkImageView cover = (NetworkImageView) findViewById(R.id.img_video);
        cover.setImageUrl(data.getLogo(), loader);
        cover.setOnClickListener(this);
        // the pictures after the first (the cover), in the order they were added
        String[] urls = {data.getPicture2(), data.getPicture3(), data.getPicture4()};
        int[] ids = {R.id.image2, R.id.image3, R.id.image4};
        for (int i = 0; i < ids.length; i++) {
            NetworkImageView image = (NetworkImageView) findViewById(ids[i]);
            image.setImageUrl(urls[i], loader);
            // A null URL hides its image but keeps its space, so the later pictures stay in their
            // slots.
            image.setVisibility(urls[i] == null ? View.INVISIBLE : View.VISIBLE);
        }
        // Only the second picture decides the row: with picture2 null and picture3 set, the whole
        // container is gone.
        findViewById(R.id.img_container).setVisibility(urls[0] == null ? View.GONE : View.VISIBLE);
    }

    private void showText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        textViews.add(view);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The video/mp4 type lets the system offer an app that plays video.
        intent.setDataAndType(Uri.parse(data.getVideoUrl()), "video/mp4");
        startActivity(intent);
    }
}
