/*
 * Binds VIP package cards with a title, today's and the original price, and a discount or lifetime
 * label. Each card's colour scheme, background and badge are picked by row position modulo 3.
 * Cards are sized to a third of the screen width less 45dp. selectedPosition and limitedTime are
 * read on each bind; their setters redraw all rows, while writing the public fields directly does
 * not.
 */
package com.calsalix.ldxxx.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsalix.ldxxx.R;
import com.calsalix.drawad.adUtils.DensityUtils;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseQuickAdapter;
import com.calsalix.ldxxx.base.recyclerviewbase.BaseViewHolder;
import com.calsalix.ldxxx.bean.VipPackageInfo;
import com.calsalix.ldxxx.utils.BigDecimalUtils;

import java.util.List;

/**
 * vip套餐列表
 */
public class VipPackageAdapter extends BaseQuickAdapter<VipPackageInfo, BaseViewHolder> {

    /**
     * Starts at 0, so the first card shows the selection marker until changed.
     */
    public int selectedPosition = 0 ;
    //是否为限时特惠
    public boolean limitedTime = true;

    public VipPackageAdapter(List<VipPackageInfo> data) {
        super(2131493231,data);
    }

    /**
     * These arrays are read in parallel by position % 3, so the fourth card reuses the first
     * card's scheme.
     */
    public int[] titleColors = {2131100338,2131100339,2131100340};
    public int[] priceColors = {2131100335,2131100336,2131100337};
    public int[] originalPriceColors = {2131100332,2131100333,2131100334};
    public int[] backgrounds = {2131232027,2131232028,2131232029};
    public int[] badgeIcons = {2131231085,2131231086,2131231087};

    @Override
    public void convert(BaseViewHolder helper, VipPackageInfo item) {
        helper.setText(R.id.tv_title,item.getMemDesc());
        // Today's price is the default; the block below may replace it for discounted packages.
        helper.setText(R.id.tv_price,item.getTodayPrice()+"");
        helper.setText(R.id.tv_original,"原价￥" + item.getOriginalPrice());
        ((TextView) helper.getView(R.id.tv_original)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        RelativeLayout relativeLayout = helper.getView(R.id.rl_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        // e.g. a 1080px screen with 45dp = 135px gives (1080 - 135) / 3 = 315px wide and 315 * 6 /
        // 5 = 378px high. The casts need an Activity context and a LinearLayout parent.
        int width = (DensityUtils.getScreenWidth((Activity)mContext)- DensityUtils.dp2px(mContext,45.0F)) / 3;
        params.width = width;
        params.height = width * 6 / 5;
        relativeLayout.setLayoutParams(params);

        // The label is hidden when memRight is exactly 0 or 1 and shown for any other value; the
        // block below fills it for the same values.
        helper.setVisible(2131298487,item.getMemRight() == 0d || item.getMemRight() == 1d ?  false:true);

        // memRight times 10 is shown as the discount in the label, computed by
        // BigDecimalUtils.multiply.
        if(item.getMemRight() != 0d && item.getMemRight() != 1d ){

            // limitedTime picks the discount label with today's price, or the lifetime label with
            // the original price; e.g. memRight 0.5 puts 5 before 折. When memRight is 0 or 1,
            // today's price stays whatever limitedTime is.
            if(limitedTime){
                helper.setText(2131298487,"限时"+ BigDecimalUtils.multiply(item.getMemRight() ,10d) + "折");
                helper.setText(R.id.tv_price,item.getTodayPrice()+"");
            }else {
                helper.setText(2131298487,"终生会员");
                helper.setText(R.id.tv_price,item.getOriginalPrice()+"");
            }
        }

        // e.g. the card at position 4 uses backgrounds[1].
        helper.getView(2131298649).setBackgroundResource(backgrounds[helper.getLayoutPosition() % 3]);


        // The selection marker shows only on the card at selectedPosition.
        helper.setVisible(2131296553,selectedPosition == helper.getLayoutPosition());
        helper.setImageResource(2131296743,badgeIcons[helper.getLayoutPosition() % 3]);

        ((TextView)helper.getView(R.id.tv_title)).setTextColor(mContext.getResources().getColor(titleColors[helper.getLayoutPosition() % 3]));
        ((TextView)helper.getView(R.id.tv_price)).setTextColor(mContext.getResources().getColor(priceColors[helper.getLayoutPosition() % 3]));
        ((TextView)helper.getView(R.id.tv_original)).setTextColor(mContext.getResources().getColor(originalPriceColors[helper.getLayoutPosition() % 3]));
        ((TextView)helper.getView(2131298596)).setTextColor(mContext.getResources().getColor(priceColors[helper.getLayoutPosition() % 3]));

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 切换限时特惠与终生会员的显示
     * @param limitedTime
     */
    public void setLimitedTime(boolean limitedTime) {
        // Redraws all cards, since every card's label and price depend on this flag.
        this.limitedTime = limitedTime;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full redraw moves the marker from the old card to the new one.
        notifyDataSetChanged();
    }

    public boolean isLimitedTime() {
        return limitedTime;
    }
}
