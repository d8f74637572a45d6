/*
 * Every remote call here follows the same path: build a new WLBHttpClient for one endpoint, add
 * form parameters, and let postAndParseXml fill a fresh result object. That object is returned
 * whether the request succeeded or not, so callers must check isRequestSuccess. When a required
 * argument fails CommonUtil.isNull, the empty object comes back and no request is sent. init must
 * run once before getInstance returns anything but null. checkVersion also depends on DBReader,
 * which supplies the version number stored on the device.
 */
package com.telvolia.android.service.api;

import android.net.Uri;

import com.telvolia.android.Constants;
import com.telvolia.android.WingLungBankApplication;
import com.telvolia.android.pojo.api.APPVersionVO;
import com.telvolia.android.pojo.api.BlockOrStreetList;
import com.telvolia.android.pojo.api.EstPhraseList;
import com.telvolia.android.pojo.api.ExchangeRateList;
import com.telvolia.android.pojo.api.FloorAndUnitList;
import com.telvolia.android.pojo.api.InterestRateList;
import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.pojo.api.VersionVO;
import com.telvolia.android.service.WLBHttpClient;
import com.telvolia.android.service.db.DBReader;
import com.telvolia.android.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.gt.log.Log;

public final class APIManager {

    /**
     * Set only by init and shared by all callers afterwards.
     */
    private static APIManager instance = null;
    /**
     * The pattern gives a four-digit year, two-digit month and day, then 24-hour time with
     * seconds.
     */
    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private WingLungBankApplication mApplication;

    private APIManager(WingLungBankApplication application) {
        mApplication = application;
    }

    /**
     * Synchronized, so concurrent calls build only one instance. The application passed to the
     * first call is kept, and later calls change nothing.
     */
    public static synchronized void init(WingLungBankApplication application) {
        if (null == instance) {
            instance = new APIManager(application);
        }
    }

    public static APIManager getInstance() {
        return instance;
    }

    /**
     * desc:check the version
     *
     * @return VersionVO :
     */
    public VersionVO checkVersion() {
        VersionVO theLatestVersion = new VersionVO();
        // This is null when the version table has no row or the query failed. In that case no
        // request is made and the empty VersionVO is returned.
        String curVersion = DBReader.getInstance().readVersionNumber();
        if (null != curVersion) {
            Log.i("", "checkVersion ============= " + Constants.API_CHECK_VERSION + curVersion);
            // The stored version string is appended to the base URL exactly as read, with no
            // encoding.
            String checkVersionUrl = Constants.API_CHECK_VERSION + curVersion;
            WLBHttpClient wlbHttpClient = new WLBHttpClient(checkVersionUrl, mApplication);
            wlbHttpClient.postAndParseXml(theLatestVersion);
        }
        return theLatestVersion;
    }

