// Stand-in for the app's REST servers (IxberoServer/rest/ixbero/... and AppServer/rest/app/...).
package com.ixbero.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answers {"code":200,"msg":"...","content":...} on success and {"code":400,"msg":"<reason>"} on failure.
 */
public class Rest {
    static synchronized String handle(String route, String info, byte[] upload) {
        JsonObject request = new JsonObject();
        if (info != null && !info.isEmpty()) {
            JsonElement r = JsonParser.parseString(info).getAsJsonObject().get("request");
            if (r != null && r.isJsonObject()) {
                request = r.getAsJsonObject();
            }
        }
        String call = route.substring(route.indexOf('/') + 1); // drop "ixbero/" or "app/"
        return fail("未知接口: " + call).toString();
    }

    static JsonObject ok(JsonElement content, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", msg);
        o.add("content", content);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        o.addProperty("msg", msg);
        return o;
    }
}
