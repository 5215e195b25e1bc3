/*
 * Abstract update-check callback; unless onResult is overridden, every result and its download url
 * are reported through onError.
 */
package com.solvefen.check;

import com.dramenia.callback.BaseCallback;

public abstract class UpdateCallback extends BaseCallback {
	public abstract void onUpdateFound();

	public abstract void onError();

	public void onResult(String result, String downloadurl) {
		this.onError();
	}
}
