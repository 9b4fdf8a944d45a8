package com.miratra.widget.timepicker.lib;

import java.util.List;

/**
 * One entry of a picker tree: id, name and optional children.
 */
public class ChildItem {
    private String id;
    private String name;
    private List<ChildItem> childList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Null when the entry has no children. */
    public List<ChildItem> getChildList() {
        return childList;
    }

    public void setChildList(List<ChildItem> childList) {
        this.childList = childList;
    }

    @Override
    public String toString() {
        return name;
    }
}
