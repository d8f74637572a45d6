/*
 * A list row showing one currency's icon, name, buy price and sell price from an ExchangeRateVO.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvolia.android.R;
import com.telvolia.android.pojo.api.ExchangeRateVO;

import lib.gt.view.OhTextView;

public class ItemExchangeRatesListItem extends LinearLayout {
	private ImageView mCcyIcon; // 币种图标
	private OhTextView mCcyName; // 币种名称
	private OhTextView mCcyBuy; // 买入价格
	private OhTextView mCcySell; // 卖出价格

	public ItemExchangeRatesListItem(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.item_exchange_rates_list_item, this);

		mCcyIcon = (ImageView) findViewById(R.id.item_exchange_rates_list_item_icon);// 币种图标
		mCcyName = (OhTextView) findViewById(R.id.item_exchange_rates_list_item_code);// 币种代号
		mCcyBuy = (OhTextView) findViewById(R.id.item_exchange_rates_list_item_buy);// 买入
		mCcySell = (OhTextView) findViewById(R.id.item_exchange_rates_list_item_sell);// 卖出
	}

	public void setData(ExchangeRateVO exchangeRateVO, boolean replaceCCYData) {
		// A null ExchangeRateVO leaves the row unchanged, so a reused row keeps its earlier
		// values.
		if (exchangeRateVO != null) {
			// If looking up the icon or name fails, both are cleared and the error is printed. The
			// prices below are still filled, since they sit outside the try block.
			try {
				mCcyIcon.setImageResource(exchangeRateVO.getCcyIconResource());
				mCcyName.setText(exchangeRateVO.getCcyNameResource());
			} catch (Exception e) {// 找不到资源
				mCcyIcon.setImageBitmap(null);
				mCcyName.setText(null);
				e.printStackTrace();
			}
			mCcyBuy.setText(exchangeRateVO.getBuyPrice());
			mCcySell.setText(exchangeRateVO.getSellPrice());
		}
	}
}
