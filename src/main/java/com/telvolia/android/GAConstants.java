/*
 * Holds fixed screen-label strings as static final constants, with no methods or state. Each label
 * down to the mortgage ones begins with " - " and names a section path such as Rate - Exchange
 * Rates, so it reads as a suffix joined after other text. The four constants at the end are
 * bracketed qualifiers with no leading dash.
 */
package com.telvolia.android;

public class GAConstants {
	public static final String GA_Home_IconView = " - Home - Icon View";
	public static final String GA_Home_GalleryView = " - Home - Gallery View";
	public static final String GA_Mobilebanking = " - Mobile banking";
	/**
	 * The fixed and savings rate constants hold exactly the same text, so the label alone cannot
	 * tell the two screens apart.
	 */
	public static final String GA_Rate_Interest_rates_Fixed = " - Rate - Interest rates";
	public static final String GA_Rate_Interest_rates_Savings = " - Rate - Interest rates";
	/**
	 * Equal to the next constant and to GA_Rate_ExchangeRates, so all three give the same label.
	 */
	public static final String GA_Rate_Exchange_Rates_TT_Rates = " - Rate - Exchange Rates";
	public static final String GA_Rate_Exchange_Rates_Note_Rates = " - Rate - Exchange Rates";
	/**
	 * Labels ending in "Detail " keep a trailing space, so any text appended after them is
	 * separated by it.
	 */
	public static final String GA_Insurance_detail = " - Insurance - Detail ";
	public static final String GA_Creditcard_Overview = " - Credit card - Overview";
	public static final String GA_Credit_card_detail = " - Credit card - Detail ";
	public static final String GA_PersonalLoans_Overview = " - Personal Loans - Overview";
	public static final String GA_PersonalLoans_detail = " - Personal Loans - Detail ";
	public static final String GA_Setting = " - Setting";
	public static final String GA_Servicehotlines = " - Service hotlines";
	public static final String GA_Termsandconditions = " - Terms and conditions";
	public static final String GA_Privacypolicy = " - Privacy policy";
	public static final String GA_FullWebSite = " - Full WebSite";
	/**
	 * Unlike the Fixed and Savings constants above, this value ends with a space, so it does not
	 * equal them under String.equals.
	 */
	public static final String GA_Rate_Interestrates = " - Rate - Interest rates ";
	public static final String GA_Rate_ExchangeRates = " - Rate - Exchange Rates";
	public static final String GA_FirsttimeTCAcceptancePage = " - First time T&C Acceptance Page";
	
	
	public static final String GA_BranchATM_List = " - Branch / ATM - List";
	public static final String GA_BranchATM_Mapview = " - Branch / ATM - Map view";
	public static final String GA_BranchATM_ARview = " - Branch / ATM - AR view";
	
	public static final String GA_Insurance_Overview = " - Insurance - Overview";
	
	public static final String GA_electronic_voucher_Overview = " - electronic voucher - Overview";

	public static final String GA_Specialoffers_Overview = " - Special offers - Overview";
	public static final String GA_Specialoffers_detail = " - Special offers - Detail ";
	
	public static final String GA_Mortgage_Valuation = " - Mortgage - Valuation";
	
	public static final String GA_Mortgage_ValuationResult = " - Mortgage - Valuation Result";
	
	public static final String GA_Mortgage_Result = " - Mortgage - Result";

	public static final String GA_Mortgage_MyWatchlist = " - Mortgage - My Watchlist";
	
	public static final String GA_Mortgage_MyWatchlistDetail = " - Mortgage - My Watchlist Detail";
	
	public static final String GA_Mortgage_ContactUs = " - Mortgage - Contact Us";
	
	public static final String GA_Mortgage_Promotion = " - Mortgage - Promotion";
	
	/**
	 * These bracketed forms carry no leading dash, and the asterisk is part of the text.
	 */
	public static final String GA_Fixed = "(Fixed *)";
	public static final String GA_Note_Rates = "(Note Rates)";
	public static final String GA_TT_Rates = "(T/T Rates)";
	public static final String GA_Savings = "(Savings *)";
}
