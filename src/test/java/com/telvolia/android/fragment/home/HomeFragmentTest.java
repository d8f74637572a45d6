/*
 * Tests the home page that the tab shell shows first. Each icon in the grid must switch the shell
 * to its fragment, mobile banking must load in the shell's in-app WebView, and the full website
 * must leave through an ACTION_VIEW intent. The carousel test taps items where they are drawn, so
 * a side item first turns to the front and only a tap on the front item opens its page.
 * tapHomeIcon always looks the icon up in the current fragment, so the loop returns home with
 * showHomePage before each next tap.
 */
package com.telvolia.android.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.carouseldemo.controls.Carousel;
import com.telvolia.android.Constants;
import com.telvolia.android.R;
import com.telvolia.android.TabTestSupport;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.fragment.atm.BranchAtmFragment;
import com.telvolia.android.fragment.creditcard.CreditCardFragment;
import com.telvolia.android.fragment.hotlines.ServiceHotlineFragment;
import com.telvolia.android.fragment.insurance.InsuranceFragment;
import com.telvolia.android.fragment.loans.PersonalLoansFragment;
import com.telvolia.android.fragment.mortgage.MortgageFragment;
import com.telvolia.android.fragment.offers.SpecialOffersFragment;
import com.telvolia.android.fragment.rates.RatesFragment;
import com.telvolia.android.fragment.vourcher.ElectronicVoucherFragment;

/**
 * Job 4: the home page's icon grid and carousel, through the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Test
	public void iconGridOpensEveryTabAndTheTwoBrowsers() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		assertTrue(TabTestSupport.currentClip(activity) instanceof HomeFragment);

		// icons and pages are paired by index, so the two arrays must keep the same length and
		// order.
		int[] icons = { R.id.page_home_special_offers, R.id.page_home_rates, R.id.page_home_mortgage,
				R.id.page_home_insurance, R.id.page_home_credit_card, R.id.page_home_branch_atm,
				R.id.page_home_service_hotlines, R.id.page_home_personal_loans, R.id.page_home_electronic_voucher };
		Class<?>[] pages = { SpecialOffersFragment.class, RatesFragment.class, MortgageFragment.class,
				InsuranceFragment.class, CreditCardFragment.class, BranchAtmFragment.class,
				ServiceHotlineFragment.class, PersonalLoansFragment.class, ElectronicVoucherFragment.class };
		for (int i = 0; i < icons.length; i++) {
			tapHomeIcon(activity, icons[i]);
			assertEquals(pages[i], TabTestSupport.currentClip(activity).getClass());
			// Returns home and idles so that the next icon is looked up in the home fragment.
			activity.showHomePage();
			TabTestSupport.idle();
		}

		// Mobile banking opens in the in-app browser, in the current language.
		tapHomeIcon(activity, R.id.page_home_mobile_banking);
		assertTrue(activity.isShowingWebView());
		WebView browser = (WebView) activity.findViewById(R.id.page_main_tab_webview);
		// The English constant is expected because English is the language in force when this test
		// runs.
		assertEquals(Constants.URL_MOBILE_BANKING_TO_CASH_APPLY_URL_EN, shadowOf(browser).getLastLoadedUrl());
		activity.hideWebView();

		// The full web site goes to the system browser.
		tapHomeIcon(activity, R.id.page_home_full_website);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Constants.URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN, intent.getDataString());
	}

	@Test
	public void carouselTurnsAndOpensTheItemInFront() {
		TabActivity activity = TabTestSupport.startTabActivity().get();
		FlippingView flipping = (FlippingView) activity.findViewById(R.id.page_home_flipping_view);
		Carousel carousel = findCarousel(flipping);
		// The caption is found by the numeric id 222, and it changes to the name of the front
		// item.
		TextView caption = (TextView) flipping.findViewById(222);
		assertEquals(0, carousel.getSelectedItemPosition());

		// A tap on the item beside the front one (the e-voucher, last of eleven) turns it to the
		// front; a tap on the front item then opens its page.
		tap(carousel, 10);
		// One second of looper time lets the turn finish before the selection is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(10, carousel.getSelectedItemPosition());
		assertEquals(activity.getString(R.string.electronic_voucher), caption.getText().toString());
		assertTrue(TabTestSupport.currentClip(activity) instanceof HomeFragment);

		// Item 10 is now in front, so the same tap opens its page.
		tap(carousel, 10);
		TabTestSupport.idle();
		assertEquals(ElectronicVoucherFragment.class, TabTestSupport.currentClip(activity).getClass());
	}

	private static void tapHomeIcon(TabActivity activity, int id) {
		View icon = TabTestSupport.currentClip(activity).getView().findViewById(id);
		// performClick returns true only when a click listener ran, so an icon without a listener
		// fails here.
		assertTrue(icon.performClick());
		TabTestSupport.idle();
	}

	private static Carousel findCarousel(FlippingView flipping) {
		for (int i = 0; i < flipping.getChildCount(); i++) {
			if (flipping.getChildAt(i) instanceof Carousel) {
				return (Carousel) flipping.getChildAt(i);
			}
		}
		throw new AssertionError("no carousel");
	}

	/** Taps the middle of the carousel's item at position, where it is drawn now. */
	private static void tap(Carousel carousel, int position) {
		View item = carousel.getChildAt(position);
		// Translation is added so the tap lands where the item is drawn, not only where it is laid
		// out.
		float x = (item.getLeft() + item.getRight()) / 2f + item.getTranslationX();
		float y = (item.getTop() + item.getBottom()) / 2f + item.getTranslationY();
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
		carousel.dispatchTouchEvent(down);
		carousel.dispatchTouchEvent(up);
		// Both events are recycled after dispatch, returning them to the MotionEvent pool.
		down.recycle();
		up.recycle();
	}
}
