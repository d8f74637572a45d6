/*
 * Dialog that holds a URL and a button type, restricted to the two TYPE constants. It defaults to
 * TYPE_CLOSE.
 */
package com.telvolia.android.item;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ItemWebViewDialog extends Dialog
{
	public static final int TYPE_AGREE_DISAGREE = 11;
	public static final int TYPE_CLOSE = 22;
	
	private int mType = TYPE_CLOSE;
	private String mUrl;
	
	public ItemWebViewDialog(Context context, String url)
	{
		super(context);
		mUrl = url;
	}
	
	/**
	 * Any value other than the two constants throws IllegalArgumentException and leaves mType
	 * unchanged.
	 */
	public void setType(int type)
	{
		if(type != TYPE_AGREE_DISAGREE && type != TYPE_CLOSE)
			throw new IllegalArgumentException("Invalid type, please use either TYPE_AGREE_DISAGREE or TYPE_CLOSE!");
		else	mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
}
