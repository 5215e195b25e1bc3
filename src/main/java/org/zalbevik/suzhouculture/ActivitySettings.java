/*
 * Settings menu in which each item is routed through onClick to a confirmation dialog, another
 * screen or an update dialog. The logout item and its divider are shown and clickable only if
 * apiClient reports a logged-in session while the views are set up. Feedback requires login and
 * otherwise shows the login dialog. The confirmation dialogs receive listener objects built with
 * this activity, which carry out cache clearing or logout.
 */
package org.zalbevik.suzhouculture;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.zalbevik.suzhouculture.widget.UpdateDialog;

/**
 * 设置
 */

public class ActivitySettings extends ActivityBase implements View.OnClickListener {

    TextView logoutItem;
    View logoutDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initViews();
    }

    private void initViews() {
        setTitleWithFinish("设置");

        ImageView actionIV = (ImageView) findViewById(R.id.btn_action);
        actionIV.setVisibility(View.GONE);

        logoutItem = (TextView) findViewById(R.id.item_logout);
        logoutDivider = findViewById(R.id.divider_logout);

        // Login state is read once, here in onCreate, so the logout row reflects the session at
        // creation time only.
        if (apiClient.isLoggedIn()) {
            logoutItem.setVisibility(View.VISIBLE);
            logoutItem.setOnClickListener(this);
            logoutDivider.setVisibility(View.VISIBLE);
        } else {
            logoutItem.setVisibility(View.GONE);
            logoutDivider.setVisibility(View.GONE);
        }

        findViewById(R.id.item_reply).setOnClickListener(this);
        findViewById(R.id.item_check_update).setOnClickListener(this);
        findViewById(R.id.item_connect_control).setOnClickListener(this);
        findViewById(R.id.item_about_us).setOnClickListener(this);
        findViewById(R.id.item_user_guide).setOnClickListener(this);

        // Appending "" turns a null debug value into the string "null", so Log.e always gets a
        // non-null message.
        Log.e("Jane Doe", apiClient.getDebugInfo() + "");
    }

    @Override
    public void onClick(View v) {//事件监听

        switch (v.getId()) {
            case R.id.item_connect_control:
                // This item asks to clear the cache; SettingsClearCacheListener does the work once
                // the user confirms.
                showAlertDialog("确认清除缓存？", new SettingsClearCacheListener(this));
                break;

            case R.id.item_about_us:
                Intent intent = new Intent(this, ActivityAbout.class);
                startActivity(intent);
                break;
            case R.id.item_user_guide:
                Intent guideIntent = new Intent(this, ActivityUserGuide.class);
                // Passes ActivityUserGuide.START_FLAG under "start_from" so the guide can tell how
                // it was opened.
                guideIntent.putExtra("start_from", ActivityUserGuide.START_FLAG);
                startActivity(guideIntent);
                break;
            case R.id.item_logout://退出登录
                // Checked again at click time; if the session has ended, the click does nothing.
                if (apiClient.isLoggedIn()) {
                    showAlertDialog("确认退出登录？", new SettingsLogoutListener(this));
                }
                break;
            case R.id.item_reply://意见反馈
                if (apiClient.isLoggedIn()) {
                    startActivity(new Intent(this, ActivityReply.class));
                } else {
                    // Users who are not logged in get the login dialog instead of the feedback
                    // screen.
                    showLoginDialog(false);
                }
                break;
            case R.id.item_check_update://检查更新
                UpdateDialog dialog = new UpdateDialog(this);
                dialog.show();
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                // The dialog width is set to the display width after show(), and the height keeps
                // its current value.
                lp.width = d.getWidth(); // 宽度填充屏幕
                dialog.getWindow().setAttributes(lp);
                break;
            default:
                break;
        }
    }
}
