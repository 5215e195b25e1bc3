/*
 * Base activity for the app's screens. It holds the shared ApiClient taken from the application
 * and offers helpers for the title bar, toasts, a loading dialog, the keyboard, date parsing and a
 * login prompt. Subclasses set their layout after super.onCreate, so the pull-to-refresh scroll
 * view with id sv_base is looked up in onResume, and a pull from the top calls refresh. The title
 * helpers expect the layout to contain txt_title and btn_back.
 */
package org.zalbevik.suzhouculture;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zalbevik.suzhouculture.data.ApiClient;
import org.zalbevik.suzhouculture.widget.LoadingDialog;

public class ActivityBase extends FragmentActivity implements
		PullToRefreshBase.OnRefreshListener {
	protected ApiClient apiClient;

	protected static final String SHARE_URL = "http://share.example/p/webpage.down";
	private Toast toast;
	private LoadingDialog loadingDialog;
	protected PullToRefreshScrollView refreshScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the application object is SCApplication; subclasses may use apiClient
		// only after this super.onCreate runs.
		apiClient = ((SCApplication) getApplication()).getDataManager();
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Looked up here rather than in onCreate because subclasses call setContentView after
		// super.onCreate; a layout without sv_base leaves the field null and skips the listener
		// setup.
		if (refreshScrollView == null) {
			refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_base);
		}
		if (refreshScrollView != null) {
			refreshScrollView.setOnRefreshListener(this);
			refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase pullToRefreshBase) {
		refresh();
	}

	// Subclasses reload their content here.
	protected void refresh() {

	}


	/**
	 * Overriding setTitle sends resource titles to the custom txt_title view and makes the back
	 * arrow finish the activity.
	 */
	@Override
	public void setTitle(int titleId) {
		setTitleAndBackListener(titleId, new FinishClickListener());
	}

	public void setTitleWithFinish(String title) {
		setTitleAndBackListener(title, new FinishClickListener());
	}

	public void setTitleAndBackListener(int titleId, View.OnClickListener listener) {
		((TextView) findViewById(R.id.txt_title)).setText(titleId);
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(listener);
	}

	public void setTitleAndBackListener(String title, View.OnClickListener listener) {
		((TextView) findViewById(R.id.txt_title)).setText(title);
		((ImageView) findViewById(R.id.btn_back)).setOnClickListener(listener);
	}

	protected void showToast(String msg){
		showToast(this, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * One toast is reused, so rapid messages replace each other instead of queuing; its context
	 * and duration come from the first call only, and later calls just change the text.
	 */
	protected void showToast(Context context,String text,int duration){
		if(toast==null){
			toast = Toast.makeText(context, text, duration);
		}else{ 
			toast.setText(text);
		}
		toast.show();
	}

	private class FinishClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	protected void showLoading(boolean show, boolean cancelable) {
		if (show) {
			// The dialog is built once; cancelable is reapplied on each show so the latest
			// caller's choice holds.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this,
						getString(R.string.prompt_loading_title));
			}
			loadingDialog.setCanceledOnTouchOutside(cancelable);
			loadingDialog.setCancelable(cancelable);
			loadingDialog.show();
		} else {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	protected void hideSoftInput() {  
        View v = getCurrentFocus();  
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        if(v!=null){  
             // This uses HIDE_NOT_ALWAYS, while the overload below uses HIDE_IMPLICIT_ONLY, which
             // leaves open a keyboard the user opened explicitly.
             imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
        }  
   }

	protected void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	protected void showSoftInput(View v){
		// v must be non-null, since its own context supplies the input service.
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * Parses a year-month-day string to epoch millis at local midnight of that day; unparseable
	 * input is logged and yields the current time instead.
	 */
	public long parseDateToMillis(String dateStr) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	protected void startLoginActivity() {
		Intent intent = new Intent(this, ActivityLogin.class);
		startActivity(intent);
	}

	private Dialog loginDialog;
	protected void showLoginDialog(boolean finish) {
		if (loginDialog == null) {
			// The dialog is built once, so the finish flag given on the first call sticks for all
			// later calls.
			loginDialog = new AlertDialog.Builder(this)
			.setTitle("提醒")
			.setMessage("需要登录才能进一步操作，是否现在登录？")
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton(R.string.prompt_ok,
					new LoginPromptClickListener(this))
			.setNegativeButton(R.string.prompt_cancel,
					new FinishOnClickListener(this, finish)).create();
		}
		if (!loginDialog.isShowing()) {
			loginDialog.show();
		}
	}

	private Dialog alertDialog;
	protected void showAlertDialog(String message, DialogInterface.OnClickListener listener) {
		// Unlike the login dialog, a new dialog is built on every call and the field keeps only
		// the latest one.
		alertDialog = new AlertDialog.Builder(this)
		.setTitle("提醒")
		.setMessage(message)
		.setIcon(R.drawable.ic_launcher)
		.setPositiveButton(R.string.prompt_ok, listener)
		.setNegativeButton(R.string.prompt_cancel, null).create();
		alertDialog.show();
	}
}
