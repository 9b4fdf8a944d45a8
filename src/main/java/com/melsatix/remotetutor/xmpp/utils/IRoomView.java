package com.melsatix.remotetutor.xmpp.utils;

import java.util.List;

/**
 * Classroom events that RoomHelper hands to the screen showing the room.
 */
public interface IRoomView {

    void onJoinRoomSucc();

    void onJoinRoomFail(String module, int errId, String errMsg);

    void onQuitRoomSucc();

    void onQuitRoomFail(String module, int errId, String errMsg);

    void onException(int eventId, int errId, String errMsg);

    void onRoomDisconnect(int errId, String errMsg);

    void onVedioRequestErr(int errId, String errMsg);

    void onMemberQuit(List<String> roomIdList);

    void onCallExitDialog();

    void onClassroomDestroy();
}
