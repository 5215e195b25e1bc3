package com.dramenia.task;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONObject;

/** A request to the SDK's server whose answer goes to an activity (run by TaskExecutor, without parameters). */
public abstract class UpdateTask extends AsyncTask<Object, Void, JSONObject> {
    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }
}
