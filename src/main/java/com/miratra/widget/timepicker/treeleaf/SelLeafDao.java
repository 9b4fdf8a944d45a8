package com.miratra.widget.timepicker.treeleaf;

/**
 * The result of a knowledge-point choice: comma-joined ids and the display text.
 */
public class SelLeafDao {
    private String knowledgeIDs;
    private String knowledges;

    public String getKnowledgeIDs() {
        return knowledgeIDs;
    }

    public void setKnowledgeIDs(String knowledgeIDs) {
        this.knowledgeIDs = knowledgeIDs;
    }

    public String getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(String knowledges) {
        this.knowledges = knowledges;
    }
}
