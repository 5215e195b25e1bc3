/*
 * Receives shake events; ShakeFeedback.start registers a ShakeHandler for them on the detector.
 */
package com.dramenia.shake;

public interface ShakeCallback
{
  void onShake();
}
