package org.zalbevik.suzhouculture;

import android.app.Application;

import org.zalbevik.suzhouculture.data.ApiClient;

/**
 * The application: holds the one ApiClient (request queue, image loader, database) every screen uses.
 */
public class SCApplication extends Application {

    private ApiClient dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = new ApiClient(this);
    }

    public ApiClient getDataManager() {
        return dataManager;
    }
}
