/*
 * App-wide settings: the API environment, the current language and tab as static fields, the
 * tab-to-fragment mapping, and every server address. Language.CurrentLanguage drives
 * getStringInLanguage, which picks among the English, Traditional and Simplified variants of each
 * address or code. All URLs are built at class load from SERVER_URL.
 */
package com.telvolia.android;

import com.telvolia.android.fragment.TabContentFragment;
import com.telvolia.android.fragment.atm.ArFragment;
import com.telvolia.android.fragment.atm.BranchAtmFragment;
import com.telvolia.android.fragment.atm.MapFragment;
import com.telvolia.android.fragment.creditcard.CreditCardFragment;
import com.telvolia.android.fragment.home.HomeFragment;
import com.telvolia.android.fragment.hotlines.ServiceHotlineFragment;
import com.telvolia.android.fragment.insurance.InsuranceFragment;
import com.telvolia.android.fragment.language.SelectLanguageFragment;
import com.telvolia.android.fragment.loans.PersonalLoansFragment;
import com.telvolia.android.fragment.mortgage.MortgageFragment;
import com.telvolia.android.fragment.offers.SpecialOffersFragment;
import com.telvolia.android.fragment.rates.RatesFragment;
import com.telvolia.android.fragment.vourcher.ElectronicVoucherFragment;

public class Constants {

	/**
	 * Development for Development API
	 * Production for Production API
	 */
	public enum VersionType {
		Development, Production
	}

	public static final VersionType VERSION_TYPE = SettingConstants.VERSION_TYPE;

	/**
	 * The enum names are saved in the settings and read back with valueOf, so toString() stays
	 * the name.
	 */
	public enum Language {
		English, TranditionalChinese, Chinese;

		/**
		 * Shared by the whole process and English until something sets it; every
		 * language-dependent getter reads it.
		 */
		public static Language CurrentLanguage = English;

		/**
		 * The lang parameter of the API: "en", "cn" (Traditional) or "sc". The values are
		 * literals, so callers may compare them with ==.
		 */
		public static String getCurrentLanguageStr() {
			// TranditionalChinese gives "cn", so this code differs from the push code "tc".
			return getStringInLanguage("en", "cn", "sc");
		}

		/**
		 * The language sent with the push registrations: "en", "tc" or "sc".
		 */
		public static String getPushLanguage() {
			return getStringInLanguage("en", "tc", "sc");
		}
	}

	/**
	 * The names are used as tab ids and saved as tab-bar positions, so toString() stays the name.
	 */
	public enum TabIdentify {
		Home, MobileBanking, Rates, SpecialOffers, CreditCard, Mortgage, Insurance, PersonLoans,
		Electronic_Voucher, Branch_ATM, ServiceHotlines, Edit, FullWebSite, SelectLanguage, Map, Ar;

		/**
		 * Global and Home at start; nothing in this class changes it.
		 */
		public static TabIdentify CurrentSelectedTab = Home;

		/**
		 * The fragment shown for a tab; null for the tabs that open other screens (MobileBanking,
		 * Edit, FullWebSite).
		 */
		public static Class<? extends TabContentFragment> getTabContentClass(TabIdentify tabIdentify) {
			// A null tab is answered with null instead of failing in the switch.
			if (tabIdentify == null) {
				return null;
			}
			switch (tabIdentify) {
			case Home:
				return HomeFragment.class;
			case Rates:
				return RatesFragment.class;
			case SpecialOffers:
				return SpecialOffersFragment.class;
			case CreditCard:
				return CreditCardFragment.class;
			case Mortgage:
				return MortgageFragment.class;
			case Insurance:
				return InsuranceFragment.class;
			case PersonLoans:
				return PersonalLoansFragment.class;
			case Electronic_Voucher:
				return ElectronicVoucherFragment.class;
			case Branch_ATM:
				return BranchAtmFragment.class;
			case ServiceHotlines:
				return ServiceHotlineFragment.class;
			case SelectLanguage:
				return SelectLanguageFragment.class;
			case Map:
				return MapFragment.class;
			case Ar:
				return ArFragment.class;
			// Reached by MobileBanking, Edit and FullWebSite.
			default:
				return null;
			}
		}

		/**
		 * The tab whose name is id, or null.
		 */
		public static TabIdentify getTabIdentify(String id) {
			// Unlike valueOf, an unknown or null id gives null instead of an exception.
			for (TabIdentify tabIdentify : values()) {
				if (tabIdentify.toString().equals(id)) {
					return tabIdentify;
				}
			}
			return null;
		}
	}

	/**
	 * Every server address starts with this one, read from the system property wlb.server.
	 */
	private static final String SERVER_URL = serverUrl(System.getProperty("wlb.server", "http://localhost:8080/"));

