/*
 * Holds one currency's exchange rate read from XML attributes through XmlMapping, and derives
 * display resources from its code. Setting the code drops the last character and normalises the
 * rest. It then picks a string resource for the currency name and a drawable for its icon. The buy
 * and sell setters reformat prices to five decimal places. The two resource ids are assigned only
 * inside setCode, so they stay 0 until a recognised code is set.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.R;

public class ExchangeRateVO {
	@XmlMapping(tagPath=".", attributeName="code")
	private String code;
	@XmlMapping(tagPath=".", attributeName="buy")
	private String buyPrice;
	@XmlMapping(tagPath=".", attributeName="sell")
	private String sellPrice;
	/**
	 * Has no XML mapping and changes only through setCurrencyType.
	 */
	private String currencyType;
	@XmlMapping(tagPath=".", attributeName="name")
	private String name;
	/**
	 * Android resource ids filled by setCode for the name and icon; both stay 0 while no code has
	 * matched.
	 */
	private int ccyNameRes;
	private int iconDrawableRes;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
        // A null code is stored as null and leaves both resource ids as they were.
        if (code != null) {
            String ccyKey = "";
            try {
            	// Removes the final character before trimming and upper-casing, so "usdx" becomes
            	// "USD". An empty code gives an end index of -1, the exception is caught, and the
            	// key stays "", which matches nothing.
            	ccyKey = code.substring(0, code.length() - 1).trim().toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
            // A key with no branch leaves both ids unchanged. The icon does not always share the
            // key's name: CNH reuses the CNY icon and USL the USD icon.
            if (ccyKey.equals("AUD")) {
                ccyNameRes = R.string.rates_ccy_aud;
                iconDrawableRes = R.drawable.ccy_aud;
            } else if (ccyKey.equals("CAD")) {
                ccyNameRes = R.string.rates_ccy_cad;
                iconDrawableRes = R.drawable.ccy_cad;
            } else if (ccyKey.equals("CNY")) {
                ccyNameRes = R.string.rates_ccy_cny;
                iconDrawableRes = R.drawable.ccy_cny;
            } else if (ccyKey.equals("DKK")) {
                ccyNameRes = R.string.rates_ccy_dkk;
                iconDrawableRes = R.drawable.ccy_dkk;
            } else if (ccyKey.equals("EUR")) {
                ccyNameRes = R.string.rates_ccy_eur;
                iconDrawableRes = R.drawable.ccy_eur;
            } else if (ccyKey.equals("JPY")) {
                ccyNameRes = R.string.rates_ccy_jpy;
                iconDrawableRes = R.drawable.ccy_jpy;
            } else if (ccyKey.equals("MOP")) {
                ccyNameRes = R.string.rates_ccy_mop;
                iconDrawableRes = R.drawable.ccy_mop;
            } else if (ccyKey.equals("NZD")) {
                ccyNameRes = R.string.rates_ccy_nzd;
                iconDrawableRes = R.drawable.ccy_nzd;
            } else if (ccyKey.equals("SGD")) {
                ccyNameRes = R.string.rates_ccy_sgd;
                iconDrawableRes = R.drawable.ccy_sgd;
            } else if (ccyKey.equals("GBP")) {
                ccyNameRes = R.string.rates_ccy_gbp;
                iconDrawableRes = R.drawable.ccy_gbp;
            } else if (ccyKey.equals("SEK")) {
                ccyNameRes = R.string.rates_ccy_sek;
                iconDrawableRes = R.drawable.ccy_sek;
            } else if (ccyKey.equals("CHF")) {
                ccyNameRes = R.string.rates_ccy_chf;
                iconDrawableRes = R.drawable.ccy_chf;
            } else if (ccyKey.equals("THB")) {
                ccyNameRes = R.string.rates_ccy_thb;
                iconDrawableRes = R.drawable.ccy_thb;
            } else if (ccyKey.equals("USD")) {
                ccyNameRes = R.string.rates_ccy_usd;
                iconDrawableRes = R.drawable.ccy_usd;
            } else if (ccyKey.equals("CNH")) {
                ccyNameRes = R.string.rates_ccy_cnh;
                iconDrawableRes = R.drawable.ccy_cny;
            } else if (ccyKey.equals("BND")) {
                ccyNameRes = R.string.rates_ccy_bnd;
                iconDrawableRes = R.drawable.ccy_bn;
            } else if (ccyKey.equals("INR")) {
                ccyNameRes = R.string.rates_ccy_inr;
                iconDrawableRes = R.drawable.ccy_in;
            } else if (ccyKey.equals("IDR")) {
                ccyNameRes = R.string.rates_ccy_idr;
                iconDrawableRes = R.drawable.ccy_id;
            } else if (ccyKey.equals("KRW")) {
                ccyNameRes = R.string.rates_ccy_krw;
                iconDrawableRes = R.drawable.ccy_kr;
            } else if (ccyKey.equals("MYR")) {
                ccyNameRes = R.string.rates_ccy_myr;
                iconDrawableRes = R.drawable.ccy_my;
            } else if (ccyKey.equals("NOK")) {
                ccyNameRes = R.string.rates_ccy_nok;
                iconDrawableRes = R.drawable.ccy_no;
            } else if (ccyKey.equals("PHP")) {
                ccyNameRes = R.string.rates_ccy_php;
                iconDrawableRes = R.drawable.ccy_ph;
            } else if (ccyKey.equals("ZAR")) {
                ccyNameRes = R.string.rates_ccy_zar;
                iconDrawableRes = R.drawable.ccy_za;
            } else if (ccyKey.equals("TWD")) {
                ccyNameRes = R.string.rates_ccy_twd;
                iconDrawableRes = R.drawable.ccy_tw;
            } else if (ccyKey.equals("USL")) {
                ccyNameRes = R.string.rates_ccy_usl;
                iconDrawableRes = R.drawable.ccy_usd;
            }

        }
	}
	public String getBuyPrice() {
		return buyPrice;
	}
	/**
	 * Null keeps the previous price. Any other input goes through roundPrice, so an unparsable
	 * price is stored as an empty string.
	 */
	public void setBuyPrice(String buyPrice) {
		if (buyPrice != null) {
			this.buyPrice = roundPrice(buyPrice);
		}
	}
	public String getSellPrice() {
		return sellPrice;
	}
	public void setSellPrice(String sellPrice) {
		if (sellPrice != null) {
			this.sellPrice = roundPrice(sellPrice);
		}
	}
	public String getCurrencyType() {
		return currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	
	public int getCcyNameResource() {
		return ccyNameRes;
	}
	
	public int getCcyIconResource() {
		return iconDrawableRes;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Parses the text as a double and formats it with five decimals in the default locale, so
	 * "7.8" gives "7.80000" and "7.123456" gives "7.12346". Returns "" when parsing fails.
	 */
	private String roundPrice(String price) {
		String finalPrice = "";
		if (price != null) {
			try {
				double priceOfDouble = Double.parseDouble(price);
				finalPrice = String.format("%.5f", priceOfDouble);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return finalPrice;
	}
}
