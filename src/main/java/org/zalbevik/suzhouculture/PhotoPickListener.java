/*
 * Maps the head-picker choice to the image cropper: index 1 takes a photo, index 2 picks from the
 * gallery, and any other index does nothing.
 */
package org.zalbevik.suzhouculture;

import org.zalbevik.suzhouculture.widget.HeadPickerDialog;

class PhotoPickListener implements HeadPickerDialog.HeadPickListener {

	final ActivityUserInfo activity;

	PhotoPickListener(ActivityUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onHeadPicked(int index) {
		if (index == 1) {
			activity.imageCropper.takePhoto();
		} else if (index == 2) {
			activity.imageCropper.pickFromGallery();
		}
	}
}
