package com.dramenia.callback;

/** Base of the SDK's callbacks. */
public abstract class BaseCallback {
}
