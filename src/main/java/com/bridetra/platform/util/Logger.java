package com.bridetra.platform.util;

import android.util.Log;

/**
 * Writes the platform's debug lines to Android's log under the given name.
 */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(String name) {
        // A new Logger on every call. It holds nothing but the tag.
        return new Logger(name);
    }

    public void d(String msg) {
        Log.d(name, msg);
    }
}
