package com.kotlin.home.bean;

/**
 * One home menu cell: icon resource, label and the JumpPageUtil JSON opened on tap.
 */
public final class HomeMenuBean {
    private final int resources;
    private final String content;
    private final String jump;

    public HomeMenuBean(int resources, String content, String jump) {
        this.resources = resources;
        this.content = content;
        this.jump = jump;
    }

    public int getResources() {
        return resources;
    }

    public String getContent() {
        return content;
    }

    public String getJump() {
        return jump;
    }
}
