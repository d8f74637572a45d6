/*
 * Shows a swipeable guide whose page images are PNG files read from a folder named by the saved
 * tutorial version and a language code. onCreate reads the page count and version from shared
 * preferences. initView then makes the pager and its adapter around an empty view list, and
 * initData fills the pages through changeNowDatabySetting, wires the two buttons on the last page
 * and builds one dot per page. Swipes and dot taps both end in setCurDot, which keeps exactly one
 * dot disabled to mark the current page. Either button closes the guide and stores 0 or 1 through
 * SettingsManager.
 */
package com.telvolia.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.adapter.MobileBankGuideViewPagerAdpter;
import com.telvolia.android.pojo.api.TourialVersion;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.WLBHttpClient;
import com.telvolia.android.util.IOUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("SdCardPath")
public class MobileBankGuideActivity extends Activity implements
		OnClickListener, OnPageChangeListener {
	/**
	 * Preferences file that supplies the page count and the tutorial version folder.
	 */
	private static final String DEFAULT_SHARE_PREFERENCES_NAME = "WingLungBank.sp";
	// Built from R's package, giving "/data/data/com.telvolia.android/databases/".
	public static final String DATABASE_PATH = "/data/data/"
			+ R.class.getPackage().getName() + "/databases/";
	public static final String TOURIAL = "Tourial.zip";

	private ViewPager mobileBankViewPager;
	/**
	 * The list object given to the adapter at construction; changeNowDatabySetting clears and
	 * refills this same list, then sets the adapter again.
	 */
	private ArrayList<View> mobileBankViewList;
	private MobileBankGuideViewPagerAdpter mobileBankViewPagerAdapter;

	/**
	 * The final guide page: it shows the last image and carries the two closing buttons.
	 */
	private View lastPageView, view2, view3, view4;

	private Button startBtn, stopBtn;

	private SharedPreferences mDefaultSharedPreferences;
	/**
	 * Number of pages and dots, parsed from the size preference with a default of 4; a non-numeric
	 * stored value makes parseInt throw in onCreate.
	 */
	private int imagesize;
	/**
	 * Image URL that changeTourialDatabySetting picks for the current language.
	 */
	private String url;
	private String OldTourialversionString;
	/**
	 * Version folder under DATABASE_PATH, from the NewTourialversionString preference with a
	 * default of 1.0.0.
	 */
	private String NewTourialversionString;
	/**
	 * Source of the per-language image URLs read by changeTourialDatabySetting.
	 */
	private TourialVersion newtourialversion;
	private TourialVersion oldTourialversion;

	/**
	 * Passed to WLBHttpClient in getTourialVersion.
	 */
	private Context context;

	/**
	 * Dots in pager order; each dot's tag is its own position, which onClick reads back.
	 */
	private ImageView[] pointsImageView;
	/**
	 * Static, so it is shared by all instances; set to imagesize in initPoint and used as the
	 * bound for both setCurView and setCurDot.
	 */
	public static int points;
	/**
	 * Position of the single disabled dot, which matches the page shown.
	 */
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDefaultSharedPreferences = getSharedPreferences(
				DEFAULT_SHARE_PREFERENCES_NAME, MODE_PRIVATE);
		imagesize = Integer.parseInt(mDefaultSharedPreferences.getString(
				"size", "4"));
		NewTourialversionString = mDefaultSharedPreferences.getString(
				"NewTourialversionString", "1.0.0");


		Log.e("imagesize", "" + imagesize);
		setContentView(R.layout.mobile_bank_guide_layout);
		context = this;
		// The order matters: setContentView must come before initView looks up the pager, and
		// initView must come before initData, which uses the pager and adapter.
		initView();
		initData();
	}

	private void initView() {
		LayoutInflater.from(MobileBankGuideActivity.this);
		mobileBankViewPager = (ViewPager) findViewById(R.id.mobile_bank_guide_viewpage);
		mobileBankViewList = new ArrayList<View>();
		mobileBankViewPagerAdapter = new MobileBankGuideViewPagerAdpter(
				mobileBankViewList);

	}

	private void initData() {
		LayoutInflater mLi = LayoutInflater.from(MobileBankGuideActivity.this);
		for (int i = 0; i < imagesize - 1; i++) {
			lastPageView = mLi.inflate(R.layout.mobile_bank_guide_view01, null);

		}
		// The view04 page serves as the last page and holds both buttons.
		lastPageView = mLi.inflate(R.layout.mobile_bank_guide_view04, null);

		mobileBankViewPager.setOnPageChangeListener(this);
		// At this point the list is still empty; changeNowDatabySetting sets the adapter again
		// after it adds the pages.
		mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);
		// Must run after lastPageView is inflated, because the last page reuses it.
		changeNowDatabySetting();

		// Both lookups search only the last page's views, not the activity layout.
		stopBtn = (Button) lastPageView
				.findViewById(R.id.mobile_bank_guide_view_not_prompt_Btn);
		startBtn = (Button) lastPageView
				.findViewById(R.id.mobile_bank_guide_view_understand_Btn);

		startBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// finish does not stop this method, so the setting below is still written after
				// the close is requested.
				MobileBankGuideActivity.this.finish();
				SettingsManager.getInstance().setMobileBankGuideViewToSettings(
						"0");
			}
		});
		stopBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				MobileBankGuideActivity.this.finish();
				SettingsManager.getInstance().setMobileBankGuideViewToSettings(
						"1");
			}
		});
		// Runs after the pages are built, so the dots are created for the same imagesize.
		initPoint();
	}

	/**
	 * Inflates one imageview layout per page, moves its first child into the dot bar, and then
	 * reads the dots back by position. The bar's first points children are taken as the dots, so
	 * no other views may come before them.
	 */
	private void initPoint() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mobile_bank_guide_point_layout);

		for (int i = 0; i < imagesize; i++) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.imageview, null);
			ImageView imageview = (ImageView) layout.getChildAt(0);
			// The image is detached from its inflated parent first, because a view that already
			// has a parent cannot be added to another.
			layout.removeView(imageview);
			linearLayout.addView(imageview);
		}
		points = imagesize;

		pointsImageView = new ImageView[points];

		for (int i = 0; i < points; i++) {
			pointsImageView[i] = (ImageView) linearLayout.getChildAt(i);
			pointsImageView[i].setEnabled(true);
			pointsImageView[i].setOnClickListener(this);
			pointsImageView[i].setTag(i);
		}

		currentIndex = 0;
		// Page 0 starts selected. If imagesize is 0 the array is empty and this index throws.
		pointsImageView[currentIndex].setEnabled(false);

	}

	public void onPageScrollStateChanged(int state) {

	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	public void onPageSelected(int positon) {

		// Swipes keep the dots in step with the page.
		setCurDot(positon);
	}

	/**
	 * Only the dots are registered with this listener, and their tags hold Integer positions.
	 */
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		setCurView(position);
		setCurDot(position);

	}

	/**
	 * Positions outside 0..points-1 are ignored. setCurrentItem reports the change to
	 * onPageSelected, so setCurDot can run twice for one tap, and the second call stops at the
	 * currentIndex check.
	 */
	private void setCurView(int position) {
		if (position < 0 || position >= points) {
			return;
		}
		mobileBankViewPager.setCurrentItem(position);
	}

	/**
	 * For example, with 4 dots on page 0, selecting 2 disables dot 2, re-enables dot 0 and sets
	 * currentIndex to 2. Selecting 2 again, or selecting 4, changes nothing.
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > points - 1 || currentIndex == positon) {
			return;
		}
		pointsImageView[positon].setEnabled(false);
		pointsImageView[currentIndex].setEnabled(true);
		currentIndex = positon;
	}

	public TourialVersion getTourialVersion() {
		// Fills a new empty TourialVersion from the XML reply that WLBHttpClient gets by posting
		// to API_CHECK_TOURIAL_VERSION.
		TourialVersion response = new TourialVersion();
		WLBHttpClient client = new WLBHttpClient(
				Constants.API_CHECK_TOURIAL_VERSION, context);
		client.postAndParseXml(response);
		return response;
	}


	// Rebuilds the pages for the current language, chosen the same way as in BaseFragmentActivity.
	// Pages 1..imagesize-1 use new view01 views, and page imagesize goes on lastPageView. For example,
	// with size 4, tc and 1.0.0, files 1.png to 3.png are read from .../databases/1.0.0/tc/, then
	// 4.png. A missing file stops the build: the pages added so far stay, and the adapter is not
	// set again.
	public void changeNowDatabySetting() {
		String nowLaun = "en";
		String nowLanguage = SettingsManager.getInstance()
				.getLanguageFromSettings();
		Locale locale = getResources().getConfiguration().locale;
		// Cleared first so that repeated calls do not stack pages from an earlier build.
		mobileBankViewList.clear();
		LayoutInflater mLi = LayoutInflater.from(MobileBankGuideActivity.this);
		if (nowLanguage == null) {
			if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				nowLaun = "sc";
				try {

					InputStream imputstream;
					View view;

					for (int i = 0; i < imagesize - 1; i++) {
						imputstream = new FileInputStream(DATABASE_PATH
								+ NewTourialversionString + "/" + nowLaun + "/"
								+ (i + 1) + ".png");
						view = mLi.inflate(R.layout.mobile_bank_guide_view01,
								null);
						// BitmapDrawable decodes the stream in its constructor, which is why the
						// stream can be closed right after.
						view.setBackgroundDrawable(new BitmapDrawable(
								imputstream));
						IOUtil.closeIOStream(imputstream);
						mobileBankViewList.add(view);
					}
					imputstream = new FileInputStream(DATABASE_PATH
							+ NewTourialversionString + "/" + nowLaun + "/"
							+ imagesize + ".png");
					lastPageView.setBackgroundDrawable(new BitmapDrawable(imputstream));
					IOUtil.closeIOStream(imputstream);
					// lastPageView is added last, so the page with the buttons always comes at the
					// end.
					mobileBankViewList.add(lastPageView);

					// Setting the adapter again makes the pager read the refilled list.
					mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}
			} else if (locale.toString().equals("zh_TW")) {
				// zh_TW and zh_HK both read from the tc folder.
				nowLaun = "tc";
				try {
					InputStream imputstream;
					View view;

					for (int i = 0; i < imagesize - 1; i++) {
						imputstream = new FileInputStream(DATABASE_PATH
								+ NewTourialversionString + "/" + nowLaun + "/"
								+ (i + 1) + ".png");
						view = mLi.inflate(R.layout.mobile_bank_guide_view01,
								null);
						view.setBackgroundDrawable(new BitmapDrawable(
								imputstream));
						IOUtil.closeIOStream(imputstream);
						mobileBankViewList.add(view);
					}
					imputstream = new FileInputStream(DATABASE_PATH
							+ NewTourialversionString + "/" + nowLaun + "/"
							+ imagesize + ".png");
					lastPageView.setBackgroundDrawable(new BitmapDrawable(imputstream));
					IOUtil.closeIOStream(imputstream);
					mobileBankViewList.add(lastPageView);

					mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);

				} catch (FileNotFoundException e) {
					e.printStackTrace();

				}
			} else if (locale.toString().equals("zh_HK")) {
				// Same build as the zh_TW branch, with the same tc folder.
				nowLaun = "tc";

				try {
					InputStream imputstream;
					View view;

					for (int i = 0; i < imagesize - 1; i++) {
						imputstream = new FileInputStream(DATABASE_PATH
								+ NewTourialversionString + "/" + nowLaun + "/"
								+ (i + 1) + ".png");
						view = mLi.inflate(R.layout.mobile_bank_guide_view01,
								null);
						view.setBackgroundDrawable(new BitmapDrawable(
								imputstream));
						IOUtil.closeIOStream(imputstream);
						mobileBankViewList.add(view);
					}
					imputstream = new FileInputStream(DATABASE_PATH
							+ NewTourialversionString + "/" + nowLaun + "/"
							+ imagesize + ".png");
					lastPageView.setBackgroundDrawable(new BitmapDrawable(imputstream));
					IOUtil.closeIOStream(imputstream);
					mobileBankViewList.add(lastPageView);

					mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);

				} catch (FileNotFoundException e) {
					e.printStackTrace();

				}
			} else {
				// Any locale not matched above reads from the en folder.
				nowLaun = "en";
				try {

					InputStream imputstream;
					View view;

					for (int i = 0; i < imagesize - 1; i++) {
						imputstream = new FileInputStream(DATABASE_PATH
								+ NewTourialversionString + "/" + nowLaun + "/"
								+ (i + 1) + ".png");
						view = mLi.inflate(R.layout.mobile_bank_guide_view01,
								null);
						view.setBackgroundDrawable(new BitmapDrawable(
								imputstream));
						IOUtil.closeIOStream(imputstream);
						mobileBankViewList.add(view);
					}
					imputstream = new FileInputStream(DATABASE_PATH
							+ NewTourialversionString + "/" + nowLaun + "/"
							+ imagesize + ".png");
					lastPageView.setBackgroundDrawable(new BitmapDrawable(imputstream));
					IOUtil.closeIOStream(imputstream);
					mobileBankViewList.add(lastPageView);

					mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);

				} catch (FileNotFoundException e) {
					e.printStackTrace();

				}

			}

		} else {
			// A saved setting takes priority over the locale; Chinese reads from the sc folder.
			if (nowLanguage.equals("Chinese")) {
				nowLaun = "sc";

				try {
					InputStream imputstream;
					View view;

					for (int i = 0; i < imagesize - 1; i++) {
						imputstream = new FileInputStream(DATABASE_PATH
								+ NewTourialversionString + "/" + nowLaun + "/"
								+ (i + 1) + ".png");
						view = mLi.inflate(R.layout.mobile_bank_guide_view01,
								null);
						view.setBackgroundDrawable(new BitmapDrawable(
								imputstream));
						IOUtil.closeIOStream(imputstream);
						mobileBankViewList.add(view);
					}
					imputstream = new FileInputStream(DATABASE_PATH
							+ NewTourialversionString + "/" + nowLaun + "/"
							+ imagesize + ".png");
					lastPageView.setBackgroundDrawable(new BitmapDrawable(imputstream));
					IOUtil.closeIOStream(imputstream);
					mobileBankViewList.add(lastPageView);

					mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (nowLanguage.equals("TranditionalChinese")) {
				// TranditionalChinese, spelled as the settings store it, reads from the tc folder.
				nowLaun = "tc";
				try {
					InputStream imputstream;
					View view;

					for (int i = 0; i < imagesize - 1; i++) {
						imputstream = new FileInputStream(DATABASE_PATH
								+ NewTourialversionString + "/" + nowLaun + "/"
								+ (i + 1) + ".png");
						view = mLi.inflate(R.layout.mobile_bank_guide_view01,
								null);
						view.setBackgroundDrawable(new BitmapDrawable(
								imputstream));
						IOUtil.closeIOStream(imputstream);
						mobileBankViewList.add(view);
					}
					imputstream = new FileInputStream(DATABASE_PATH
							+ NewTourialversionString + "/" + nowLaun + "/"
							+ imagesize + ".png");
					lastPageView.setBackgroundDrawable(new BitmapDrawable(imputstream));
					IOUtil.closeIOStream(imputstream);
					mobileBankViewList.add(lastPageView);

					mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				// English or any unknown saved value reads from the en folder.
				nowLaun = "en";
				try {

					InputStream imputstream;
					View view;

					for (int i = 0; i < imagesize - 1; i++) {
						imputstream = new FileInputStream(DATABASE_PATH
								+ NewTourialversionString + "/" + nowLaun + "/"
								+ (i + 1) + ".png");
						view = mLi.inflate(R.layout.mobile_bank_guide_view01,
								null);
						view.setBackgroundDrawable(new BitmapDrawable(
								imputstream));
						IOUtil.closeIOStream(imputstream);
						mobileBankViewList.add(view);
					}
					imputstream = new FileInputStream(DATABASE_PATH
							+ NewTourialversionString + "/" + nowLaun + "/"
							+ imagesize + ".png");
					lastPageView.setBackgroundDrawable(new BitmapDrawable(imputstream));
					IOUtil.closeIOStream(imputstream);
					mobileBankViewList.add(lastPageView);

					mobileBankViewPager.setAdapter(mobileBankViewPagerAdapter);

				} catch (FileNotFoundException e) {
					e.printStackTrace();

				}

			}

		}

	}

	/**
	 * Stores in url the image URL for the current language from newtourialversion, choosing the
	 * language as changeNowDatabySetting does. newtourialversion must already hold a response,
	 * because nothing here checks it.
	 */
	public void changeTourialDatabySetting() {
		String nowLanguage = SettingsManager.getInstance()
				.getLanguageFromSettings();
		Log.e("nowLanguage", "nowLanguage" + nowLanguage);
		SettingsManager.getInstance()
				.getPushNotifVerSionUpdateToSettings();
		SettingsManager.getInstance()
				.getPushNotifLatestOffersToSettings();
		Locale locale = getResources().getConfiguration().locale;
		if (nowLanguage == null) {
			if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				url = newtourialversion.getImageUrlSc();

			} else if (locale.toString().equals("zh_TW")) {
				url = newtourialversion.getImageUrlTc();
			} else if (locale.toString().equals("zh_HK")) {
				url = newtourialversion.getImageUrlTc();
			} else {
				url = newtourialversion.getImageUrlEn();

			}

		} else {
			// Any saved value other than Chinese or TranditionalChinese selects the English URL.
			if (nowLanguage.equals("Chinese")) {

				url = newtourialversion.getImageUrlSc();
			} else if (nowLanguage.equals("TranditionalChinese")) {

				url = newtourialversion.getImageUrlTc();
			} else {
				url = newtourialversion.getImageUrlEn();

			}

		}

	}
}
