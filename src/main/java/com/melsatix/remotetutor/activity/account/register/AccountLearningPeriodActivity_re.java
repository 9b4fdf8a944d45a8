/*
 * Lets the user choose a study stage and then a grade within it, and passes both to the class
 * step. onCreate starts loading the grade tree into mChildList. Checking a stage radio button
 * opens a list dialog of that stage's grades. Choosing a stage sets stageID at once with gradeID
 * "0", and choosing a row from the dialog replaces gradeID with that grade's ID. changSelectStatus
 * keeps the three button labels and selected states matched to the current choice. Next requires a
 * stageID and then forwards Name, StageID and GradeID to AccountClsActivity_re.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.miratra.util.ActivityUtils;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * @see 注册-选择学段
 */
public class AccountLearningPeriodActivity_re extends BaseActivity {


    /**
     * Read from the "nickname" extra and forwarded unchanged as "Name".
     */
    private String nickName;
    /**
     * Stays null until initGrade returns. If that call fails, it stays null and a stage tap
     * shows the wait toast and requests the grade data again.
     */
    private List<ChildItem> mChildList;
    /**
     * Set as soon as a stage is checked, before any grade is chosen; gradeID stays "0" until a
     * dialog row is picked.
     */
    private String stageID;
    private String gradeID;
    private RadioButton rb_primary_school;
    private RadioButton rb_middle_school;
    private RadioButton rb_high_school;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_learning_period_s_re);
        } else {
            setContentView(R.layout.activity_account_learning_period_re);
        }

        initView();

        loadGrade();
    }

    /**
     * Only the success path assigns mChildList and the error is ignored. Both onCreate and
     * showListDialog call this method, the latter when the data is still missing.
     */
    private void loadGrade() {
        FiltNetUtils.getInstance().initGrade(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> data) {
                mChildList = data;
            }

            @Override
            public void commonError() {

            }
        }, false);
    }

    private void initView() {
        findViewById(R.id.menu_back).setOnClickListener(v -> finish());
        Intent intent = getIntent();
        nickName = intent.getStringExtra("nickname");
        rb_primary_school = findViewById(R.id.rb_primary_school);
        rb_middle_school = findViewById(R.id.rb_middle_school);
        rb_high_school = findViewById(R.id.rb_high_school);
        RadioGroup rg_grade = findViewById(R.id.rg_grade);
        // clearCheck in showListDialog fires this listener again with checkedId -1, which falls to
        // the default case, so no second dialog opens.
        rg_grade.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_primary_school:
                    showListDialog(0);
                    break;
                case R.id.rb_middle_school:
                    showListDialog(1);
                    break;
                case R.id.rb_high_school:
                    showListDialog(2);
                    break;
                default:
                    break;
            }
        });

        findViewById(R.id.account_regist_btnlearn_next).setOnClickListener(v -> {
            // Only the stage is required; a stage with no grade chosen goes on with GradeID "0".
            if (TextUtils.isEmpty(stageID)) {
                ToastUtil.showToast("请选择学段");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("Name", nickName);
            bundle.putString("StageID", stageID);
            bundle.putString("GradeID", gradeID);
            ActivityUtils.goActivity(AccountLearningPeriodActivity_re.this, AccountClsActivity_re.class, bundle);
        });
    }

    private void showListDialog(final int status) {
        // Without the grade data the check is undone, a wait toast is shown and the load is
        // started again, so the user has to tap the stage once more after the data arrives.
        if (mChildList == null) {
            ToastUtil.showToast("正在加载年级数据,请稍等");
            RadioGroup rg_grade = findViewById(R.id.rg_grade);
            rg_grade.clearCheck();
            loadGrade();
            return;
        }

        // status is 0, 1 or 2 and indexes the top level of the tree. For status 1 the dialog lists
        // the children of mChildList.get(1), and stageID becomes that entry's ID.
        final List<ChildItem> childItems = mChildList.get(status).getChildList();
        stageID = mChildList.get(status).getId();
        gradeID = "0";
        // A detailPosition of -1 marks the stage as chosen but shows the plain stage label, with
        // no grade suffix.
        changSelectStatus(childItems, status, -1);
        String[] items = new String[childItems.size()];
        for (int i = 0; i < childItems.size(); i++) {
            items[i] = childItems.get(i).getName();
        }
        // The dialog has an empty title. Picking a row sets gradeID to that child's ID and puts
        // the grade name into the stage label.
        NatureDialogUtils.showSingleListDialog(this, "", items, new NatureDialogUtils.OnDialogClickListener() {
            @Override
            public void onDialogResult(int which, DialogInterface dialog, int position) {
                dialog.dismiss();
                stageID = mChildList.get(status).getId();
                gradeID = childItems.get(position).getId();
                changSelectStatus(childItems, status, position);
            }
        });
    }

    /**
     * Marks exactly one of the three buttons as selected and resets the other two to their plain
     * labels. For status 1 and a detailPosition whose name is "G", the middle button reads "初中-G".
     */
    private void changSelectStatus(List<ChildItem> childItems, int status, int detailPosition) {
        if (status == 0) {
            rb_primary_school.setSelected(true);
            rb_primary_school.setText(detailPosition == -1 ? "小学" : "小学-" + childItems.get(detailPosition).getName());
        } else {
            rb_primary_school.setSelected(false);
            rb_primary_school.setText("小学");
        }

        if (status == 1) {
            rb_middle_school.setSelected(true);
            rb_middle_school.setText(detailPosition == -1 ? "初中" : "初中-" + childItems.get(detailPosition).getName());
        } else {
            rb_middle_school.setSelected(false);
            rb_middle_school.setText("初中");
        }

        if (status == 2) {
            rb_high_school.setSelected(true);
            rb_high_school.setText(detailPosition == -1 ? "高中" : "高中-" + childItems.get(detailPosition).getName());
        } else {
            rb_high_school.setSelected(false);
            rb_high_school.setText("高中");
        }
    }
}
