/*
 * Pager adapter over a fixed list of page views, where tapping a page opens a link chosen by the
 * page's position. The tap reads three semicolon-separated URL lists from SettingsManager (EN, SC,
 * TC) and takes the entry at that position from each. Only when all three entries are non-empty
 * does it post them in a Bundle to the main handler of the TabActivity that is passed in as the
 * context. A separate path opens a single URL through ACTION_VIEW instead.
 */
package com.telvolia.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.util.DebugUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class AlertTutoruialGuideViewPagerAdpter extends PagerAdapter{
	   Logger logger = DebugUtil.getLogger();
	/**
	 * Set on each openriByWebViewByActivity call by casting the context, so the context must be a
	 * TabActivity.
	 */
	private TabActivity tabActivity;
   private ArrayList<View> pageViewList;
   private Context context=null;
   
   public AlertTutoruialGuideViewPagerAdpter(ArrayList<View> pageViewList, Context context) {
       super();
        this.pageViewList = pageViewList;
        this.context =context;
   }

   @Override
   public int getCount() {
       // A null page list gives zero pages.
       if(pageViewList != null) {
           return pageViewList.size() ;
       }
       else {
    	   logger.debug("AlertTutoruialGuideViewPagerAdpter.java  getCount 0");
           return 0;
       }
   }

   /**
    * The page view itself is returned as the key, which is why isViewFromObject compares identity.
    * The listener captures position, so each page opens the URL entry with the same index.
    */
   @Override
   public Object instantiateItem(View view,final int position) {
       ((ViewPager)view).addView(pageViewList.get(position), 0);
       View pageView = pageViewList.get(position);
       pageView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {  
			// 设置URL
			String urlListStrEN = SettingsManager.getInstance().getShowAlertOnclickUrlEnToSettings();
			String urlListStrSC = SettingsManager.getInstance().getShowAlertOnclickUrlScToSettings();
			String urlListStrTC = SettingsManager.getInstance().getShowAlertOnclickUrlTcToSettings();
			String splitstr = ";";
			openUriToWebViewByActiviy(urlListStrEN,urlListStrSC,urlListStrTC, splitstr, position);
			
		}
	  });

       return pageViewList.get(position);
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
       // The key from instantiateItem is the page view, so a reference comparison is enough.
       return view == object;
   }

   @Override
   public void destroyItem(View view, int position, Object object) {
       ((ViewPager)view).removeView(pageViewList.get(position));
    
   }
   
  /**
   * i must be less than the number of split entries, or the array access throws.
   */
  public void openUriToBrowserByActiviy(String urlListStr,String splitstr,int i) {
	  String[] sourcesStrArray = splitStr(urlListStr, splitstr);
	  String uriStr = sourcesStrArray[i];
	  openUriByBrowserByActivity(uriStr);
   }
  
  
    /**
     * String.split treats the separator as a regex, which ";" matches literally, and it drops
     * trailing empty entries. For example, "a;b;" gives ["a","b"]. A null list throws.
     */
    public  String[] splitStr(String urlListStr,String splitstr ){
    	String[] sourcesStrArray = urlListStr.split(splitstr);
    	// 遍历
    	for (int i = 0; i < sourcesStrArray.length; i++) {
    	logger.debug("splitStr 拆分后字符 i:"+i+";sourcesStrArray[i]："+sourcesStrArray[i]);
    	}
    	return sourcesStrArray;
   }
    
    
  /**
   * A null or empty URL does nothing. Otherwise the system picks an app for the VIEW Intent.
   */
  public void openUriByBrowserByActivity(String uriStr) {
	  if(uriStr != null && !uriStr.equals("")) {
		Uri uri = Uri.parse(uriStr);
		Intent intent= new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	 }
 }
    
    
  
    /**
     * 使用内置浏览器
     * @param splitstr URL 的分隔符
     * @param i 选择序号
     */
    public void openUriToWebViewByActiviy(String urlListStrEN,String urlListStrSC,String urlListStrTC,
    																final String splitstr,final int i) {
        // Only the EN length is checked. The catch absorbs null lists, a non-TabActivity context,
        // and SC or TC lists that are shorter. For example, EN "a;b", SC "x" and i=1 make SC[1]
        // throw, and nothing opens.
        try {
            String[] sourcesStrArrayEN = splitStr(urlListStrEN, splitstr);
            String[] sourcesStrArraySC= splitStr(urlListStrSC, splitstr);
            String[] sourcesStrArrayTC = splitStr(urlListStrTC, splitstr);
            if(sourcesStrArrayEN.length >i) {
                // trim removes spaces around entries such as "a; b".
                String uriStrEN = sourcesStrArrayEN[i].trim();
                String uriStrSC =  sourcesStrArraySC[i].trim();
                String uriStrTC =  sourcesStrArrayTC[i].trim();
                openriByWebViewByActivity(uriStrEN,uriStrSC,uriStrTC);
            }
        } catch (Exception e) {
        	 e.printStackTrace();
        }
    }

    
  public void openriByWebViewByActivity(String uriStrEN,String uriStrSC,String uriStrTC) {
	  // 将URL交给主线程的Handler打开webview
		 logger.debug("AlertTutoruialGuideViewPagerAdpter.java  openriByWebViewByActivity uriStrEN:"+uriStrEN
   															+";uriStrSC:"+uriStrSC+";uriStrTC:"+uriStrTC);
		 tabActivity = (TabActivity) context;
		 // All three language URLs must be non-empty, otherwise no message is sent.
		 if(uriStrEN != null && !uriStrEN.equals("") && uriStrTC != null && !uriStrTC.equals("") 
			 &&  uriStrSC != null && !uriStrSC.equals("") ) {
			 logger.debug("openriByWebViewByActivity 1  ");
		    Handler mainHandler = tabActivity.getMainHandler();
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("uriStrEN",uriStrEN);
			bundle.putString("uriStrSC",uriStrSC);
			bundle.putString("uriStrTC",uriStrTC);
			msg.setData(bundle);
		    // 交给主线程处理
		    msg.what = 7;
		    mainHandler.sendMessage(msg);
		   }
  }
    

}
