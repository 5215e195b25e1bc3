/*
 * Lets the user post to the category passed in the "kind" extra: text content, tags, pictures that
 * are cropped and uploaded, and a recorded video with its thumbnail and duration. The tag list for
 * the type picked in the TabStrip loads from the API and is laid out as a four-column grid of
 * labels. onActivityResult drives the media flow: pick or capture goes to crop, then upload; a
 * captured video is looked up in the media store and handed to a conversion thread, whose progress
 * reaches the UI through the handler. Submit checks content, at least one picture and a video URL.
 * Leaving deletes the temp file of every media item.
 */
package org.zalbevik.suzhouculture;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.melvelin.vide.VideoConverterListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.zalbevik.suzhouculture.data.ApiResult;
import org.zalbevik.suzhouculture.data.DatabaseManager;
import org.zalbevik.suzhouculture.model.CategoryItem;
import org.zalbevik.suzhouculture.util.InputValidator;
import org.zalbevik.suzhouculture.widget.ErrorLayout;
import org.zalbevik.suzhouculture.widget.HeadPickerDialog;
import org.zalbevik.suzhouculture.widget.TabStrip;

public class ActivityDeliver extends ActivityBase implements View.OnClickListener, InputWatcher.InputErrorListener,
			TabStrip.TabClickListener {

	/**
	 * Request codes that tell onActivityResult which step returned: camera photo, gallery pick,
	 * crop, or video capture.
	 */
	static final int REQUEST_CAPTURE_PHOTO = 0;
	static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CROP_IMAGE = 2;
	private static final int REQUEST_CAPTURE_VIDEO = 3;

	private static final int MODE_SINGLE_PICK = 1;
	private static final int MODE_MULTI_PICK = 2;
    private static final int MODE_TAG_PICK = 3;
    private static final int THUMB_WIDTH = 320;
	private static final int THUMB_HEIGHT = 180;

    private static final int STATE_IDLE = 1;
    private static final int STATE_UPLOADING = 2;

	/**
	 * Fixed cache file names: each new capture or crop overwrites the previous file of the same
	 * kind.
	 */
	private static final String CAMERA_AVATAR_FILE_NAME = "/avatar_camara_cache.png";
    private static final String CORP_AVATAR_FILE_NAME = "/avatar_corp_cache.png";
    private static final String VIDEO_CACHE_FILE_NAME = "/video_cache.mp4";

	EditText contentEdit;
	/**
	 * Category the post belongs to; it must be present in the intent, since setupTitleBar reads
	 * its name straight away.
	 */
	private CategoryItem selectedKind;
	ProgressDialog progressDialog;
	private AsyncHttpClient uploader;
	private TextView submitText;
	/**
	 * Row of thumbnails for pictures added by addPicture.
	 */
	LinearLayout picContainer;
	LinearLayout videoContainer;
	String imagePath;
    /**
     * Path of the video cache file the conversion writes to; tapping the thumbnail plays this path
     * as video/mp4 once it is set.
     */
    String videoPath;
    /**
     * URL of the uploaded video; submit is refused while it is blank.
     */
    String videoUrl;
	private ImageView videoThumb;
	private TextView durationText;
	private TagListCallback tagListCallback;
    private ErrorLayout errorLayout;
    ImageView deleteButton;
    private LinearLayout picButton;
    /**
     * Tag list type, 1 at start and replaced by onTabClicked; it picks which tags load and is sent
     * with the post.
     */
    private int listType = 1;
    private int pendingState;

    /**
     * Uploaded picture entries; submit sends at most the first four, one per slot.
     */
    ArrayList<String> pictures = new ArrayList<String>();
    /**
     * Toggled by the tag button to show or hide the keyboard; tapping the content field sets it so
     * the next tap hides the keyboard.
     */
    private boolean tagMode = false;

    /**
     * Media added to the post; each path is deleted as a temp file when the user leaves.
     */
    ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();

    /**
     * When true, the picture button only shows a toast, which limits a post to four pictures.
     */
    boolean picLimitReached = false;

    private final String logTag = "Kim Rowe";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver);
		selectedKind = (CategoryItem)getIntent().getSerializableExtra("kind");
		setupTitleBar();
        contentEdit = (EditText) findViewById(R.id.edt_content);
		InputWatcher watcher = new InputWatcher(contentEdit.getId());
		watcher.setListener(this);
        contentEdit.addTextChangedListener(watcher);
        contentEdit.setOnClickListener(this);
		this.findViewById(R.id.btn_tag).setOnClickListener(this);
        picButton = (LinearLayout) findViewById(R.id.btn_pic);
        picButton.setOnClickListener(this);
		this.findViewById(R.id.btn_video).setOnClickListener(this);
		picContainer = (LinearLayout) findViewById(R.id.pic_container);
		videoContainer = (LinearLayout) findViewById(R.id.video_container);
		videoThumb = (ImageView) findViewById(R.id.img_thumb);
		videoThumb.setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
		durationText = (TextView) findViewById(R.id.txt_time);
        errorLayout = (ErrorLayout) findViewById(R.id.error_container);

        ArrayList<CategoryItem> kinds = DatabaseManager.getInstance(this).loadWxKinds();
        // The tab strip is filled only when the database returns a list; otherwise it stays empty
        // and listType keeps its default.
        if (kinds != null) {
            TabStrip tabStrip = (TabStrip) findViewById(R.id.tab_strip);
            tabStrip.setData(kinds);
            tabStrip.setOnTabClickedListener(this);
        }
        uploader = new AsyncHttpClient();
        // One callback is reused for every tag load, from here and from onTabClicked.
        tagListCallback = new TagListCallback();
		apiClient.loadTags(listType, tagListCallback);

        progressDialog = new ProgressDialog(this);
		// Horizontal bar from 0 to 100 for percent progress; it can be dismissed with back but not
		// by touching outside.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle(R.string.prompt_uploading_title);
		progressDialog.setMax(100);
		progressDialog.setProgress(0);
        progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showTags(ArrayList<CategoryItem> tags) {
		LinearLayout tagContainer = (LinearLayout) this.findViewById(R.id.tag_container);
		tagContainer.removeAllViews();
		// Rows are rounded up: 6 tags give 6 / 4 = 1 row plus 1 for the remainder, so 2 rows and 8
		// cells.
		if (tags != null  && tags.size() > 0) {
			int rows = tags.size() / 4;
			if (tags.size() % 4 > 0)  rows ++;
			LinearLayout layout;
			int k = 0;
			for (int i=0; i<rows; i++) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				layout = new LinearLayout(this);
				layout.setLayoutParams(params);

				// Every row always gets four cells, each with weight 0.25, so a short last row
				// keeps the same column widths; cells past the last tag stay empty and get no
				// listener.
				for (int j=0; j<4; j++) {
					TextView textView = new TextView(this);
					textView.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.25f);
					textParams.setMargins(10, 10, 10, 10);
					textView.setLayoutParams(textParams);

					layout.addView(textView);
					// k runs across all rows, so the cell at row i, column j shows tag 4 * i + j
					// if there is one.
					if (k < tags.size()) {
                        textView.setText(tags.get(k).getName());
                        textView.setTextSize(16);
                        textView.isClickable();
						textView.setGravity(Gravity.CENTER);
                        textView.setOnClickListener(new DeliverTagClickListener(this));
                        textView.setBackgroundResource(R.drawable.bg_label);
                    }
					k++;
				}

				tagContainer.addView(layout);
			}
		}
	}

	private void setupTitleBar() {
		// The screen title is the category name, with this activity handling the back button.
		setTitleAndBackListener(selectedKind.getName(), this);
		((ImageView) findViewById(R.id.btn_action)).setVisibility(View.GONE);
		submitText = (TextView) this.findViewById(R.id.txt_action);
		// The title bar text action becomes the submit button.
		submitText.setText("发表");
		submitText.setVisibility(View.VISIBLE);
		submitText.setOnClickListener(this);
	}

	@Override
	public void onTabClicked(int listType) {
        // Stores the chosen type so the post is sent with the same type the tags came from.
        this.listType = listType;
        apiClient.loadTags(listType, tagListCallback);
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_action) {
            String content = contentEdit.getText().toString();
            // Checks run in order and stop at the first failure, each pointing the error banner at
            // the view it concerns so editing that view hides the banner again.
            if (InputValidator.isBlank(content)) {
                showError("请输入有效的内容或选择快速标签，谢谢！", contentEdit.getId());
                return;
            }

            if (pictures.size() < 1) {
                showError("请选择至少一张图片！", picButton.getId());
                return;
            } else if (InputValidator.isBlank(videoUrl)) {
                showError("请上传视频！", R.id.btn_video);
                return;
            }

            // Post time is taken from the device clock in minutes, e.g. "2024-03-05 14:07" style.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sdf.format(new Date());
            int count = pictures.size();
            // Pictures are passed in four fixed slots; with 2 pictures the last two slots are
            // null. The duration sent is the mm:ss string stored in durationText's tag when the
            // video was recorded.
            apiClient.submitWxCulture(selectedKind.getId(), listType, content, date,
                    count >= 1 ? pictures.get(0) : null,
                    count >= 2 ? pictures.get(1) : null,
                    count >= 3 ? pictures.get(2) : null,
                    count >= 4 ? pictures.get(3) : null,
                    (String)durationText.getTag(),
                    videoUrl,
                    content,
                    new DeliverCallback(this));

        } else if (id == R.id.btn_tag) {
            // The tag button toggles the keyboard: if tagMode is on it hides it, otherwise it
            // focuses the content field and shows it.
            if (tagMode) {
                hideSoftInput(contentEdit);
                hideSoftInput();
                tagMode = false;
            } else {
                contentEdit.requestFocus();
                contentEdit.requestFocusFromTouch();
                showSoftInput(contentEdit);
                tagMode = true;
            }
            return;
        } else if (id == R.id.btn_pic) {
            if (picLimitReached) {
                showToast("最多选择4张图片！");
                return;
            }
            // Clears the error banner if it was about this button, since the user is now acting on
            // it.
            if (errorLayout.getErrorCode() == id) {
                errorLayout.setVisibility(View.GONE);
            }
            HeadPickerDialog picPicker = new HeadPickerDialog(this, "选择图片");
            picPicker.setOnHeadPickListener(new PicPickListener(this));
            // The window size can only be changed after show; its width is then set to the full
            // display width.
            picPicker.show();
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = picPicker.getWindow().getAttributes();
            p.width = d.getWidth();
            picPicker.getWindow().setAttributes(p);
        } else if (id == R.id.btn_video) {
            if (errorLayout.getErrorCode() == id) {
                errorLayout.setVisibility(View.GONE);
            }
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Recording is limited to 120 seconds at low quality (0), which keeps the file small
            // for upload.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

            // Nothing happens if no app can record video.
            if (isIntentResolvable(intent)) {
                startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
            }
        } else if (id == R.id.img_thumb) {
            if (videoPath != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/mp4");
                startActivity(intent);
            }
        } else if (id == R.id.btn_delete) {
            // The delete button carries the MediaItem it removes in its tag; deletion only happens
            // after the user confirms.
            MediaItem item = (MediaItem) v.getTag();
            if (item != null) {
                showAlertDialog("确认删除", new DeleteConfirmListener(this, item));
            }

            return;
        } else if (id == R.id.edt_content) {
            tagMode = true;
        } else if (id == R.id.btn_back) {
            // Going back through the title bar deletes the temp file of every media item before
            // finishing, without toasts.
            for (int i=0; i<mediaItems.size(); i++) {
                removeMedia(mediaItems.get(i), false);
            }
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        for (int i=0; i<mediaItems.size(); i++) {
            removeMedia(mediaItems.get(i), false);
        }
    }

    private void removeMedia(MediaItem item, boolean shouldToast) {
        // Deletion of the item's file is done through the API client; the callback gets the item
        // and whether to show a toast.
        apiClient.deleteTempFiles(item.path, new DeleteCallback(this, shouldToast, item));
    }

    /**
     * Forwards converter events to the handler so the UI is updated on the handler's thread: what
     * 1 on start, 2 on finish, 3 for each step with the step in arg1.
     */
    class VideoConvertListener implements VideoConverterListener {

        @Override
        public void onStep(int step) {
            Message message = new Message();
            message.arg1 = step;
            message.what = 3;
            handler.sendMessage(message);
        }

        @Override
        public void onStart() {
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onError(int errorType, String error) {

        }

        @Override
        public void onFault(String message) {

        }

        @Override
        public void onFinish() {
            handler.sendEmptyMessage(2);
        }

    }

	protected boolean isIntentResolvable(Intent intent) {
		// MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
		// ones an implicit startActivity can launch.
		List<ResolveInfo> activities = getPackageManager().queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		return activities.size() > 0;
	}

	private boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	protected File getCorpAvatarFile() {
		String filePath;
		// External cache is used when storage is mounted, otherwise internal cache; the two may
		// point to different files for the same name.
		if (isExternalStorageMounted()) {
			filePath = getExternalCacheDir() + CORP_AVATAR_FILE_NAME;
		} else {
			filePath = getCacheDir().getAbsolutePath() + CORP_AVATAR_FILE_NAME;
		}

		return new File(filePath);
	}

	protected File getCameraAvatarFile() {
		String filePath;
		if (isExternalStorageMounted()) {
			filePath = getExternalCacheDir() + CAMERA_AVATAR_FILE_NAME;
		} else {
			filePath = getCacheDir().getAbsolutePath() + CAMERA_AVATAR_FILE_NAME;
		}

		return new File(filePath);
	}

    protected File getVideoCacheFile() {
        String filePath;
        if (isExternalStorageMounted()) {
            filePath = getExternalCacheDir() + VIDEO_CACHE_FILE_NAME;
        } else {
            filePath = getCacheDir().getAbsolutePath() + VIDEO_CACHE_FILE_NAME;
        }

        return new File(filePath);
    }

    /**
     * The error code is the id of the view the message is about, or 0 for a general error;
     * onInputChanged and the media buttons compare against it to hide the banner.
     */
    public void showError(int resId, int errorCode) {
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        errorLayout.setText(resId);
        errorLayout.setErrorCode(errorCode);
    }

    public void showError(String message, int errorCode) {
        if (errorLayout.getVisibility() != View.VISIBLE) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        errorLayout.setText(message);
        errorLayout.setErrorCode(errorCode);
    }

    // Hides the error banner once the input it refers to (or a generic error) changes
    @Override
    public void onInputChanged(int viewId) {
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE
                && (viewId == errorLayout.getErrorCode() || errorLayout.getErrorCode() == 0)) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One piece of media in the post: path is the file deleted when the item is removed, and
     * thumbView is its preview.
     */
    class MediaItem {

        public String path;
        public String name;
        public View thumbView;
        public int id;

        public MediaItem() {}

        public MediaItem(int id, String path, String name, View thumbView) {
            this.id = id;
            this.path = path;
            this.thumbView = thumbView;
            this.name = name;
        }
    }

	protected void addPicture(String path) {
        ImageView imageView = new ImageView(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, so a 4000x3000 photo becomes a 1000x750 bitmap, about
        // one sixteenth of the memory.
        options.inSampleSize = 4;
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        picContainer.addView(imageView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        File file = new File(path);
        // The upload is a multipart post with the account's access token and the file itself.
        RequestParams params = new RequestParams();
        try {
            params.put("oauth_token", apiClient.getAccount().getAccessToken());
            params.put("Filedata", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        uploader.post("http://api.example/p/upload.voice", params, new UploadResponseHandler(this));
    }

    protected void uploadImage(File avatar) {
		Log.d(logTag, avatar.getAbsolutePath());
        // The loading indicator is shown before the upload starts; the callback gets the file so
        // it knows which image it uploaded.
        showLoading(true, false);
        apiClient.uploadImage(avatar, new UploadImageCallback(this, avatar));
	}

	private Bitmap cropSquare(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		// Keeps the centred square of the bitmap: for 400x300, size is 300 and x starts at (400 -
		// 300) / 2 = 50 with y at 0.
		int size = w > h ? h : w;
		Bitmap result = Bitmap.createBitmap(source, w > h ? (w - h) / 2 : 0,
			w > h ? 0 : (h - w) / 2, size, size,
			null, false);
		return result;
	}

	private boolean cropImage(Uri uri) {
		boolean success = false;
		Intent cropIntent  = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		cropIntent.putExtra("crop", "true");
		// The cropper writes a PNG to the crop cache file instead of returning the bitmap in the
		// intent, and the crop result step then reads that file.
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		cropIntent.putExtra("output", Uri.fromFile(getCorpAvatarFile()));
		// Returns true only when a cropper exists and starting it did not throw; otherwise the
		// caller falls back to onCropFailed.
		if (isIntentResolvable(cropIntent)) {
			try {
				startActivityForResult(cropIntent, REQUEST_CROP_IMAGE);
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

    protected void onCropFailed() {
		Log.d(logTag, "onCropFailed");
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result at any step ends the flow with no change.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == REQUEST_PICK_IMAGE) {
				Uri uri = data.getData();
				boolean started = cropImage(uri);
                if (!started) {
                    onCropFailed();
                }
			} else if (requestCode == REQUEST_CAPTURE_PHOTO) {
				File cameraFile = getCameraAvatarFile();
				if (cameraFile != null) {
					// The camera is expected to have written to the fixed camera cache file, which
					// is then sent on to crop.
					Uri uri = Uri.parse("file://" + cameraFile.getAbsolutePath());
					boolean started = cropImage(uri);
                    if (!started) {
                        onCropFailed();
                    }
				}
			} else if (requestCode == REQUEST_CROP_IMAGE && data != null ) {
                uploadImage(getCorpAvatarFile());
			} else if (requestCode == REQUEST_CAPTURE_VIDEO) {
				Uri videoUri = data.getData();
				// The media store is queried for the recorded video's file path and length in
				// milliseconds.
				Cursor cursor = getContentResolver().query(videoUri, null, null, null, null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
						long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                        Bitmap videoThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
						videoThumb.setImageBitmap(videoThumbBitmap);

						String videoLen = formatDuration(duration);

						durationText.setText(videoLen);
						// Two forms of the same length: the label shows seconds only, while the
						// tag holds mm:ss for submit.
						durationText.setTag(formatDurationClock(duration));
						findViewById(R.id.img_cover).setVisibility(View.VISIBLE);

						// The local videoPath is the recorded file; the field is set to the cache
						// file used for conversion and playback.
						this.videoPath = getVideoCacheFile().getAbsolutePath();
                        // Conversion starts only if a thumbnail could be made with a non-zero
                        // size, and runs on its own thread so the UI does not block.
                        if (videoThumbBitmap != null && videoThumbBitmap.getWidth() > 0 && videoThumbBitmap.getHeight() > 0) {
                            Thread thread = new Thread(new VideoConvertTask(this, videoThumbBitmap, videoPath));
                            thread.start();
                        }
					}
					// The cursor is closed whether or not a row was found.
					cursor.close();
				}
			}
		}
	}

	private Bitmap createVideoThumbnail(String path) {
        // Null path gives null; otherwise a small MINI_KIND thumbnail.
        return path == null ? null :
			ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	private String formatDuration(long timeMs) {
		// Whole seconds with a '' suffix: 75000 ms gives "75''".
		return timeMs / 1000 + "''";
	}

	private String formatDurationClock(long timeMs) {
		long second = (timeMs / 1000) % 60;
		long minute = (timeMs / 1000) / 60;
		// Minutes and seconds are padded to two digits: 75000 ms gives 1 minute and 15 seconds,
		// "01:15"; 5000 ms gives "00:05".
		String min = minute == 0 ? "00:" : (minute >= 10 ? "" + minute : "0" + minute) + ":";
		String sec = (second >= 10 ? "" + second : "0" + second);
		return min + sec;
	}

	/**
	 * Receives the conversion messages sent from the converter thread by VideoConvertListener.
	 */
	private Handler handler = new DeliverHandler(this);

    private class TagListCallback extends com.duowan.mobile.netroid.Listener<ApiResult> {

		@Override
		public void onSuccess(ApiResult result) {
			// Only code 0 counts as success; the tag grid is redrawn only when the data holds a
			// list, so a failure leaves the previous tags on screen.
			if (result.getCode() == 0) {
				ArrayList<CategoryItem> tags = result.getData(ArrayList.class);
				if (tags != null) {
					showTags(tags);
				}
			}
		}

	}

}
