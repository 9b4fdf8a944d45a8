// Stand-in for Tencent IM SDK's TIMGroupManager: group membership kept in this process.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A group exists once someone joins or is invited; the calls need a logged-in user. */
public class TIMGroupManager {
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NOT_MEMBER = 10007;
    private static final int ERR_GROUP_NOT_FOUND = 10010;
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> groups = new LinkedHashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    synchronized void clear() {
        groups.clear();
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            fail(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (this) {
            // Joins at once, with no approval step and the reason unused, where the IM service
            // sends a join request that the group's settings may require an admin to approve.
            members(groupId).add(user);
        }
        ok(callBack);
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            fail(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean removed;
        synchronized (this) {
            Set<String> set = groups.get(groupId);
            removed = set != null && set.remove(user);
        }
        if (removed) {
            ok(callBack);
        } else {
            fail(callBack, ERR_NOT_MEMBER, "not a member of " + groupId);
        }
    }

    public void deleteGroup(String groupId, TIMCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            fail(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean removed;
        synchronized (this) {
            // Any logged-in user may delete any group here; the IM service lets only the group
            // owner dismiss a group.
            removed = groups.remove(groupId) != null;
        }
        if (removed) {
            ok(callBack);
        } else {
            fail(callBack, ERR_GROUP_NOT_FOUND, "no group " + groupId);
        }
    }

    public void inviteGroupMember(String groupId, List<String> users, final TIMValueCallBack<List<TIMGroupMemberResult>> callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            fail(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        final List<TIMGroupMemberResult> results = new ArrayList<>();
        synchronized (this) {
            Set<String> set = members(groupId);
            for (String u : users) {
                results.add(new TIMGroupMemberResult(u, set.add(u) ? 1 : 2));
            }
        }
        ok(callBack, results);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        if (TIMManager.getInstance().getLoginUser() == null) {
            fail(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupMemberInfo> list = new ArrayList<>();
        synchronized (this) {
            Set<String> set = groups.get(groupId);
            if (set == null) {
                fail(callBack, ERR_GROUP_NOT_FOUND, "no group " + groupId);
                return;
            }
            for (String u : set) {
                list.add(new TIMGroupMemberInfo(u));
            }
        }
        ok(callBack, list);
    }

    /** The groups the logged-in user belongs to. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            fail(callBack, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Set<String>> e : groups.entrySet()) {
                if (e.getValue().contains(user)) {
                    list.add(new TIMGroupBaseInfo(e.getKey()));
                }
            }
        }
        ok(callBack, list);
    }

    private Set<String> members(String groupId) {
        Set<String> set = groups.get(groupId);
        if (set == null) {
            set = new LinkedHashSet<>();
            groups.put(groupId, set);
        }
        return set;
    }

    private static void ok(final TIMCallBack cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    private static <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(value);
            }
        });
    }

    private static void fail(final TIMCallBack cb, final int code, final String desc) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    private static void fail(final TIMValueCallBack<?> cb, final int code, final String desc) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }
}