	private static String serverUrl(String url) {
		return url.endsWith("/") ? url : url + "/";
	}

	// API
	/** The local database version is appended. */
	public static final String API_CHECK_VERSION = SERVER_URL + "checkVersion.do?version=";
	public static final String API_CHECK_APP_VERSION = SERVER_URL + "appVersion.xml";
	/** funcid 7 */
	public static final String API_LIST_PROPERTY = SERVER_URL + "api.do";
	/** funcid 7 */
	public static final String API_SEND_PROPERTY_VALUATION = SERVER_URL + "api.do";
	/** funcid 6 */
	public static final String API_LIST_EXCHANGE_RATE = SERVER_URL + "api.do";
	/** funcid 5 */
	public static final String API_LIST_INTEREST_RATE = SERVER_URL + "api.do";
	/**
	 * Same name spelling is used by its callers, so it stays as it is.
	 */
	public static final String API_CHECK_TOURIAL_VERSION = SERVER_URL + "tutorial.xml";
	public static final String ALERT_NOTI_DOWNLOAD_GUIDE_FILE_URL = SERVER_URL + "alertNotice.xml";
	public static final String DOWNLOAD_HIDE_OR_SHOW_TATLE_FILE_URL = SERVER_URL + "mb-des.xml";

	// Push
	public static final String API_PUSH_MESSAGE_PATH = SERVER_URL + "push/register";
	/** WASManager appends reg.do. */
	public static final String PUSH_NOTI_DEVICES_REGI_URL = SERVER_URL + "was/";

	/** Prefix of the relative image paths in the database. */
	public static final String URL_IMAGE_PREFIX = SERVER_URL + "images/";

	// Web pages
	public static final String URL_MOBILE_BANKING_TO_CASH_APPLY_URL_EN = SERVER_URL + "web/mobilebanking_en.html";
	/**
	 * Each EN/TC/SC triple is picked at run time through getStringInLanguage.
	 */
	public static final String URL_MOBILE_BANKING_TO_CASH_APPLY_URL_TC = SERVER_URL + "web/mobilebanking_tc.html";
	public static final String URL_MOBILE_BANKING_TO_CASH_APPLY_URL_SC = SERVER_URL + "web/mobilebanking_sc.html";
	public static final String URL_FULL_WEBSITE_TO_CASH_APPLY_URL_EN = SERVER_URL + "web/website_en.html";
	public static final String URL_FULL_WEBSITE_TO_CASH_APPLY_URL_TC = SERVER_URL + "web/website_tc.html";
	public static final String URL_FULL_WEBSITE_TO_CASH_APPLY_URL_SC = SERVER_URL + "web/website_sc.html";
	public static final String URL_CREDIT_CARD_CREDIT_TO_CASH_APPLY_URL_EN = SERVER_URL + "web/creditcard_en.html";
	public static final String URL_CREDIT_CARD_CREDIT_TO_CASH_APPLY_URL_TC = SERVER_URL + "web/creditcard_tc.html";
	public static final String URL_CREDIT_CARD_CREDIT_TO_CASH_APPLY_URL_SC = SERVER_URL + "web/creditcard_sc.html";
	/**
	 * Private; read only through getBannerUrl.
	 */
	private static final String URL_BANNER_EN = SERVER_URL + "web/banner_en.html";
	private static final String URL_BANNER_TC = SERVER_URL + "web/banner_tc.html";
	private static final String URL_BANNER_SC = SERVER_URL + "web/banner_sc.html";

	/**
	 * Local download folder (tutorial and hide/show files, alert images); ends in "/".
	 */
	public static final String LOCAL_FILE_DIR = "/data/data/com.telvolia.android/files/";

	/**
	 * The string of the current language.
	 */
	public static String getStringInLanguage(String en, String tc, String sc) {
		// Any language other than English and TranditionalChinese, which today is Chinese, falls
		// through to sc.
		if (Language.CurrentLanguage == Language.English) {
			return en;
		} else if (Language.CurrentLanguage == Language.TranditionalChinese) {
			return tc;
		}
		return sc;
	}

	/**
	 * The mobile banking address of the current language.
	 */
	public static String getMobileBankInLanguage(String en, String tc, String sc) {
		// Same choice as getStringInLanguage, kept as its own entry point for the banking pages.
		return getStringInLanguage(en, tc, sc);
	}

	/**
	 * The footer banner page of the current language.
	 */
	public static String getBannerUrl() {
		return getStringInLanguage(URL_BANNER_EN, URL_BANNER_TC, URL_BANNER_SC);
	}
}
