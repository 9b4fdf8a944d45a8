/*
 * Screen that shows the user's avatar and four rows that open the recharge, consume history,
 * recharge history and refund history screens. onCreate picks a phone or tablet layout, wires the
 * rows to this activity's onClick, sets the title and loads the stored head image. onResume
 * refreshes the person-centre title each time the screen comes back to the front.
 */
package com.melsatix.remotetutor.activity.person.treasure;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.miratra.util.ActivityUtils;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class MyTreasureActivity extends BaseActivity implements OnClickListener {
    private CircleImageView civ_head;
    private String img_head;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_treasure_s);
        } else {
            setContentView(R.layout.activity_treasure);
        }
        // This must come after setContentView, because findViewById only finds views in the layout
        // that has been inflated.
        initView();
        TitleUtils.initTitle(this, "我的财富");
        this.civ_head = (CircleImageView) findViewById(R.id.person_title_img_headerpic);
        this.img_head = PreferencesUtils.getString(KeysPref.HeadImage);
        // The stored head image address is loaded only when AppUtils.legalPicAddress accepts it.
        // Otherwise the image view keeps what the layout gives it.
        if (AppUtils.legalPicAddress(this.img_head)) {
            GlideUtils.load(this, "" + this.img_head, this.civ_head, R.drawable.ic_head_default);
        }
    }

    protected void onResume() {
        super.onResume();
        Log.e(">>>MyTreasureActivity：", "onResume");
        // This runs on every resume, not only after creation, and passes 0 as the second argument.
        TitleUtils.initPersonCenterTitle(this, 0);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.treasure_line_account_recharge:
                ActivityUtils.goActivity(this, RechargeActivity.class, null);
                return;
            case R.id.treasure_line_consume_history:
                ActivityUtils.goActivity(this, TreasureConsumeHistoryActivity.class, null);
                return;
            case R.id.treasure_line_recharge_history:
                ActivityUtils.goActivity(this, TreasureRechargeHistoryActivity.class, null);
                return;
            case R.id.treasure_line_refund_history:
                ActivityUtils.goActivity(this, TreasureRefundHistoryActivity.class, null);
                return;
            // Clicks from any other view do nothing.
            default:
                return;
        }
    }

    /**
     * All four rows share this activity as their listener, and onClick tells them apart by view
     * id.
     */
    private void initView() {
        findViewById(R.id.treasure_line_account_recharge).setOnClickListener(this);
        findViewById(R.id.treasure_line_recharge_history).setOnClickListener(this);
        findViewById(R.id.treasure_line_consume_history).setOnClickListener(this);
        findViewById(R.id.treasure_line_refund_history).setOnClickListener(this);
    }
}
