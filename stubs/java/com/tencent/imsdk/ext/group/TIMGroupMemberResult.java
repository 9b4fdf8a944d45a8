// Stand-in for Tencent IM SDK's TIMGroupMemberResult (outcome of inviting one user).
package com.tencent.imsdk.ext.group;

public class TIMGroupMemberResult {
    private final String user;
    private final long result;

    /** result: 1 added, 2 already a member. */
    public TIMGroupMemberResult(String user, long result) {
        this.user = user;
        this.result = result;
    }
}
