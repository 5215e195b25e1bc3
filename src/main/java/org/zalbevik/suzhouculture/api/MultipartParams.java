/*
 * Collects text fields and file streams for a multipart upload and turns them into an HttpEntity.
 * Values go in through addParam and the file methods, which all end in addStreamWithType.
 * toHttpEntity then adds every text field and after that every file part to one MultipartEntity. A
 * null key, value or stream is ignored, and a repeated key replaces the earlier entry.
 */
package org.zalbevik.suzhouculture.api;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;

public class MultipartParams {
	protected ConcurrentHashMap<String, String> params;
	/**
	 * ConcurrentHashMap doesn't keep insertion order, so file parts are written in the map's own
	 * order.
	 */
	protected ConcurrentHashMap<String, FilePart> files;

	public MultipartParams() {
		initMaps();
	}

	public MultipartParams(String k, String v) {
		initMaps();
		addParam(k, v);
	}

	private void initMaps() {
		params = new ConcurrentHashMap<String, String>();
		files = new ConcurrentHashMap<String, FilePart>();
	}

	public void addParam(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	/**
	 * A missing file is only logged and nothing is added. The opened stream is kept in the
	 * FilePart and is not closed here.
	 */
	public void addFile(String k, File file) {
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			addStream(k, is, file.getName());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.d("", "MultipartRequestParams file not found!!!");
		}
	}

	public void addStream(String key, InputStream stream, String name) {
		addStreamWithType(key, stream, name, null);
	}

	public void addStreamWithType(String key, InputStream stream, String name,
			String mime) {
		if (key != null && stream != null) {
			files.put(key, new FilePart(stream, name, mime));
		}
	}

	/**
	 * Returns null when no file was added, even if text fields exist. isLast marks the last entry
	 * visited: with three files lastIndex is 2, so the third one gets true.
	 */
	public HttpEntity toHttpEntity() {
		MultipartEntity entity = null;
		if (!files.isEmpty()) {
			entity = new MultipartEntity();
			for (ConcurrentHashMap.Entry<String, String> entry : params
					.entrySet()) {
				entity.addParam(entry.getKey(), entry.getValue());
			}
			int currentIndex = 0;
			int lastIndex = files.entrySet().size() - 1;
			for (ConcurrentHashMap.Entry<String, FilePart> entry : files
					.entrySet()) {
				FilePart file = entry.getValue();
				if (file.stream != null) {
					boolean isLast = currentIndex == lastIndex;
					if (file.contentType != null) {
						entity.addPart(entry.getKey(), file.getFileName(),
								file.stream, file.contentType, isLast);
					} else {
						entity.addPart(entry.getKey(), file.getFileName(),
								file.stream, isLast);
					}
				}
				currentIndex++;
			}
		}
		return entity;
	}

	private static class FilePart {
		public InputStream stream;
		public String fileName;
		public String contentType;

		public FilePart(InputStream stream, String fileName, String contentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}

		public String getFileName() {
			return fileName != null ? fileName : "nofilename";
		}
	}
}
