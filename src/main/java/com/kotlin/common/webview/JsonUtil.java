/*
 * Turns any object into JSON text with Gson and is used to build the getUserInfo reply. Null is
 * written as the JSON literal null; any serialization error is logged and produces an empty
 * string.
 */
package com.kotlin.common.webview;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.kotlin.common.util.LogInputUtil;

import java.io.StringWriter;

public final class JsonUtil {
    private String TAG = JsonUtil.class.getSimpleName();

    public final String getJsonFromObj(Object obj) {
        String json;
        Gson gson = new Gson();
        try {
            if (obj == null) {
                StringWriter stringWriter = new StringWriter();
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(stringWriter));
                json = stringWriter.toString();
            } else {
                // Uses the runtime class, so fields of subclasses are included in the output.
                json = gson.toJson(obj, obj.getClass());
            }
        } catch (Exception e) {
            LogInputUtil.Companion.e(this.TAG, "自选对象转 json 换失败");
            json = "";
        }
        return json;
    }

    public final String getTAG() {
        return this.TAG;
    }

    public final void setTAG(String tag) {
        this.TAG = tag;
    }
}
