package com.dramenia.core;

import android.content.Context;
import android.content.pm.PackageManager;

/** What the SDK's requests tell its server: the app's key, package and version. */
public final class SdkConfig {
    public static String apiKey;
    public static String packageName;
    public static int versionCode;

    public static void init(Context context) {
        packageName = context.getPackageName();
        try {
            versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
    }
}
