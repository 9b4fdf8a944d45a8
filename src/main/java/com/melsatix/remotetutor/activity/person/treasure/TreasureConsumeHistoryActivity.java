/*
 * Paged list of the user's spending records. onCreate picks a phone or tablet layout, sets the
 * title, shows a loading indicator and sets up the list. The list's listener requests pages of
 * PayListInfoDto records, stores the reply's TotalAmount under ComsumeAmount, refreshes the
 * person-centre title, and hides the loading indicator once a reply or error arrives. Each row
 * shows the amount as a negative figure with a unit suffix, plus the date, the pay type and an
 * expandable title.
 */
package com.melsatix.remotetutor.activity.person.treasure;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.PayListInfoDto;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreasureConsumeHistoryActivity extends BaseActivity {
    /**
     * Taken from the layout rather than created in code.
     */
    private MyPullToRefresh listView;

    /**
     * Holds one row's four views; the title is an ExpandableTextView and the others are plain text
     * views.
     */
    private class ViewHolder {
        TextView consume_Amount;
        TextView consume_CreateDate;
        TextView consume_PayTypeName;
        ExpandableTextView consume_Title;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_treasure_common_history_s);
        } else {
            setContentView(R.layout.activity_treasure_common_history);
        }
        TitleUtils.initTitle(this, "消费记录");
        // Shown before the first request; both the success and failure callbacks hide it.
        showLoadingProgress();
        initView();
    }

    private void initView() {
        this.listView = (MyPullToRefresh) findViewById(R.id.treasure_common_listview);
        // 23 records per request, sent as PageSize.
        this.listView.setPageSize(23);
        View headView = MyApplication.IsPhone ? LayoutInflater.from(this.context).inflate(R.layout.common_person_info_title_s, null) : LayoutInflater.from(this.context).inflate(R.layout.common_person_info_title, null);
        // The header is added before refreshView installs the item listener.
        this.listView.addHeaderView(headView);
        refreshView();
    }

    private void refreshView() {
        this.listView.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            // Reassigned on every getItemView call; it only refers to the current row's views.
            ViewHolder holder = null;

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
                            // The value is unused, but the call still requires Message in the
                            // reply, and a missing Message goes to the catch like any other parse
                            // error.
                            json.getString("Message");
                            String TotalAmount = json.getString("TotalAmount");
                            Log.i(">>> TotalAmount", TotalAmount + "");
                            PreferencesUtils.putString(KeysPref.ComsumeAmount, TotalAmount + "");
                            // The title is refreshed with 2 after ComsumeAmount is stored and
                            // before Code is checked. So it runs for any reply that parses this
                            // far, including codes other than 1.
                            TitleUtils.initPersonCenterTitle(TreasureConsumeHistoryActivity.this, 2);
                            if (code == 1) {
                                // Only Code 1 reads PageCount and the item array; other codes give
                                // the list zero pages and no items.
                                int pageCount = json.getInt("PageCount");
                                JSONArray jsonItems = json.getJSONArray("PayListInfoDto");
                                List list = GsonHelper.fromJsonList(jsonItems.toString(), PayListInfoDto.class);
                                pullInterf.onSuccess(pageCount, list);
                            } else {
                                pullInterf.onSuccess(0, new ArrayList<>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse error before the title refresh skips that refresh, but the
                            // list still gets an empty result and the loading indicator is still
                            // hidden.
                            pullInterf.onSuccess(0, new ArrayList<>());
                        }
                        TreasureConsumeHistoryActivity.this.hideLoadingProgress();
                    }

                    public void onFailure(String erroMsg) {
                        // The error text is toasted, and the list gets the same empty, zero-page
                        // result as a bad code.
                        ToastUtil.showToast(erroMsg);
                        pullInterf.onSuccess(0, new ArrayList<>());
                        TreasureConsumeHistoryActivity.this.hideLoadingProgress();
                    }
                });
            }

            public View getItemView(int position, View convertView, ViewGroup parent, Object o) {
                PayListInfoDto item = (PayListInfoDto) o;
                // New rows inflate the phone or tablet item layout and cache their four views in
                // the tag; recycled rows read the holder back from the tag.
                if (convertView == null) {
                    this.holder = new ViewHolder();
                    if (MyApplication.IsPhone) {
                        convertView = LayoutInflater.from(TreasureConsumeHistoryActivity.this.context).inflate(R.layout.activity_treasure_consume_history_listview_item_s, null);
                    } else {
                        convertView = LayoutInflater.from(TreasureConsumeHistoryActivity.this.context).inflate(R.layout.activity_treasure_consume_history_listview_item, null);
                    }
                    this.holder.consume_Amount = (TextView) convertView.findViewById(R.id.consume_Amount);
                    this.holder.consume_CreateDate = (TextView) convertView.findViewById(R.id.consume_CreateDate);
                    this.holder.consume_PayTypeName = (TextView) convertView.findViewById(R.id.consume_PayTypeName);
                    this.holder.consume_Title = (ExpandableTextView) convertView.findViewById(R.id.consume_Title);
                    convertView.setTag(this.holder);
                } else {
                    this.holder = (ViewHolder) convertView.getTag();
                }
                // StringUtil.isNull is applied to the amount before the minus sign and the unit
                // text are added. For example, an amount of 50 shows as "-50" followed by the unit
                // text.
                this.holder.consume_Amount.setText("-" + StringUtil.isNull(item.getAmount()) + "鱼丸");
                this.holder.consume_CreateDate.setText(DateConverterUtils.getStrDateByType0(item.getCreateDate()));
                // This uses StringUtil.isNull1, unlike the isNull used for the amount, and a colon
                // always follows.
                this.holder.consume_PayTypeName.setText(StringUtil.isNull1(item.getPayTypeName()) + ":");
                // The title is set as given, with no StringUtil check.
                this.holder.consume_Title.setText(item.getTitle());
                return convertView;
            }
        });
    }
}
