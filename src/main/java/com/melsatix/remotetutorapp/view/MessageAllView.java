/*
 * Screen callbacks for messages: one delivers the MessageAllBean list, and the other two carry no
 * data and only signal that marking all as read or deleting succeeded.
 */
package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutorapp.base.BaseView;
import com.melsatix.remotetutorapp.model.MessageAllBean;

import java.util.List;

public interface MessageAllView extends BaseView {

    void getAllMessageSuccess(List<MessageAllBean> messageAllBeans);

    void setAllMessageReadSuccess();

    void deleteMessageSuccess();
}
