/*
 * Hooks that FeedbackDialog calls: onStart before it builds the dialog, onStop from cleanUp.
 */
package com.dramenia.shake;

public interface SoundListener {
	void onStart();

	void onStop();
}
