/*
 * Shows a dialog of radio groups for brush thickness, shape and colour, and passes each choice
 * straight to the TEduBoardController it was given. The constructor inflates the layout, fills
 * three lookup tables that map radio-button view IDs to board values, and registers this dialog as
 * the single checked-change listener for all three groups. onCheckedChanged routes by the group's
 * ID to a handler. That handler looks up the checked button's ID in the matching table and calls
 * the board setter.
 */
package com.melsatix.remotetutor.tencent.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.teduboard.TEduBoardController;
import com.melsatix.remotetutorapp.R;

import java.util.HashMap;

public class WhiteboardDrawToolBarDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener{
    //画笔粗细
    RadioGroup radioGroupSize;
    //画笔形状
    RadioGroup radioGroupShape;
    //画笔颜色
    RadioGroup radioGroupColor;
    //画板背景颜色
    RadioGroup radioGroupBgColor;
    RadioGroup radioGroupGlobalColor;
    ImageButton tbExit;

    /**
     * Keys are radio-button view IDs. Values are brush thicknesses passed unchanged to
     * setBrushThin; for example, the medium button gives 60.
     */
    HashMap<Integer,Integer> sizeMapper=new HashMap<Integer, Integer>();
    /**
     * Values are tool-type numbers handed as they are to setToolType.
     */
    HashMap<Integer,Integer> shapeMapper=new HashMap<Integer, Integer>();
    /**
     * Values are Android ARGB colour ints, which onColorSelect wraps in TEduBoardColor.
     */
    HashMap<Integer,Integer> colorMapper=new HashMap<Integer, Integer>();

    TEduBoardController mBoard;
    public WhiteboardDrawToolBarDialog(Context context,int theme,TEduBoardController board) {
        super(context,theme);
        this.setContentView(R.layout.whiteboard_draw_panel_layout_re);
        // The tables are filled before the listeners below are attached, so any selection event
        // finds its ID already mapped.
        initMapper();
        mBoard=board;

        radioGroupSize=(RadioGroup)findViewById(R.id.radio_group_size);
        radioGroupShape=(RadioGroup)findViewById(R.id.radio_group_shape);
        radioGroupColor=(RadioGroup)findViewById(R.id.radio_group_color);


        radioGroupSize.setOnCheckedChangeListener(this);//粗细
        radioGroupShape.setOnCheckedChangeListener(this);//形状
        radioGroupColor.setOnCheckedChangeListener(this);//颜色
        initRadioGroup();
        tbExit=(ImageButton)findViewById(R.id.ib_exit);
        tbExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initMapper(){
        sizeMapper.put(R.id.iv_pen_size_ssmall,10);
        sizeMapper.put(R.id.iv_pen_size_small,30);
        sizeMapper.put(R.id.iv_pen_size_medium,60);
        sizeMapper.put(R.id.iv_pen_size_large,90);

        //形状对应的白板工具类型
        shapeMapper.put(R.id.iv_shape_path, 1);
        shapeMapper.put(R.id.iv_shape_line, 4);
        shapeMapper.put(R.id.iv_shape_stroke_rect, 6);
        shapeMapper.put(R.id.iv_shape_fill_rect, 8);
        shapeMapper.put(R.id.iv_shape_stroke_oval, 5);
        shapeMapper.put(R.id.iv_shape_fill_oval, 7);

        colorMapper.put(R.id.iv_pen_color_blue,Color.BLUE);
        colorMapper.put(R.id.iv_pen_color_green,Color.GREEN);
        colorMapper.put(R.id.iv_pen_color_yellow,Color.YELLOW);
        colorMapper.put(R.id.iv_pen_color_red,Color.RED);
        colorMapper.put(R.id.iv_pen_color_black,Color.BLACK);
        colorMapper.put(R.id.iv_pen_color_gray,Color.GRAY);
    }

    private void initRadioGroup(){

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sets the checked state again on the button that the group reports.
        RadioButton b=(RadioButton)findViewById(checkedId);
        b.setChecked(true);
        // One listener serves three groups, so the group's own ID decides which table and setter
        // apply. A group not listed here does nothing.
        switch (group.getId()){
            case R.id.radio_group_size:onSizeSelected(checkedId);break;
            case R.id.radio_group_shape:onShapeSelected(checkedId);break;
            case R.id.radio_group_color:onColorSelect(checkedId);break;
            default:break;
        }
    }

    private void onSizeSelected(int id){
        mBoard.setBrushThin(sizeMapper.get(id));
    }
    private void onShapeSelected(int id){
        mBoard.setToolType(shapeMapper.get(id));
    }
    private void onColorSelect(int id){
        TEduBoardController.TEduBoardColor color = new TEduBoardController.TEduBoardColor(colorMapper.get(id));
        mBoard.setBrushColor(color);
    }
}
