/*
 * Screen callback that receives the rules object, a GetSysRulesInfoDto, through initRule.
 */
package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutor.activity.bean.GetSysRulesInfoDto;
import com.melsatix.remotetutorapp.base.BaseView;

public interface ClassCourseDetailNewView extends BaseView {

    void initRule(GetSysRulesInfoDto rulesInfoDto);
}
