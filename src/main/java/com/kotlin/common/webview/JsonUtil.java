package com.kotlin.common.webview;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.kotlin.common.util.LogInputUtil;

import java.io.StringWriter;

public final class JsonUtil {
    private String TAG = JsonUtil.class.getSimpleName();

    public final String getJsonFromObj(Object obj) {
        String str;
        Gson gson = new Gson();
        try {
            if (obj == null) {
                StringWriter stringWriter = new StringWriter();
                gson.toJson(JsonNull.INSTANCE, gson.newJsonWriter(stringWriter));
                str = stringWriter.toString();
            } else {
                str = gson.toJson(obj, obj.getClass());
            }
        } catch (Exception e) {
            LogInputUtil.Companion.e(this.TAG, "自选对象转 json 换失败");
            str = "";
        }
        return str;
    }

    public final String getTAG() {
        return this.TAG;
    }

    public final void setTAG(String str) {
        this.TAG = str;
    }
}
