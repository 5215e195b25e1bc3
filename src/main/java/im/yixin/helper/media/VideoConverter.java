/*
 * Binds a native file-conversion routine; the imvideo library loads at class initialization, and a
 * load failure is only printed.
 */
package im.yixin.helper.media;

import com.melvelin.vide.VideoConverterListener;

public class VideoConverter {

	static {
		try {
			System.loadLibrary("imvideo");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文件source转换为路径out
	 */
	public native static int convertFile(String source, String out,
			int width, int height, int bitrate, int framerate,
			VideoConverterListener listener);
}
