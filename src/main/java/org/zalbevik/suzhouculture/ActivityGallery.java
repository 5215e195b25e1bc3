/*
 * Shows the pictures of one content item in a swipeable full-screen pager and lets the user
 * favourite, share or save the picture on screen. onCreate reads the item id from the intent,
 * starts with an empty list that the activity and the adapter share, and sends two requests: one
 * for the picture detail and one for the favourite state. Each page is a PhotoView whose view id
 * equals its position, which lets the button handlers find the page on screen and render its
 * drawable to a bitmap. Tapping a photo shows or hides the title, description and button bars.
 * Scrolling updates the counter and description text.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.zalbevik.suzhouculture.model.PictureItem;
import org.zalbevik.suzhouculture.model.ItemContent;
import org.zalbevik.suzhouculture.widget.ShareHelper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityGallery extends ActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener,
		FavoriteStateCallback.Collectable {

	/**
	 * Builds one PhotoView per position. Each shows a placeholder first and then loads the picture
	 * URL through the image loader, with a GalleryImageListener bound to that view.
	 */
	public class PhotoPagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {

		LayoutInflater inflater;
		ArrayList<PictureItem> items;

		public PhotoPagerAdapter(ActivityGallery activityGallery, ArrayList<PictureItem> items) {
			inflater = activityGallery.getLayoutInflater();
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		public View createPage(ViewGroup container, int position) {
			PhotoView p = (PhotoView) inflater.inflate(R.layout.layout_item_gallery, container, false);
			// The id equals the position so onClick can find the page on screen with
			// pager.findViewById(pager.getCurrentItem()).
			p.setId(position);
			PictureItem item = items.get(position);
			p.setImageResource(R.drawable.icon_gallery_default);
			p.setOnPhotoTapListener(this);
			if (item != null && item.getImageUrl() != null) {
				apiClient.getImageLoader().loadImage(item.getImageUrl(), new GalleryImageListener(this, p));
			}
			((ViewPager) container).addView(p, 0);
			return p;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return createPage(container, position);
		}

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// Each tap flips the current state, showing hidden bars or hiding shown ones.
			if (controlsHidden) {
				setControlsHidden(false);
			} else {
				setControlsHidden(true);
			}
		}

	}

	/**
	 * This list instance is shared with the adapter, so the pager count and the handlers' isEmpty
	 * checks read the same data.
	 */
	ArrayList<PictureItem> items;
	ViewPager pager;
	PhotoPagerAdapter adapter;

	private ShareHelper shareHelper;
	private String shareTitle;
	private ImageView shareButton, collectButton, saveButton, hideButton;
	ItemContent content;
	int currentId;
	/**
	 * Mirrors the favourite state. setCollected updates it together with the button icon.
	 */
	boolean collected;
	private boolean controlsHidden;
	private TextView descriptionView;
	private ScrollView descriptionContainer;
	private View controllerContainer;
	private View titleBar;

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.btn_collect:
			// Nothing to collect, share or save until the gallery data has filled the list.
			if (items.isEmpty()) break;
			if (collected) {
				// The type value 7 is the same one passed to addFavorite and checkFavorite. All three
				// calls then refer to the same kind of entry.
				apiClient.deleteFavorite(String.valueOf(7), content.getId(), new FavoriteDeleteCallback(this));
			} else {
				PictureItem item = items.get(pager.getCurrentItem());
				// The favourite stores the content id together with the description and image URL
				// of the page on screen.
				apiClient.addFavorite(content.getId(), 7, item.getDescription(), item.getImageUrl(), new FavoriteAddCallback(this));
			}
			break;
		case R.id.btn_share:
			if (items.isEmpty()) break;
			int pos = pager.getCurrentItem();
			PhotoView currPage = (PhotoView) pager.findViewById(pos);
			// The bitmap is whatever the page shows now, which is the placeholder image if loading
			// has not finished.
			Bitmap bitmap = drawableToBitmap(currPage.getDrawable());
			shareHelper.share(items.get(pos).getDescription(), shareTitle, "http://download.example/p/webpage.down", new UMImage(this, bitmap));
			break;
		case R.id.btn_save:
			if (items.isEmpty()) break;
			int currIndex = pager.getCurrentItem();
			currPage = (PhotoView) pager.findViewById(currIndex);
			// The file name is the content id followed by the page index, so id 42 and index 3
			// give "423.png".
			saveBitmap(drawableToBitmap(currPage.getDrawable()), String.valueOf(content.getId()) + currIndex + ".png");
			break;
		case R.id.btn_hide:
			setControlsHidden(true);
			break;
		}
		
	}

	// true hides the title, description and controller bars; false shows them
	private void setControlsHidden(boolean hide) {
		if (hide) {
			controlsHidden = true;
			titleBar.setVisibility(View.GONE);
			descriptionContainer.setVisibility(View.GONE);
			controllerContainer.setVisibility(View.GONE);
		} else {
			controlsHidden = false;
			titleBar.setVisibility(View.VISIBLE);
			descriptionContainer.setVisibility(View.VISIBLE);
			controllerContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs a drawable with a positive intrinsic width and height, because createBitmap rejects
	 * zero or negative sizes. Opaque drawables use RGB_565, which has no alpha and takes 2 bytes
	 * per pixel; all others use ARGB_8888 so transparency is kept.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		// The id defaults to 0 when the extra is missing; both requests below use it.
		final int newsId = getIntent().getIntExtra("id", 0);
		currentId = getIntent().getIntExtra("current_id", 0);
		initTitleBar();
		
		shareTitle = getIntent().getStringExtra("title");
		controllerContainer = findViewById(R.id.controller_container);
		descriptionContainer = (ScrollView) findViewById(R.id.description_container);
		descriptionView = (TextView) findViewById(R.id.txt_description);
		items = new ArrayList<PictureItem>(0);
		adapter = new PhotoPagerAdapter(this, items);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setOnPageChangeListener(this);
		pager.setAdapter(adapter);
		
		shareButton = (ImageView) findViewById(R.id.btn_share);
		collectButton = (ImageView) findViewById(R.id.btn_collect);
		saveButton = (ImageView) findViewById(R.id.btn_save);
		hideButton = (ImageView) findViewById(R.id.btn_hide);
		shareButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		hideButton.setOnClickListener(this);
		
		shareHelper = new ShareHelper(this, 2);
		// The two requests run without any set order, and their results come back through their
		// callbacks.
		apiClient.getTidbitDetail(newsId, new GalleryDataCallback(this));
		apiClient.checkFavorite(7, newsId, new FavoriteStateCallback(this));
    }

	private void initTitleBar() {
		setTitleWithFinish("活动花絮");

		ImageView actionBtn = (ImageView) findViewById(R.id.btn_action);
		actionBtn.setVisibility(View.GONE);
		titleBar = findViewById(R.id.title);
	}
    
	final void updateCollectIcon() {
		if (collected) {
			collectButton.setImageResource(R.drawable.bg_gallery_collected_btn);
		} else {
			collectButton.setImageResource(R.drawable.bg_gallery_collect_btn);
		}
	}

	@Override
	public void setCollected(boolean collected) {
		this.collected = collected;
		updateCollectIcon();
	}
    
	/**
	 * Creates the storage folder if it is missing and deletes any file with the same name, then
	 * writes a PNG. PNG is lossless, so the quality value 90 is ignored. A toast reports success
	 * or failure, and the File is returned either way.
	 */
	public File saveBitmap(Bitmap bitmap, String name) {
		File folder = apiClient.getStorageDir();
		if (!folder.exists()) folder.mkdirs();
		File resultFile = new File(apiClient.getStorageDir(), name);
		if (resultFile.exists()) resultFile.delete();
		// try-with-resources also closes the stream if compress or flush throws.
		try (FileOutputStream fos = new FileOutputStream(resultFile)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
			showToast("图片保存至" + resultFile.getAbsolutePath());
		} catch (FileNotFoundException e) {
			showToast("保存失败！");
			e.printStackTrace();
		} catch (IOException e) {
			showToast("保存失败！");
			e.printStackTrace();
		}
		return resultFile;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (adapter.items != null && adapter.items.size() > 0) {
			// During a drag, position is the page on the left. On page index 2 of 5 the text reads
			// "3/5 " followed by that picture's description, and the description box scrolls back
			// to the top.
			descriptionView.setText((position + 1) + "/" + adapter.getCount() + " " + adapter.items.get(position).getDescription());
			descriptionContainer.scrollTo(0, 0);
		}
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share helper, which started the share flow.
		if (shareHelper != null) shareHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
