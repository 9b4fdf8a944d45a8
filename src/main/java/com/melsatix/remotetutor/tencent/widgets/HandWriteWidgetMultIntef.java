/*
 * Callbacks for leaving the classroom, opening media and exercises, and speaking; onSpeakStatus
 * returns a boolean to its caller.
 */
package com.melsatix.remotetutor.tencent.widgets;

public interface HandWriteWidgetMultIntef {
    //退出教室
    void onExistClick();
    //弹出媒体窗口
    void onPicClick(int type);
    void onExerciseClick(int type);
    boolean onSpeakStatus(boolean isSpeak);
    void onSpeakClick();


}
