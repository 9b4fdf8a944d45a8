package com.melsatix.remotetutor.activity.homework.bean;

/**
 * A saved handwriting page: its file name and the page position.
 */
public class FileName {
    private final String name;
    private final int pos;

    public FileName(String name, int pos) {
        this.name = name;
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public int getPos() {
        return pos;
    }
}
