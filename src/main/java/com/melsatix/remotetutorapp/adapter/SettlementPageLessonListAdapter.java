/*
 * Lists the lessons on a settlement page, each with its serial, its title and a price adjusted by
 * the discount given through setDiscount.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * 结算界面列表
 */
public class SettlementPageLessonListAdapter  extends BaseQuickAdapter<ClassLessonInfoDto, BaseViewHolder> {
    /**
     * Decimal discount string shared by every row. It is null until setDiscount is called, and
     * rows already bound keep their old price until they are bound again.
     */
    private String discount;

    public SettlementPageLessonListAdapter(@Nullable List<ClassLessonInfoDto> data) {
        super(R.layout.item_settlement_page_lessonlist_s, data);
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassLessonInfoDto item) {
        holder.setText(R.id.tv_num, "第" + item.getSerial() + "讲");
        holder.setText(R.id.tv_lesson_name, item.getLessonTitle());
        // This is an exact string match. "1.00" and "0.00" leave the label's visibility unchanged,
        // while any other value, including null or "1", makes it visible.
        if (!TextUtils.equals(discount, "1.00") && !TextUtils.equals(discount, "0.00")) {
            holder.setVisible(R.id.tv_lesson_discount, true);
        }
        String discountPrice = AppUtils.getDiscountPrice(discount, item.getLessonPrice());
        holder.setText(R.id.tv_lesson_price, discountPrice + "鱼丸");
    }
}
