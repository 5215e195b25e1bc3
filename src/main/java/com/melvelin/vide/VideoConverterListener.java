/*
 * Callbacks for a video conversion: start, numbered steps, finish, and two kinds of failure
 * report.
 */
package com.melvelin.vide;

public interface VideoConverterListener {

	public void onStart();

	public void onStep(int step);

	public void onFinish();

	public void onError(int error, String errorInfo);

	public void onFault(String errorInfo);
}
