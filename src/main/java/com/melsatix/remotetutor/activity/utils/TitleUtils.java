/*
 * Binds titles and click handlers to the title bar views of an Activity. Most methods look up
 * fixed ids (txtCaption, ActionBarLeft, ActionBarRight, txtRight), so they must run after
 * setContentView with a layout that contains them. The left area finishes the Activity wherever a
 * back handler is set. The right-button variants forward taps to an OnClickRightTitleListenter,
 * and initPersonCenterTitle fills the personal-centre header from values read through
 * PreferencesUtils.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miratra.util.Tool;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * Function: 标题栏抽取管理类
 */
public class TitleUtils {

    public static void initHomeTitle(final Context context, String name, View view) {
        // Ids are looked up in the given view rather than the Activity, but context must still be
        // an Activity because the back tap casts it.
        LinearLayout line_btnBack = (LinearLayout) view.findViewById(R.id.common_line_btnBack);
        TextView txt_title = (TextView) view.findViewById(R.id.common_txt__title);
        txt_title.setText(name);
        line_btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 进入当前的界面
     *
     * @param mActivity
     * @param name
     */
    public static void initTitle(final Activity mActivity, String name) {
        TextView mactionBarTitle = mActivity.findViewById(R.id.txtCaption);
        mactionBarTitle.setText(name);
        View left = mActivity.findViewById(R.id.ActionBarLeft);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * 带右上角按钮的
     *
     * @param mActivity
     * @param name
     */
    public static void initRightTitle(final Activity mActivity, String name, String rightStr, final OnClickRightTitleListenter listenter) {
        TextView mactionBarTitle = mActivity.findViewById(R.id.txtCaption);
        mActivity.findViewById(R.id.ActionBarRight).setVisibility(View.VISIBLE);
        TextView rightview = mActivity.findViewById(R.id.txtRight);
        rightview.setText(rightStr);
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used only when the button is tapped, so a null listener fails at
                // that tap rather than during setup.
                listenter.onClick();
            }
        });
        mactionBarTitle.setText(name);
        View left = mActivity.findViewById(R.id.ActionBarLeft);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    /**
     * 分享标题
     */

    public static void initRightShareTitle(final Activity mActivity, String name, String rightStr, final OnClickRightTitleListenter listenter) {
        TextView mactionBarTitle = mActivity.findViewById(R.id.txtCaption);
        mActivity.findViewById(R.id.ActionBarRight).setVisibility(View.VISIBLE);
        TextView rightview = mActivity.findViewById(R.id.txtRight);
        rightview.setText(rightStr);
        rightview.setVisibility(View.INVISIBLE);
        // setCompoundDrawables draws nothing unless bounds are set, hence bounds at the drawable's
        // minimum size; the 5dp padding is converted to pixels for this screen.
        Drawable widBtnLeft = mActivity.getResources().getDrawable(R.drawable.teadet_introduction_share);
        widBtnLeft.setBounds(0, 0, widBtnLeft.getMinimumWidth(), widBtnLeft.getMinimumHeight());
        rightview.setCompoundDrawables(widBtnLeft, null, null, null);
        rightview.setCompoundDrawablePadding(Tool.dip2px(mActivity, 5F));
        rightview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listenter.onClick();
            }
        });
        mactionBarTitle.setText(name);
        View left = mActivity.findViewById(R.id.ActionBarLeft);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    public static void initNoBackTitle(Activity mActivity, String name) {
        TextView mactionBarTitle = mActivity.findViewById(R.id.txtCaption);
        mactionBarTitle.setText(name);
        View left = mActivity.findViewById(R.id.ActionBarLeft);
        // INVISIBLE rather than GONE keeps the back area's space, so the title keeps its position;
        // no click handler is attached here.
        left.setVisibility(View.INVISIBLE);
    }

    /**
     * 其他界面刷新个人中心界面
     *
     * @param context
     */
    public static void initPersonCenterTitle(FragmentActivity context, int type) {
        // 设置用户头像
        CircleImageView imageView = context.findViewById(R.id.person_title_img_headerpic);
        // 用户姓名
        TextView txt_person_title_name = context.findViewById(R.id.person_title_txt_name);
        // 1.显示账号
        TextView txt_person_title_account = context.findViewById(R.id.person_title_txt_account);
        // 显示积分
        TextView txt_person_title_integration = context.findViewById(R.id.person_title_txt_integration);
        // 金额
        TextView txt_person_title_balance = context.findViewById(R.id.person_title_txt_balance);
        // 账户余额字样 ＝ 可切换成充值总额、消费总额、收入总额
        TextView txt_person_title_bals = context.findViewById(R.id.person_title_txt_bals);

        // 设置数据
        String headerpath = PreferencesUtils.getString(KeysPref.HeadImage);
        String name = PreferencesUtils.getString(KeysPref.Name);
        String userName = PreferencesUtils.getString(KeysPref.UserName);
        String cent = PreferencesUtils.getString(KeysPref.Cent);

        // The avatar loads only when AppUtils.legalPicAddress accepts the stored path, with the
        // given drawable as placeholder; otherwise the view keeps its current picture.
        if (AppUtils.legalPicAddress(headerpath)) {
            GlideUtils.load(context, headerpath + "", imageView, com.tencent.tic.R.drawable.universal_loading_headimg);
        }
        txt_person_title_name.setText(name);
        txt_person_title_account.setText(userName);
        txt_person_title_integration.setText("积分：" + cent);//积分

        // Type 0 keeps the layout's own label and shows the balance. Types 1 to 3 switch the label
        // and amount to recharge, spending or income totals. Any other value leaves both views
        // untouched. Each amount is the stored string with the unit appended.
        switch (type) {
            case 0://0：账户余额
                txt_person_title_balance.setText(PreferencesUtils.getString(KeysPref.Balance) + "鱼丸");
                break;
            case 1:// 1：充值总额
                txt_person_title_bals.setText("充值总额:");
                txt_person_title_balance.setText(PreferencesUtils.getString(KeysPref.RechargeAmount) + "鱼丸");
                break;
            case 2:// 2：消费总额
                txt_person_title_bals.setText("消费总额:");
                txt_person_title_balance.setText(PreferencesUtils.getString(KeysPref.ComsumeAmount) + "鱼丸");
                break;
            case 3:// 3：收入总额
                txt_person_title_bals.setText("收入总额:");
                txt_person_title_balance.setText(PreferencesUtils.getString(KeysPref.IncomeAmount) + "鱼丸");
                break;
            default:
                break;

        }


    }

    /**
     * Callback for taps on the right title button set up by initRightTitle and
     * initRightShareTitle.
     */
    public interface OnClickRightTitleListenter {
        void onClick();
    }

    /**
     * 首页标题栏事件
     */
    public interface OnHomeRightTitleListenter {
        void onRightClick();
    }


}
