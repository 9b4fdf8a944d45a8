/*
 * Screen callbacks for organizations: myOrganizationList and getOrganizationListSuc deliver
 * OrganizationListDto lists, and the other two carry no data and only signal that joining or
 * exiting succeeded.
 */
package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutorapp.base.BaseView;
import com.melsatix.remotetutorapp.model.OrganizationListDto;

import java.util.List;

public interface OrganizationView extends BaseView {

    void myOrganizationList(List<OrganizationListDto> list);

    void getOrganizationListSuc(List<OrganizationListDto> list);

    void joinOrganizationSuc();

    void exitOrganizationSuc();
}
