// Stand-in for the obfuscated async HTTP client (com.a.a.a): request parameters, text fields and files.
package com.a.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class am {

    final Map<String, String> fields = new LinkedHashMap<String, String>();
    final Map<String, File> files = new LinkedHashMap<String, File>();

    public void a(String key, String value) {
        fields.put(key, value);
    }

    public void a(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException();
        }
        files.put(key, file);
    }
}
