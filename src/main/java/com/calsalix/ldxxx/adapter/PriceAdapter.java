/*
 * Shows VIP price packages as rows with a name, a price converted from fen to yuan, a
 * struck-through original price and a selected state. setSelectedPosition stores the choice and
 * redraws every row. getView compares each row's position with that choice. Row views are reused
 * through a ViewHolder kept in the view tag, whose fields are bound by ButterKnife.
 */
package com.calsalix.ldxxx.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.bean.PackageBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 *  vip开通套餐列表设计
 */
public class PriceAdapter extends BaseAdapter {

    public ArrayList<PackageBean.ConfigBean.PriceBean> prices = new ArrayList<>();
    public Context context ;
    /**
     * Starts at 0, so the first package shows as selected until a caller changes it.
     */
    public int selectedPosition = 0 ;

    public PriceAdapter(Context context,ArrayList<PackageBean.ConfigBean.PriceBean> prices) {
        this.context = context ;
        this.prices = prices ;
    }

    /**
     * 每个条目对应的原价
     */
    public String[] originalPrices = {
            "￥22.0",
            "￥56.0",
            "￥99.9",
    };

    /**
     * 输入单位（分）按照2位小数格式输出字符串
     * @param money
     */
   public final String formatPrice(int money){
        // The 0 before the point keeps a leading zero, e.g. 2200 gives 22.00 and 5 gives 0.05.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(money / 100.0);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws every row so the old and the new selection both update.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return prices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; rows read their data straight from prices by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 使用ViewHolder
     */
    public class ViewHolder{
        @BindView(R.id.tv_priceName)
        public TextView tv_priceName;

        @BindView(R.id.tv_price)
        public TextView tv_price;

        @BindView(R.id.rl_content)
        public RelativeLayout rl_content;

        @BindView(R.id.tv_original)
        public TextView tv_original;

        public ViewHolder(View view){
            ButterKnife.bind(this,view);
        }


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Inflation and binding happen once per new view; a recycled view returns its holder from
        // the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_price, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tv_priceName.setText(prices.get(position).getName());
        // Amounts are in fen and get 元 appended, e.g. 990 is shown as 9.90元.
        viewHolder.tv_price.setText(formatPrice(prices.get(position).getAmount()) + "元");


        // The background's selected state marks only the row at selectedPosition.
        viewHolder.rl_content.setSelected(selectedPosition == position);

        // Rows past the length of originalPrices show none, also in a recycled view.
        if(position < originalPrices.length)
        viewHolder.tv_original.setText(originalPrices[position]);
        else viewHolder.tv_original.setText("");

        // setFlags replaces all paint flags with strike-through plus anti-aliasing, on every bind.
        viewHolder.tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        return convertView;
    }
}
