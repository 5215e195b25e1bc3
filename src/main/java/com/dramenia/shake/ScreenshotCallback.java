package com.dramenia.shake;

public abstract interface ScreenshotCallback {
	public abstract void onScreenshot(String path);// 截屏成功，返回截屏文件存放路径
}
