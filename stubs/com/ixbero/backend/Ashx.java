// Stand-in for the app's main.ashx handler (placeholder until the full handler lands).
package com.ixbero.backend;

import java.util.Map;

public class Ashx {
    public static String handle(Map<String, String> params, byte[] upload) {
        return "{}";
    }
}
