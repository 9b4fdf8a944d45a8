/*
 * Wallet screen showing a balance, a points line and two swipeable tabs that list recharge records
 * and spending records, each fetched page by page from the server. onCreate registers with
 * EventBus so that updateData can replace the balance text, and onDestroy unregisters. onResume
 * reloads the balance and points from preferences. Each tab is a MyPullToRefresh whose listener
 * builds a PageIndex/PageSize request, sends it through VolleyClient and turns the JSON reply into
 * item objects for the list, storing a total amount in preferences along the way. Success, bad
 * codes, parse errors and failures all hand the list a result, and it is empty with zero pages on
 * every path except Code 1.
 */
package com.melsatix.remotetutor.activity.person.treasure;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.PayListInfoDto;
import com.melsatix.remotetutor.activity.bean.RechargeListInfoDto;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTreasureActivity_re extends BaseActivity {
    /**
     * A new list is created each time the pager builds the recharge tab, and refreshPageIncome
     * configures whichever instance is stored here.
     */
    private MyPullToRefresh incomelistView;
    private MyPullToRefresh pageDisburselistView;
    private ViewPager pager;
    /**
     * Assigned in onResume rather than onCreate, so it is null until the first resume. updateData
     * writes through it.
     */
    private TextView tvBalance;

    /**
     * Used by the rows of both tabs; it holds the title, description and amount text views of one
     * inflated row.
     */
    private class ViewHolder {
        TextView tvAmount;
        TextView tvDesc;
        TextView tvTitle;
    }

    /**
     * Delivered on the main thread because it touches a view. Only events of type "askPageBalance"
     * change the balance, and their object is cast to String, so an object of any other type
     * throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(EventBusModel model) {
        if (TextUtils.equals(model.getType(), "askPageBalance")) {
            this.tvBalance.setText((String) model.getObject());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_treasure_s_re);
        } else {
            setContentView(R.layout.activity_treasure_re);
        }
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // life, including while it is paused.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Points and balance are read from preferences each time the screen comes to the front, for
     * example after returning from RechargeActivity.
     */
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.tv_integral)).setText(String.format("我的积分: %s", new Object[]{PreferencesUtils.getString(KeysPref.Cent)}));
        // The view is looked up again on every resume, and the stored Balance overwrites any value
        // an event set earlier.
        this.tvBalance = (TextView) findViewById(R.id.tv_balance);
        this.tvBalance.setText(PreferencesUtils.getString(KeysPref.Balance));
    }

    private void initView() {
        // The back item just finishes this activity.
        findViewById(R.id.menu_back).setOnClickListener(v -> finish());
        findViewById(R.id.menu_currency_desc).setOnClickListener(v -> showCurrencyDesc());
        findViewById(R.id.btn_recharge).setOnClickListener(v -> ActivityUtils.goActivity(this, RechargeActivity.class, null));
        this.pager = (ViewPager) findViewById(R.id.pager);
        ((TabLayout) findViewById(R.id.pager_indicator)).setupWithViewPager(this.pager);
        // setupWithViewPager is called before the adapter is set here. The tab titles come from
        // the adapter's getPageTitle.
        createPage();
    }

    /**
     * The layout choice uses JarApplication.IsPhone, whereas the rest of this class uses
     * MyApplication.IsPhone.
     */
    private void showCurrencyDesc() {
        View dialogView = LayoutInflater.from(this).inflate(JarApplication.IsPhone ? R.layout.activity_treasure_currency_desc_dialog_s_re : R.layout.activity_treasure_currency_desc_dialog_re, null);
        TextView tvClose = (TextView) dialogView.findViewById(R.id.tv_close);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        // The window background is replaced with the card drawable before the dialog is shown.
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.re_common_card_bg);
        alertDialog.show();
        // tvClose is the only control in this code that dismisses the dialog.
        tvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void createPage() {
        this.pager.setAdapter(new PagerAdapter() {
            // There are always two pages: position 0 is recharge records and 1 is spending
            // records. The titles and instantiateItem follow the same numbering.
            public int getCount() {
                return 2;
            }

            @Nullable
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "充值记录";
                    case 1:
                        return "支出记录";
                    default:
                        // This cannot be reached while getCount returns 2.
                        return "";
                }
            }

            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view;
                switch (position) {
                    case 0:
                        view = MyTreasureActivity_re.this.createPageIncome();
                        container.addView(view);
                        return view;
                    case 1:
                        view = MyTreasureActivity_re.this.createPageDisburse();
                        container.addView(view);
                        return view;
                    default:
                        // This cannot be reached while getCount returns 2.
                        return null;
                }
            }

            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    private View createPageIncome() {
        // -1 is MATCH_PARENT, so the list fills the page in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        // This replaces any income list held in the field before refreshPageIncome configures it.
        this.incomelistView = new MyPullToRefresh(this);
        this.incomelistView.setLayoutParams(params);
        refreshPageIncome();
        return this.incomelistView;
    }

    private void refreshPageIncome() {
        // 30 rows per request; page.getPageSize sends this value as PageSize.
        this.incomelistView.setPageSize(30);
        this.incomelistView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            // There is one holder field per listener, reassigned on every getItemView call; it
            // only refers to the current row's views.
            ViewHolder holder;

            public void getData(Page page, final PullToRefreshInterf pullInterf) {
                // The request body is {PageIndex, PageSize}. put declares JSONException, and the
                // catch lets the request go out with whatever fields were added.
                JSONObject jsonPage = new JSONObject();
                try {
                    jsonPage.put("PageIndex", page.getPageNo());
                    jsonPage.put("PageSize", page.getPageSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply arrives through the callback below, not as a return value, and the
                // callback is what feeds pullInterf.
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasureRechargeList, jsonPage, new VolleyClient.IProcessHttpResult() {
                    public void onSuccess(JSONObject json) {
                        try {
                            // RechargeAmount is stored before Code is checked, so it is saved even
                            // when Code is not 1. A missing key throws JSONException, which is
                            // logged and reported to pullInterf as an empty result.
                            int code = json.getInt("Code");
                            String RechargeAmount = json.getString("RechargeAmount");
                            PreferencesUtils.putString(KeysPref.RechargeAmount, StringUtil.isNull0(RechargeAmount));
                            // Code 1 is the only value treated as success. PageCount and the
                            // RechargeListInfoDto array are then required, and a missing one falls
                            // into the catch.
                            if (code == 1) {
                                int pageCount = json.getInt("PageCount");
                                JSONArray jsonItems = json.getJSONArray("RechargeListInfoDto");
                                pullInterf.onSuccess(pageCount, GsonHelper.fromJsonList(jsonItems.toString(), RechargeListInfoDto.class));
                            } else {
                                // Any other code gives the list zero pages and no items.
                                pullInterf.onSuccess(0, new ArrayList<>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pullInterf.onSuccess(0, new ArrayList<>());
                        }
                    }

                    // Shows the error text and still reports an empty, zero-page result to the
                    // list.
                    public void onFailure(String erroMsg) {
                        ToastUtil.showToast(erroMsg);
                        pullInterf.onSuccess(0, new ArrayList<>());
                    }
                });
            }

            public View getItemView(int position, View convertView, ViewGroup parent, Object o) {
                RechargeListInfoDto item = (RechargeListInfoDto) o;
                // A null convertView means a new row: inflate the phone or tablet layout, find the
                // three text views once and keep them in the tag. A recycled row reads the holder
                // back from its tag.
                if (convertView == null) {
                    this.holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        convertView = LayoutInflater.from(MyTreasureActivity_re.this.context).inflate(R.layout.activity_treasure_income_item_s_re, null);
                    } else {
                        convertView = LayoutInflater.from(MyTreasureActivity_re.this.context).inflate(R.layout.activity_treasure_income_item_re, null);
                    }
                    this.holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    this.holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                    this.holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
                    convertView.setTag(this.holder);
                } else {
                    this.holder = (ViewHolder) convertView.getTag();
                }
                // Name and amount go through StringUtil.isNull, while the creation date is
                // formatted by DateConverterUtils.getStrDateByType0.
                this.holder.tvTitle.setText(StringUtil.isNull(item.getName()));
                this.holder.tvDesc.setText(DateConverterUtils.getStrDateByType0(item.getCreateDate()));
                this.holder.tvAmount.setText(StringUtil.isNull(item.getAmount()));
                return convertView;
            }
        });
    }

    private View createPageDisburse() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        this.pageDisburselistView = new MyPullToRefresh(this);
        this.pageDisburselistView.setLayoutParams(params);
        refreshPageDisburse();
        return this.pageDisburselistView;
    }

    private void refreshPageDisburse() {
        // Uses the same 30-row page size as the recharge tab.
        this.pageDisburselistView.setPageSize(30);
        this.pageDisburselistView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            ViewHolder holder;

            public void getData(Page page, final PullToRefreshInterf pullInterf) {
                JSONObject jsonPage = new JSONObject();
                try {
                    jsonPage.put("PageIndex", page.getPageNo());
                    jsonPage.put("PageSize", page.getPageSize());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.TreasurePayList, jsonPage, new VolleyClient.IProcessHttpResult() {
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("Code");
                            // The value is discarded, but getString still throws JSONException
                            // when Message is missing, which sends the reply down the empty-result
                            // path.
                            json.getString("Message");
                            String TotalAmount = json.getString("TotalAmount");
                            Log.i(">>> TotalAmount", TotalAmount + "");
                            // Stored before Code is checked, so the total is saved even when the
                            // code is not 1.
                            PreferencesUtils.putString(KeysPref.ComsumeAmount, TotalAmount + "");
                            if (code == 1) {
                                int pageCount = json.getInt("PageCount");
                                // Read only when Code is 1; on that path a missing PageCount or
                                // PayListInfoDto array also ends in the catch.
                                JSONArray jsonItems = json.getJSONArray("PayListInfoDto");
                                List list = GsonHelper.fromJsonList(jsonItems.toString(), PayListInfoDto.class);
                                pullInterf.onSuccess(pageCount, list);
                            } else {
                                pullInterf.onSuccess(0, new ArrayList<>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pullInterf.onSuccess(0, new ArrayList<>());
                        }
                        // hideLoadingProgress is called after both success and error handling
                        // here, and also in onFailure.
                        MyTreasureActivity_re.this.hideLoadingProgress();
                    }

                    public void onFailure(String erroMsg) {
                        ToastUtil.showToast(erroMsg);
                        pullInterf.onSuccess(0, new ArrayList<>());
                        MyTreasureActivity_re.this.hideLoadingProgress();
                    }
                });
            }

            public View getItemView(int position, View convertView, ViewGroup parent, Object o) {
                PayListInfoDto item = (PayListInfoDto) o;
                if (convertView == null) {
                    this.holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        convertView = LayoutInflater.from(MyTreasureActivity_re.this.context).inflate(R.layout.activity_treasure_disburse_item_s_re, null);
                    } else {
                        convertView = LayoutInflater.from(MyTreasureActivity_re.this.context).inflate(R.layout.activity_treasure_disburse_item_re, null);
                    }
                    this.holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                    this.holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
                    this.holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
                    convertView.setTag(this.holder);
                } else {
                    this.holder = (ViewHolder) convertView.getTag();
                }
                this.holder.tvTitle.setText(StringUtil.isNull(item.getTitle()));
                // Date and pay type name are joined by three spaces. The pay type name is not
                // passed through StringUtil.isNull, so a null shows as the text null through
                // string concatenation.
                this.holder.tvDesc.setText(DateConverterUtils.getStrDateByType0(item.getCreateDate()) + "   " + item.getPayTypeName());
                this.holder.tvAmount.setText(StringUtil.isNull(item.getAmount()));
                return convertView;
            }
        });
    }

    /**
     * Pairs with the register call in onCreate. Without it, EventBus would keep a reference to the
     * finished activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
