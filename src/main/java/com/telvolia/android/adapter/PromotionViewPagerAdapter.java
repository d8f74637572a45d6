/*
 * PagerAdapter that creates one transparent WebView page per address and adds it to the pager on
 * demand. The inflated view itself is the page key, which isViewFromObject and destroyItem rely
 * on.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telvolia.android.R;

import java.util.List;

/**
 * Pages are web views, one for each page address (local promotion HTML); each page object is the
 * view itself.
 */
public class PromotionViewPagerAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * Held by reference; after changing it, the owner must call notifyDataSetChanged for the pager
	 * to see the new count.
	 */
	private List<String> mUrls;

	public PromotionViewPagerAdapter(Context context, List<String> urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		// A null list shows no pages.
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Not attached during inflation; addView below attaches it, since instantiateItem must add
		// the page itself.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_promotion_item, container, false);
		WebView webView = (WebView) view.findViewById(R.id.item_mortgage_promotion_item);
		// Transparent, so the pager's background shows behind the HTML.
		webView.setBackgroundColor(0);
		webView.loadUrl(mUrls.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view returned by instantiateItem.
		container.removeView((View) object);
	}
}
