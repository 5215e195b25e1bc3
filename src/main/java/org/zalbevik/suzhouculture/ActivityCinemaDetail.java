/*
 * Shows one cinema and the movies listed for it, in a pull-to-refresh list. onCreate reads the
 * "id" extra, finds the header views, attaches a MovieAdapter to the list and shows the loading
 * indicator. It then calls refresh, which requests the cinema detail with a new
 * CinemaDetailCallback built with this activity. The header views, cinema and movieAdapter are
 * package-visible fields, and the callback is given this activity. Pulling down repeats the same
 * request; pulling up does nothing.
 */
package org.zalbevik.suzhouculture;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.zalbevik.suzhouculture.adapter.ItemListAdapter;
import org.zalbevik.suzhouculture.model.Cinema;
import org.zalbevik.suzhouculture.model.Movie;
import org.zalbevik.suzhouculture.widget.PullRefreshListHolder;

public class ActivityCinemaDetail extends ActivityBase implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Fills layout_item_movie rows from Movie items. Each row also gets a grid of scene labels,
	 * four to a line.
	 */
	class MovieAdapter extends ItemListAdapter<Movie>{
		private Context context;
		
		public MovieAdapter(Context context){
			this.context = context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if(convertView == null){
				// Inflating with the parent but without attaching gives the row the parent's
				// layout params. The list attaches the view itself.
				v = getLayoutInflater().inflate(R.layout.layout_item_movie, parent, false);
			}else{
				v = convertView;
			}
			Movie m = getItem(position);
			TextView view = (TextView)v.findViewById(R.id.txt_movie_name);
			view.setText(m.getName());
			view = (TextView)v.findViewById(R.id.txt_movie_time);
			view.setText("时长：" + m.getDuration() + "分钟");
			view = (TextView)v.findViewById(R.id.txt_movie_date);
			view.setText("上映时间：" + m.getOpenDate());
			view = (TextView)v.findViewById(R.id.txt_movie_type);
			view.setText("类型：" + m.getType());
			view = (TextView)v.findViewById(R.id.txt_movie_director);
			view.setText("导演：" + m.getDirector());
			view = (TextView)v.findViewById(R.id.txt_movie_actor);
			view.setText("主演：" + m.getActors());
			final LinearLayout layout = (LinearLayout)v.findViewById(R.id.txt_movie_scene);
			// A recycled row still holds the scene lines of its previous movie, so they are
			// cleared first.
			layout.removeAllViews();
			String[] scenes = m.getScenes();
			int i = 0;
			if(scenes != null && scenes.length > 0){
				// four scenes per line
				int lineCount = scenes.length / 4;
				if(scenes.length % 4 > 0){
					lineCount += 1;
				}
				for(int k = 0; k < lineCount; k++){
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					LinearLayout line = new LinearLayout(context);
					line.setLayoutParams(layoutParams);
					// Every line gets exactly four cells of weight 0.25, so the columns line up.
					// With 9 scenes, the last line holds scene index 8 and then three cells with
					// no text and no background.
					for(int j = 0; j < 4; j++){
						TextView tv = new TextView(context);
						tv.setTextColor(getResources().getColor(R.color.white));
						tv.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.25f);
						// The margins are raw pixels, not density-scaled units.
						linearLayoutParams.setMargins(10, 10, 10, 10);
						tv.setLayoutParams(linearLayoutParams);
						line.addView(tv);
						if(i < scenes.length){
							tv.setText(scenes[i]);
							tv.setBackgroundColor(getResources().getColor(R.color.main_color));
						}
						i++;
					}
					layout.addView(line);
				}
			}			
			return v;
		}
	}
	
	TextView nameView;
	TextView locationView;
	TextView telephoneView;
	TextView timeView;
	NetworkImageView logoView;
	
	PullRefreshListHolder pullRefresh;
	MovieAdapter movieAdapter ;
	
	Cinema cinema;
	
	private int cinemaId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cinima_detail);
		initTitleBar();		
		// A missing "id" extra gives 0, which refresh still sends.
		cinemaId = getIntent().getIntExtra("id", 0);
		nameView = (TextView)findViewById(R.id.txt_name);
		locationView = (TextView)findViewById(R.id.txt_location);
		telephoneView = (TextView)findViewById(R.id.txt_telephone);
		timeView = (TextView)findViewById(R.id.txt_time);
		logoView = (NetworkImageView)findViewById(R.id.logo);
		View view = findViewById(R.id.layout_pull_fresh_list);
		pullRefresh = new PullRefreshListHolder(view, this);
		movieAdapter = new MovieAdapter(this);
		pullRefresh.getRefreshLayout().setAdapter(movieAdapter);
		// Only pulling from the start is enabled. A pull calls onPullDownToRefresh(), which reloads the whole cinema
		// detail.
		pullRefresh.getRefreshLayout().setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		// A null listener means tapping a movie row does nothing.
		pullRefresh.getRefreshLayout().setOnItemClickListener(null);
		showLoading(true, true);
		refresh();
	}
	
	private void initTitleBar(){
		setTitleWithFinish("");
		ImageView btn = (ImageView)findViewById(R.id.btn_action);
		btn.setVisibility(View.GONE);
	}
	
	@Override
	protected void refresh(){
		// Each refresh, whether first load or pull-down, creates a new callback for the request.
		apiClient.getCinemaDetail(cinemaId, new CinemaDetailCallback(this));
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
