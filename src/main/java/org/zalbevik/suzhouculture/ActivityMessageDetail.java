/*
 * Shows one FriendMessage passed as the serializable "data" extra: its title and time go into text
 * views, and its content is rendered as HTML in a WebView. The views are registered with the base
 * detail class's textViews and webView so that refreshTextSize applies the chosen text size to
 * them.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.model.FriendMessage;

public class ActivityMessageDetail extends ActivityBaseDetail {

	private TextView titleText;
	private TextView timeText;
	private WebView contentView;
	private FriendMessage message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		initTitleBar();
		
		Intent arguments = getIntent();
		message = (FriendMessage) arguments.getSerializableExtra("data");
		titleText = (TextView) findViewById(R.id.txt_name);
		contentView = (WebView) findViewById(R.id.txt_info);
		timeText = (TextView) findViewById(R.id.txt_time);
		
		// Without a message the views stay empty, but the long-click listener and text-size setup
		// below still run.
		if (message != null) {
			titleText.setText(message.getTitle());
			contentView.getSettings().setDefaultTextEncodingName("UTF-8");
			// loadDataWithBaseURL takes the HTML as it is, so '%' and '#' in it stay text instead of
			// being read as URL escapes or the start of a fragment.
			contentView.loadDataWithBaseURL(null, message.getContent(), "text/html", "UTF-8", null);
			timeText.setText(message.getTime());
		}

		contentView.setOnLongClickListener(new MessageDetailLongClickListener(this));
		textViews.add(titleText);
		textViews.add(timeText);
		webView = contentView;
		refreshTextSize();
	}
	
	private void initTitleBar() {
		setTitle(R.string.prompt_my_message);
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
	}
}
