/*
 * Holds one node of a tree given as a flat list in pre-order: a depth, its own id, its parent's id
 * and whether it has children. Only the expanded flag can change, and TreeLeafAdapter sets it when
 * it opens or closes the node.
 */
package com.miratra.widget.timepicker.treeleaf;

/**
 * One node of a knowledge-point tree, listed in pre-order.
 */
public class LeafDao {
    private final String contentText;
    private final int level;
    private final int id;
    private final int parentId;
    private final boolean hasChild;
    private boolean expanded;

    /**
     * @param level    depth, 0 at the top
     * @param parentId -1 for top nodes
     */
    public LeafDao(String contentText, int level, int id, int parentId, boolean hasChild) {
        this.contentText = contentText;
        // TreeLeafAdapter uses the level for indentation and to tell where a node's shown
        // descendants end.
        this.level = level;
        this.id = id;
        this.parentId = parentId;
        this.hasChild = hasChild;
    }

    public String getContentText() {
        // A null text is returned as "", so the text shown in a row is never null.
        return contentText == null ? "" : contentText;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
