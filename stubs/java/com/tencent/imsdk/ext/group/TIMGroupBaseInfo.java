// Stand-in for Tencent IM SDK's TIMGroupBaseInfo (a group in the user's group list).
package com.tencent.imsdk.ext.group;

public class TIMGroupBaseInfo {
    private final String groupId;

    public TIMGroupBaseInfo(String groupId) {
        this.groupId = groupId;
    }
}