    public ValuationVO sendPropertyValuation(String areaCode, String contactPerson, String contactPhone, String email) {
        final ValuationVO propertyValuation = new ValuationVO();
        if (!CommonUtil.isNull(areaCode)) {
            WLBHttpClient wlbHttpClient = new WLBHttpClient(Constants.API_SEND_PROPERTY_VALUATION, mApplication);
            // Installs the redirect handler from WLBHttpClient, which quotes characters such as
            // spaces in an absolute Location header before the redirect is followed.
            wlbHttpClient.enableEncodeRedirectUrl();
            wlbHttpClient.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1) " +
                    "AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.97 Safari/537.11");
            wlbHttpClient.addParam("funcid", 7);
            // Only the area code passes through Uri.encode here. The contact person, phone and
            // email are handed to addParam exactly as given.
            wlbHttpClient.addParam("ff_AreaCode", Uri.encode(areaCode));
            wlbHttpClient.addParam("ff_ContactPerson", contactPerson);
            wlbHttpClient.addParam("ff_ContactPhone", contactPhone);
            wlbHttpClient.addParam("ff_Email", email);
            wlbHttpClient.addParam("lang", Constants.Language.getCurrentLanguageStr());
            wlbHttpClient.postAndParseXml(propertyValuation);
            // The area code and timestamp are set only after a successful parse, so a failed
            // result carries neither.
            if (propertyValuation.isRequestSuccess()) {
                propertyValuation.setAreaCode(areaCode);
                Date today = new Date(System.currentTimeMillis());
                try {
                    // If formatting throws, the result is marked failed even though the server
                    // reported no error.
                    propertyValuation.setDateTime(mDateFormater.format(today));
                } catch (Exception e) {
                    e.printStackTrace();
                    propertyValuation.setRequestSuccess(false);
                }
            }
        }
        return propertyValuation;
    }

    public APPVersionVO getAppVersion() {
        final APPVersionVO appVersion = new APPVersionVO();
        // There is no guard, so this request is always sent.
        WLBHttpClient wlbHttpClient = new WLBHttpClient(Constants.API_CHECK_APP_VERSION, mApplication);
        wlbHttpClient.postAndParseXml(appVersion);
        return appVersion;
    }

    public EstPhraseList listEstate(String district) {
        final EstPhraseList estPhraseList = new EstPhraseList();
        if (!CommonUtil.isNull(district)) {

            Log.i("", "Constants.API_LIST_PROPERTY  >>>  " + Constants.API_LIST_PROPERTY);
            String url = Constants.API_LIST_PROPERTY;
            WLBHttpClient wlbHttpClient = new WLBHttpClient(url, mApplication);
            // listEstate, listBlock, listFloorAndUnit and listFloorAndUnitForSingleBlock all post
            // funcid 7 to the same URL. They differ in which key they send and in the class the
            // XML is parsed into.
            wlbHttpClient.addParam("funcid", 7);
            // The district is sent without Uri.encode, unlike estphase and block in the calls
            // below.
            wlbHttpClient.addParam("district", district);
            wlbHttpClient.addParam("lang", Constants.Language.getCurrentLanguageStr());
            wlbHttpClient.postAndParseXml(estPhraseList);
        }
        return estPhraseList;
    }

    public BlockOrStreetList listBlock(String estphase) {
        final BlockOrStreetList blockOrStreetList = new BlockOrStreetList();
        if (!CommonUtil.isNull(estphase)) {
            String url = Constants.API_LIST_PROPERTY;
            WLBHttpClient wlbHttpClient = new WLBHttpClient(url, mApplication);
            wlbHttpClient.addParam("funcid", 7);
            wlbHttpClient.addParam("estphase", Uri.encode(estphase));
            wlbHttpClient.addParam("lang", Constants.Language.getCurrentLanguageStr());
            wlbHttpClient.postAndParseXml(blockOrStreetList);
        }
        return blockOrStreetList;
    }

    public FloorAndUnitList listFloorAndUnit(String block) {
        FloorAndUnitList floorAndUnitList = new FloorAndUnitList();
        if (!CommonUtil.isNull(block)) {
            String url = Constants.API_LIST_PROPERTY;
            WLBHttpClient wlbHttpClient = new WLBHttpClient(url, mApplication);
            wlbHttpClient.addParam("funcid", 7);
            wlbHttpClient.addParam("block", Uri.encode(block));
            wlbHttpClient.addParam("lang", Constants.Language.getCurrentLanguageStr());
            wlbHttpClient.postAndParseXml(floorAndUnitList);
        }
        return floorAndUnitList;
    }

    /**
     * This sends the same parameters as listBlock. Only the result type the response is parsed
     * into differs.
     */
    public FloorAndUnitList listFloorAndUnitForSingleBlock(String estphase) {
        FloorAndUnitList floorAndUnitList = new FloorAndUnitList();
        if (!CommonUtil.isNull(estphase)) {
            String url = Constants.API_LIST_PROPERTY;
            WLBHttpClient wlbHttpClient = new WLBHttpClient(url, mApplication);
            wlbHttpClient.addParam("funcid", 7);
            wlbHttpClient.addParam("estphase", Uri.encode(estphase));
            wlbHttpClient.addParam("lang", Constants.Language.getCurrentLanguageStr());
            wlbHttpClient.postAndParseXml(floorAndUnitList);
        }
        return floorAndUnitList;
    }

    public ExchangeRateList listExchangeRates() {
        final ExchangeRateList exchangeRateList = new ExchangeRateList();

        String url = Constants.API_LIST_EXCHANGE_RATE;
        WLBHttpClient wlbHttpClient = new WLBHttpClient(url, mApplication);
        // There is no filter argument and no guard, so the request always runs.
        wlbHttpClient.addParam("funcid", 6);
        wlbHttpClient.addParam("lang", Constants.Language.getCurrentLanguageStr());
        wlbHttpClient.postAndParseXml(exchangeRateList);

        return exchangeRateList;
    }

    public InterestRateList listInterestRatesByCcy(String ccy) {
        final InterestRateList interestRateList = new InterestRateList();
        if (!CommonUtil.isNull(ccy)) {
            String url = Constants.API_LIST_INTEREST_RATE;
            WLBHttpClient wlbHttpClient = new WLBHttpClient(url, mApplication);
            // Unlike the other calls, this one sends no lang parameter.
            wlbHttpClient.addParam("funcid", 5);
            wlbHttpClient.addParam("ccy", ccy);
            wlbHttpClient.postAndParseXml(interestRateList);
        }
        return interestRateList;
    }

}
