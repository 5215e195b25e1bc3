/*
 * Writes the avatar bitmap through ActivityUserInfo.saveAvatar, then sends the resulting File to
 * the activity's handler in a message bundle under the key "file".
 */
package org.zalbevik.suzhouculture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import java.io.File;

class AvatarSaveTask implements Runnable {

	final ActivityUserInfo activity;
	final Bitmap avatar;

	AvatarSaveTask(ActivityUserInfo activity, Bitmap avatar) {
		this.activity = activity;
		this.avatar = avatar;
	}

	@Override
	public void run() {
		Message message = new Message();
		Bundle bundle = new Bundle();
		File file = activity.saveAvatar(avatar);

		// If saveAvatar returns null, the bundle still carries null under "file".
		bundle.putSerializable("file", file);
		message.setData(bundle);

		activity.handler.sendMessage(message);
	}
}
