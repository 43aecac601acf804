package com.kotlin.common.webview;

/**
 * One row of the bottom chooser (PopWindowBList): its text and the type the click handler checks.
 */
public class ButtonListBean {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
