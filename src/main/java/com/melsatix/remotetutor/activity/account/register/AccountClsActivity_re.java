/*
 * Second registration step: the user picks a class name from a spinner filled by FiltNetUtils. The
 * name, stage and grade received from the previous step are forwarded to
 * AccountDistrictActivity_re together with that class name. initView reads the intent extras
 * first, then initSpinner seeds clsName with the list's first entry and updates it on each
 * selection, so the next button sends the current choice.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.miratra.util.ActivityUtils;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * 注册-开始注册-班级界面
 *
 */
public class AccountClsActivity_re extends BaseActivity {

    private String name;//姓名
    private String stageID;//学段id
    private String gradeId;//年级id
    private String clsName;//班级名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_cls_s_re);
        } else {
            setContentView(R.layout.activity_account_cls_re);
        }
        initView();
    }
    /**
     * 初始化界面设置
     */
    private void initView() {
        Intent intent = getIntent();
        name = intent.getStringExtra("Name");
        stageID = intent.getStringExtra("StageID");
        gradeId = intent.getStringExtra("GradeID");
        initSpinner();
        //下一步
        findViewById(R.id.account_regist_btncls_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class name goes under the lowercase key "clsName" while the others keep
                // capitalised keys, so the receiving screen must read exactly these names. Extras
                // missing from the incoming intent are forwarded as null.
                Bundle bundle = new Bundle();
                bundle.putString("clsName", clsName);
                bundle.putString("Name", name);
                bundle.putString("StageID", stageID);
                bundle.putString("GradeID", gradeId);
                ActivityUtils.goActivity(AccountClsActivity_re.this, AccountDistrictActivity_re.class, bundle);
            }
        });
        findViewById(R.id.menu_back).setOnClickListener(v -> finish());
    }

    private void initSpinner() {
        FiltNetUtils fiu = FiltNetUtils.getInstance();
        final Spinner spiner3 = findViewById(R.id.account_regist_spinercls);

        final List<String> clsNameList = fiu.getClsNameList();
        // Default before any selection event; the list must hold at least one entry, since get(0)
        // on an empty list throws IndexOutOfBoundsException.
        clsName = clsNameList.get(0);

        ArrayAdapter<String> listAdapter3 = new ArrayAdapter<>(this, R.layout.common_spinner_listview_item, clsNameList);
        listAdapter3.setDropDownViewResource(R.layout.common_spinner_drowdown_item);

        spiner3.setAdapter(listAdapter3);
        spiner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View view, int index, long arg3) {
                // The adapter displays clsNameList itself, so the spinner index maps straight into
                // the same list.
                clsName = clsNameList.get(index);
            }

            public void onNothingSelected(AdapterView<?> av) {
            }
        });
    }

}
