package com.miratra.widget.timepicker.selector;

/**
 * Result of a CascadingMenuPopWindow.
 */
public interface CascadingMenuViewOnSelectListener {

    /** Positions in the first, second and third list; 0 for a level the choice does not have. */
    void getSelectionPositon(int position1, int position2, int position3);

    /** The "全部" row was tapped. */
    void isAll();
}
