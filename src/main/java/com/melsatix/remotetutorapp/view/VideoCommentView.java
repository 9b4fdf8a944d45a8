/*
 * Screen type with no callbacks beyond those inherited from BaseView.
 */
package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutorapp.base.BaseView;

public interface VideoCommentView extends BaseView {
}
