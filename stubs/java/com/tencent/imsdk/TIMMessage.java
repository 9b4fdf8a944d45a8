// Stand-in for Tencent IM SDK's TIMMessage (a list of elements plus sender and conversation).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private TIMConversation conversation;
    private String sender;

    /** Returns 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /** The copy a receiver gets: same elements, the receiver's conversation and the sender. */
    TIMMessage copyFor(TIMConversation conv, String from) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.conversation = conv;
        copy.sender = from;
        return copy;
    }

    void setSent(TIMConversation conv, String from) {
        conversation = conv;
        sender = from;
    }
}
