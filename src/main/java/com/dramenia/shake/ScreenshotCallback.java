/*
 * Told the path of the screenshot file once it has been saved.
 */
package com.dramenia.shake;

public interface ScreenshotCallback {
	void onScreenshot(String path);// 截屏成功，返回截屏文件存放路径
}
