// Stand-in for the Umeng social SDK: the activity WeChat calls back after a share; without WeChat there is nothing to handle.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
