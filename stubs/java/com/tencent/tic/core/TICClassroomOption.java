// Stand-in for the TIC 2.x module's TICClassroomOption (what joinClassroom needs).
package com.tencent.tic.core;

import com.tencent.teduboard.TEduBoardController;

public class TICClassroomOption {
    public int classId;
    public TEduBoardController.TEduBoardCallback boardCallback;
    public TEduBoardController.TEduBoardInitParam boardInitPara;
}
