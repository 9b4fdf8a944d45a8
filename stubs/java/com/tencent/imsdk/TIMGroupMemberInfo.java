// Stand-in for Tencent IM SDK's TIMGroupMemberInfo (one member of a group).
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;

    TIMGroupMemberInfo(String user) {
        this.user = user;
    }
}
