package org.zalbevik.suzhouculture.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static boolean getBoolean(Context context, String key, Boolean defaultValue) {
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        String packageName = context.getPackageName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        EditorCompat.applyOrCommit(editor);
    }
}
