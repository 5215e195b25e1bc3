/*
 * Takes the message that carries the saved avatar File under "file" and starts its upload, with a
 * callback bound to this handler so the reply reaches the same activity.
 */
package org.zalbevik.suzhouculture;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class AvatarUploadHandler extends Handler {

	final ActivityUserInfo activity;

	AvatarUploadHandler(ActivityUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(Message msg) {
		// Every dispatched message starts an upload, whatever its what code.
		super.dispatchMessage(msg);

		Bundle bundle = msg.getData();
		File file = (File)bundle.getSerializable("file");
		activity.apiClient.uploadHeadPic(file, new AvatarUploadCallback(this));
	}
}
