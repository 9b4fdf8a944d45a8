/*
 * Lists organizations by name in a layout picked from MyApplication.IsPhone at construction, with
 * a delete control on each row.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.model.OrganizationListDto;

public class MyOrganizationAdapter extends BaseQuickAdapter<OrganizationListDto, BaseViewHolder> {
    public MyOrganizationAdapter() {
        super(MyApplication.IsPhone ? R.layout.adapter_item_my_organization_s : R.layout.adapter_item_my_organization);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, OrganizationListDto item) {
        // Registering organization_delete as a child click sends taps on it to the adapter's
        // item-child click listener, which receives the row position.
        viewHolder.setText(R.id.organization_content,item.getOrganizationName())
                .addOnClickListener(R.id.organization_delete);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }
}
