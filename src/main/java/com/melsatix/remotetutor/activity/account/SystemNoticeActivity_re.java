/*
 * Shows the organisation's notices in a pull-to-refresh list. MyPullToRefresh calls getData to
 * fetch the notices and getItemView to draw each row. A fetch posts Type "1" and the stored
 * OrganizationID to NetUrls.GetSystemNotice with the login token. Each outcome, including server
 * errors, bad JSON and network failure, ends in pullInterf.onSuccess, so the list always receives
 * a result.
 */
package com.melsatix.remotetutor.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pulltorefresh.MyPullToRefresh;
import com.pulltorefresh.Page;
import com.pulltorefresh.PullToRefreshInterf;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.bean.HomeSystemNoticeBean;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemNoticeActivity_re extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account_system_notice_re);
        init();
    }

    private void init() {
        TitleUtils.initTitle(this, "公告");
        MyPullToRefresh refreshlayout = (MyPullToRefresh) findViewById(R.id.refreshlayout);
        // The listener is given to initView rather than kept in a field; it is the only place this
        // screen supplies rows and data.
        refreshlayout.initView(new MyPullToRefresh.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object Object) {
                // The list hands each item over as an Object, so every item must be the
                // HomeSystemNoticeBean produced in getData.
                final HomeSystemNoticeBean dto = (HomeSystemNoticeBean) Object;
                ViewHolder holder;
                // A recycled row keeps its ViewHolder in the view tag, so only new rows are
                // inflated and searched for tv_content.
                if (convertView == null) {
                    convertView = View.inflate(SystemNoticeActivity_re.this, R.layout.activity_account_system_notice_item_re, null);
                    holder = new ViewHolder();
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.tv_content.setText(StringUtil.isNull(dto.getContent()));
                convertView.setOnClickListener(v -> {
                });
                return convertView;
            }

            @Override
            public void getData(Page page, final PullToRefreshInterf pullInterf) {
                JSONObject req = new JSONObject();
                try {
                    req.put("Type", "1");
                    // The organisation id is read from preferences on every fetch, so a changed
                    // login is picked up on the next refresh.
                    req.put("OrganizationID", PreferencesUtils.getString(KeysPref.OrganizationID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetSystemNotice, req, new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String message = response.getString("Message");
                            // Code 1 means success; the notices are a JSON array string under
                            // NoticeInfoDto that fastjson parses into beans, and the count passed
                            // on is the array's length.
                            if (code == 1) {
                                String string = response.getString("NoticeInfoDto");
                                List<HomeSystemNoticeBean> datas = JSON.parseArray(string, HomeSystemNoticeBean.class);
                                pullInterf.onSuccess(datas.size(), datas);
                            } else {
                                ToastUtil.showToast(message + "");
                                // A non-1 code shows the server's Message and still completes the
                                // refresh with an empty list.
                                pullInterf.onSuccess(0, new ArrayList<>());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Missing or malformed fields land here and are treated as an empty
                            // result rather than leaving the refresh unfinished.
                            pullInterf.onSuccess(0, new ArrayList<>());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtil.showToast("网络错误");
                        pullInterf.onSuccess(0, new ArrayList<>());
                    }
                });
            }

            class ViewHolder {
                TextView tv_content;
            }

        });
    }

}
