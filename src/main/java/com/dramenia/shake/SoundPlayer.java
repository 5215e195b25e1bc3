/*
 * Pauses shake detection and plays a click sound while the feedback dialog is open, then frees the
 * player and resumes detection; all state lives on the ShakeFeedback reached through the handler.
 */
package com.dramenia.shake;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

final class SoundPlayer implements SoundListener {
	final ShakeHandler handler;
	private final Context context;

	SoundPlayer(ShakeHandler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public final void onStart() {

		this.handler.shakeFeedback.detector.stop();
		try {
			// If MediaPlayer.create returns null, the synchronized block throws and the empty
			// catch lets the dialog open without sound.
			this.handler.shakeFeedback.player = MediaPlayer.create(
					this.context, Uri
							.parse("file:///system/media/audio/ui/camera_click.ogg"));
			synchronized (this.handler.shakeFeedback.player) {
				this.handler.shakeFeedback.player.setVolume(10F, 10F);
				this.handler.shakeFeedback.player.start();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public final void onStop() {
		if (this.handler.shakeFeedback.player != null) {
			this.handler.shakeFeedback.player.release();
			this.handler.shakeFeedback.player = null;
		}
		// The detector is null after ShakeFeedback.stop, and in that case detection is not
		// restarted.
		if (this.handler.shakeFeedback.detector != null) {
			this.handler.shakeFeedback.detector.start();
		}
	}

}
