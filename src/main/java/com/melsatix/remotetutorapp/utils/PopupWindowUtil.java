/*
 * Decides where a popup's content should appear relative to an anchor view. It goes below the
 * anchor when the space under it fits the content's measured height, and above it otherwise. Both
 * methods repeat the same measurement and test, so isAbove agrees with the vertical choice
 * calculatePopWindowPos makes.
 */
package com.melsatix.remotetutorapp.utils;

import android.view.View;

public class PopupWindowUtil {

    /*计算popupWindow显示的位置*/
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = Utils.getScreenHeight(anchorView.getContext());
        final int screenWidth = Utils.getScreenWidth(anchorView.getContext());
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size before it is
        // attached to a window.
        contentView.measure(0, 0);
        int contentViewHeight = contentView.getMeasuredHeight();
        int contentViewWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < contentViewHeight);
        if (isNeedShowUp) {
            // The horizontal rule is the same in both branches. An anchor in the left half puts x
            // at half the content width; one in the right half aligns the content's right edge
            // with the screen edge.
            if (anchorLoc[0] < screenWidth / 2) {
                windowPos[0] = contentViewWidth / 2;
            } else {
                windowPos[0] = screenWidth - contentViewWidth;
            }
            windowPos[1] = anchorLoc[1] - contentViewHeight;
        } else {
            if (anchorLoc[0] < screenWidth / 2) {
                windowPos[0] = contentViewWidth / 2;
            } else {
                windowPos[0] = screenWidth - contentViewWidth;
            }
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
    /*判断是否向上弹出*/
    public static boolean isAbove(View anchorView, View contentView) {
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高
        final int screenHeight = Utils.getScreenHeight(anchorView.getContext());
        contentView.measure(0, 0);
        int contentViewHeight = contentView.getMeasuredHeight();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < contentViewHeight);
        if (isNeedShowUp) {
            return true;
        } else {
            return false;
        }
    }
}
