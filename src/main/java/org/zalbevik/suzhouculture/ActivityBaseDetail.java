/*
 * Lets detail screens resize their text with a two-finger pinch, using the static
 * ApiClient.fontLevel, kept between -1 and 4, as the shared font level. Subclasses add their
 * TextViews to textViews, optionally set webView, then call refreshTextSize so the saved level is
 * applied. Each pinch gesture moves the level by one, resizes those views by one step, and stores
 * the level under key level in the config preferences when the gesture ends.
 */
package org.zalbevik.suzhouculture;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;

import org.zalbevik.suzhouculture.data.ApiClient;

public class ActivityBaseDetail extends org.zalbevik.suzhouculture.ActivityBase {
	
	private ScaleGestureDetector scaleDetector;
	protected ArrayList<TextView> textViews = new ArrayList<TextView>();
	protected WebView webView;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scaleDetector = new ScaleGestureDetector(getApplicationContext(), new PinchZoomListener());
		// The level is persisted here in onScaleEnd.
		editor = getSharedPreferences("config", MODE_PRIVATE).edit();
	}
	
	/**
	 * 更新字体大小
	 */
	protected void refreshTextSize() {
		Log.e("Pat Doe", "level: " + ApiClient.fontLevel);
		// One level step is 2sp converted to pixels; at a scaled density of 3 that is 6px, so
		// level 2 adds 12px to each view.
		float f = toPixels(TypedValue.COMPLEX_UNIT_SP, 2);
		for (TextView v : textViews) {
			float value = v.getTextSize();
			// The offset is added to the view's current size, so this assumes the sizes are still
			// the layout defaults and is meant to run once per screen.
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, value + ApiClient.fontLevel * f);
		}
		if (webView != null) {
			int fontSize = webView.getSettings().getDefaultFontSize();
			webView.getSettings().setDefaultFontSize(fontSize + ApiClient.fontLevel * 2);
		}
	}

	private void showFontLevel() {
		String levelText = null;
		switch (ApiClient.fontLevel) {
		case -1:
			levelText = "小号字体";
			break;
		case 0:
			levelText = "中号字体";
			break;
		case 1:
			levelText = "大号字体";
			break;
		case 2:
			levelText = "超大号字体";
			break;
		case 3:
			levelText = "巨大号字体";
			break;
		case 4:
			levelText = "巨无霸号字体";
			break;
		}
		showToast(levelText);
	}

	public float toPixels(int unit, float size) {
		Resources r = getResources();
		return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int touchCount = ev.getPointerCount();
		// Two or more pointers go only to the scale detector, so child views never receive
		// multi-finger events.
		if (touchCount >= 2) {
			return scaleDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	private class PinchZoomListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		private boolean scaling;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scale = detector.getScaleFactor();
			float change = Math.abs(scale - 1.0f);
			// The factor must differ from 1 by more than 0.2: 1.25 grows and 0.75 shrinks, while
			// 1.1 is ignored.
			if (change > 0.2f) {
				// scaling limits each gesture to one level step until onScaleEnd clears it.
				if (!scaling) {
					 if (scale > 1.0f && ApiClient.fontLevel < 4) {
						 ApiClient.fontLevel++;
					 } else if (scale < 1.0f && ApiClient.fontLevel > -1) {
						 ApiClient.fontLevel--;
					 } else {
						 // At the limit (level 4 when growing, -1 when shrinking) nothing changes.
						 return false;
					 }
					showFontLevel();
					float f = toPixels(TypedValue.COMPLEX_UNIT_SP, 2);
					for (TextView v : textViews) {
						float textSize = v.getTextSize();
						if (scale > 1.0f) {
							textSize += f;
						} else if (scale < 1.0f) {
							textSize -= f;
						}
						Log.e("Pat Doe", "textSize is " + textSize);
						v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
					}
					if (webView != null) {
						if (scale > 1.0f) {
							int fontSize = webView.getSettings().getDefaultFontSize();
							webView.getSettings().setDefaultFontSize(fontSize + 2);
						} else if (scale < 1.0f){
							int fontSize = webView.getSettings().getDefaultFontSize();
							webView.getSettings().setDefaultFontSize(fontSize - 2);
						}
					}
				}
				scaling = true;
			}
			// Returning false makes the detector keep accumulating the factor, so a slow pinch
			// still crosses the 0.2 threshold.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			Log.e("Pat Doe", "onScaleBegin: " + detector.getScaleFactor());
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			Log.e("Pat Doe", "onScaleEnd: " + detector.getScaleFactor() + " level: " + ApiClient.fontLevel);
			scaling = false;
			editor.putInt("level", ApiClient.fontLevel);
			editor.commit();
		}

	}

}
