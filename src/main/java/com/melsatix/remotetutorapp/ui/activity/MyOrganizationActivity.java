/*
 * Lists the user's organizations, searches for organizations to join, and leaves one after
 * confirmation. initData loads the current list. A search from the keyboard or the search icon
 * asks the presenter for matches, which return in getOrganizationListSuc and are offered as a
 * single-choice dialog. Joining and leaving both go through the presenter, and on success the list
 * is reloaded through myOrganizationList. The dialog field stops a second choice dialog from
 * stacking on a visible one.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.miratra.util.DialogUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.MyOrganizationAdapter;
import com.melsatix.remotetutorapp.base.activity.BaseMvpActivity;
import com.melsatix.remotetutorapp.model.OrganizationListDto;
import com.melsatix.remotetutorapp.presenter.MyOrganizationPresenter;
import com.melsatix.remotetutorapp.view.OrganizationView;

import java.util.List;

public class MyOrganizationActivity extends BaseMvpActivity<MyOrganizationPresenter>
        implements OrganizationView {

    @BindView(R.id.org_recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.org_et_search)
    EditText et_search;
    private MyOrganizationAdapter adapter;
    private Dialog dialog;

    @Override
    public int getLayoutId() {
        // Phone and larger screens get different layouts, so both must contain every id bound
        // here.
        return MyApplication.IsPhone ? R.layout.activity_my_organization_s :
                R.layout.activity_my_organization;
    }

    @Override
    protected MyOrganizationPresenter createPresenter() {
        return new MyOrganizationPresenter();
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public void initView() {
        setRecyclerview();
        initSearch();
    }


    /**
     * 搜索输入法监听
     */
    private void initSearch() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed by returning true; other editor
                // actions return false so normal handling goes on. Blank or whitespace-only input
                // shows a toast instead of sending a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String ser = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(ser)) {
                        ToastUtil.showToast("搜索内容不能为空");
                    } else {
                        mPresenter.getOrganizationList(ser);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void setRecyclerview() {
        // The adapter starts empty and is filled when myOrganizationList arrives.
        adapter = new MyOrganizationAdapter();
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void initData() {
        mPresenter.myOrganizationList();
    }

    @Override
    public void initListener() {
        // Only the delete view inside a row reacts; its item is cast to OrganizationListDto to
        // read the id.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.organization_delete:
                        OrganizationListDto dto = (OrganizationListDto) adapter.getItem(position);
                        deleteOrganization(dto.getOrganizationID());
                        break;
                }
            }
        });
    }

    @OnClick({R.id.menu_back, R.id.org_iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_back:
                finish();
                break;
            case R.id.org_iv_search:
                // Same trimmed, non-empty check as the keyboard search path.
                String ser = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(ser)) {
                    ToastUtil.showToast("搜索内容不能为空");
                } else {
                    mPresenter.getOrganizationList(ser);
                }
                break;
        }
    }

    /**
     * 退出机构
     */
    private void deleteOrganization(final String organizationID) {
        DialogUtil.showConfirmCancelDialog(context, "提示", "确认要删除吗？",
                "确认", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int which, Dialog dialog, int select) {
                        switch (which) {
                            case 0: //确认
                                // The exit request is sent before dismissing; the list refreshes
                                // only when exitOrganizationSuc arrives.
                                mPresenter.exitOrganization(organizationID);
                                dialog.dismiss();
                                break;
                            case 2: //取消
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    @Override
    public void myOrganizationList(List<OrganizationListDto> list) {
        adapter.setNewData(list);
    }

    @Override
    public void getOrganizationListSuc(final List<OrganizationListDto> list) {
        // While a choice dialog is still showing, new results are ignored; a null or empty result
        // shows nothing.
        if (dialog != null && dialog.isShowing()) return;
        if (list == null || list.size() == 0) {
            return;
        }
        // Names keep the list's order, so the chosen index maps straight back, e.g. picking the
        // second name joins list.get(1).
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i).getOrganizationName();
        }

        dialog = DialogUtil.showSingleListDialog(this, "选择要添加的机构", strings, "确认", "取消", 0,
                new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int which, Dialog dialog, int select) {
                        switch (which) {
                            case 0:
                                mPresenter.joinOrganization(list.get(select).getOrganizationID());
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

    }

    @Override
    public void joinOrganizationSuc() {
        // Reloads the user's list so the newly joined organization appears.
        mPresenter.myOrganizationList();
    }

    @Override
    public void exitOrganizationSuc() {
        // Reloads the user's list so the organization just left disappears.
        mPresenter.myOrganizationList();
    }
}
