package com.dramenia.shake;

public abstract interface ShakeCallback
{
  public abstract void onShake();
}
