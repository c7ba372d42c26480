/*
 * Turns app-level events into analytics calls. Each sending method builds a String map through
 * getDefaultParameters, adds event-specific keys and passes the map with an event name to
 * analytic.sendEvent. The map always carries a server entry from the registered AppDataProvider,
 * and gains screen_id and screen_type when an AnalyticsDataStorage is given. The analytic field
 * inherited from BaseManager must be set through setAnalytic before any sending method runs, since
 * it is dereferenced without a check.
 */
package net.belbetec.analytics.core.managers.app;

import java.util.HashMap;
import java.util.List;

import net.belbetec.analytics.core.datastorages.AnalyticsDataStorage;
import net.belbetec.analytics.core.datastorages.MKTParametersStorage;
import net.belbetec.analytics.core.datastorages.RelatedResponseInfo;
import net.belbetec.analytics.core.datastorages.app.AppDataStorage;
import net.belbetec.analytics.core.managers.BaseManager;
import net.belbetec.logger.Logger;

public class BaseAppManager extends BaseManager {
    private static final String TAG = "BaseAppManager";

    /**
     * A default provider is in place so getDefaultParameters can call getServer even before
     * registerDataProvider runs.
     */
    protected AppDataProvider  dataProvider          = () -> "";
    protected AppDataStorage   dataStorage           = new AppDataStorage();


    /**
     * BaseAppManager itself can only be constructed from this package. The subclasses here get
     * default constructors that call this one.
     */
    BaseAppManager() {
    }

    public void registerDataProvider(final AppDataProvider dataProvider) {
        // The new provider is used by every later getDefaultParameters call.
        this.dataProvider = dataProvider;
    }

    /* Application events */
    public void appOpen() {
        Logger.analyticsDebug(TAG, "appOpen()");

    }

    public void appClosed() {
        Logger.analyticsDebug(TAG, "appClosed()");

    }

    public void appReady() {
        Logger.analyticsDebug(TAG, "appReady()");

    }

    public void appError(final Integer errorCode, final String errorDescription, final String errorName, final String errorSource) {
        // Passing null storage leaves only the server entry in the defaults, so no screen data is
        // sent.
        appError(null, errorCode, errorDescription, errorName, errorSource);
    }

    public void appError(final AnalyticsDataStorage dataStorage, final Integer errorCode, final String errorDescription, final String errorName, final String errorSource) {
        Logger.analyticsDebug(TAG, "appError()");

        final HashMap<String, String> parameters = getDefaultParameters(dataStorage);
        // String.valueOf on a null Integer yields the text "null", so a missing code is still sent
        // as a value.
        parameters.put("error_code"       , String.valueOf(errorCode));
        parameters.put("error_description", errorDescription);
        parameters.put("error_name"       , errorName);
        parameters.put("error_source"     , errorSource);

        analytic.sendEvent("app_error", parameters);
    }

    /* Service calls */
    public void authSent(final String loginType, final String  userId) {
        Logger.analyticsDebug(TAG, "authSent()");

    }

    public void syncSent() {
        Logger.analyticsDebug(TAG, "syncSent()");

    }

    public void authOk(final String loginType, final String userId, final String sessionId) {
        Logger.analyticsDebug(TAG, "authOk()");

    }

    public void authError(final String loginType, final String userId, final Long errorCode, final String errorDescription, final String errorName, final String errorSourse) {
        Logger.analyticsDebug(TAG, "authError()");

    }

    public void syncOk() {
        Logger.analyticsDebug(TAG, "syncOk()");

    }

    public void syncError(final String userId, final String sessionId, final Long errorCode, final String errorDescription, final String errorName, final String errorSourse) {
        Logger.analyticsDebug(TAG, "syncError()");

    }

    public void screenReady(final AnalyticsDataStorage dataStorage) {
        Logger.analyticsDebug(TAG, "screenReady()");

        // Without storage there is no click time to measure from, so no event is sent.
        if(dataStorage == null) {
            return;
        }

        // Milliseconds elapsed since the click time recorded in the storage.
        final Long screenReadyTime = (System.currentTimeMillis() - dataStorage.getClickTime());
        final HashMap<String, String> parameters = getDefaultParameters(dataStorage);
        // Dividing by 1000D sends seconds as a decimal string, so 1500 ms becomes 1.5.
        parameters.put("screen_ready_time", String.valueOf(screenReadyTime/1000D));
        parameters.put("cached"           , String.valueOf(dataStorage.getFromCache()));
        // HashMap accepts null values, so a null URL from the storage is put as a null entry.
        parameters.put("ams_url"          , dataStorage.getUrl());

        analytic.sendEvent("screen_ready", parameters);
    }

    public void tryPlayPremium(final String itemId, final String itemType, final String productOfferResult) {
        // Falls back to the storage last set on BaseManager. If none was set, only the server
        // entry is sent as a default.
        this.tryPlayPremium(lastAnalyticsDataStorage, itemId, itemType, productOfferResult);
    }

    public void tryPlayPremium(final AnalyticsDataStorage dataStorage, final String itemId, final String itemType, final String productOfferResult) {
        Logger.analyticsDebug(TAG, "tryPlayPremium()");

        final HashMap<String, String> parameters = getDefaultParameters(dataStorage);
        // Uses the same item_id and itype keys as bannerClick and externalApplicationOpened.
        parameters.put("item_id", itemId);
        parameters.put("itype"  , itemType);
        parameters.put("product_offer_result", productOfferResult);

        analytic.sendEvent("try_play_premium", parameters);
    }

    /* Information events */
    public void itemRelated(final AnalyticsDataStorage dataStorage, final String itemId, final String iType, final int relatedPosition, final RelatedResponseInfo info) {
        Logger.analyticsDebug(TAG, "itemRelated()");
    }

    /* Purchase events */
    public void purchase(final AnalyticsDataStorage dataStorage, final String itemId, final String iType, final String purchaseId, final String productName, final String productId, final String storeServer) {
        Logger.analyticsDebug(TAG, "purchase()");
    }

    /* GUI events */
    public void appHidden() {
        Logger.analyticsDebug(TAG, "appHidden()");
    }

    public void appShown() {
        Logger.analyticsDebug(TAG, "appShown()");
    }

    public void popupShown(final AnalyticsDataStorage dataStorage, final String popupId) {
        Logger.analyticsDebug(TAG, "popupShown()");
    }

    public void popupClicked(final AnalyticsDataStorage dataStorage, final String popupId, final String resultOfClick) {
        Logger.analyticsDebug(TAG, "popupClicked()");
    }

    public void bannerClick(final AnalyticsDataStorage dataStorage, final String bannerId, final String bannerTarget, final String resultOfClick, final String itemId, final String iType) {
        Logger.analyticsDebug(TAG, "bannerClick()");

        final HashMap<String, String> parameters = getDefaultParameters(dataStorage);
        parameters.put("banner_id", bannerId);
        parameters.put("banner_target", bannerTarget);
        parameters.put("result_of_click", resultOfClick);
        parameters.put("itype" ,iType);
        parameters.put("item_id" ,itemId);

        analytic.sendEvent("banner_click", parameters);
    }

    public void externalApplicationOpened(final AnalyticsDataStorage dataStorage, final String appName, final String itemId, final String iType) {
        Logger.analyticsDebug(TAG, "externalApplicationOpened()");

        final HashMap<String, String> parameters = getDefaultParameters(dataStorage);
        parameters.put("ext_app_name", appName);
        parameters.put("item_id" ,itemId);
        parameters.put("itype" ,iType);

        analytic.sendEvent("external_application_opened", parameters);
    }

    public void productsUpdated(final String addedProducts, final String removedProducts) {
        Logger.analyticsDebug(TAG, "productsUpdated()");
    }

    public void favoriteItem(final AnalyticsDataStorage dataStorage, final String itemId, final String iType) {
        Logger.analyticsDebug(TAG, "favoriteItem()");
    }

    public void unfavoriteItem(final AnalyticsDataStorage dataStorage, final String itemId, final String iType) {
        Logger.analyticsDebug(TAG, "unfavoriteItem()");
    }

    public void checkPlayingOnProductsOffers(final List<String> userProducts, final List<String> userOffers, final List<String> itemProducts, final List<String> itemOffers) {

        // Returns when any of the four lists is null or empty. For example, user products that
        // match the item are not reported when the user's offer list is empty.
        if ((userOffers == null || userProducts == null || userOffers.isEmpty() || userProducts.isEmpty())
            || (itemOffers == null || itemProducts == null || itemOffers.isEmpty() || itemProducts.isEmpty())) {
            return;
        }

        // Products are matched before offers, and each user entry found in the item's list gives
        // one call. User products [A, B] against item products [B, C] report only B, and a
        // duplicated user entry is reported twice.
        for (final String product : userProducts) {
            if (itemProducts.contains(product)) {
                productOfferPlayedOn(product, true);
            }
        }

        // Offers are matched the same way, with false marking an offer rather than a product.
        for (final String offer : userOffers) {
            if (itemOffers.contains(offer)) {
                productOfferPlayedOn(offer, false);
            }
        }
    }

    // Called for each user product or offer that the item also has.
    private void productOfferPlayedOn(final String productOfferId, final boolean isProduct) {
        Logger.analyticsDebug(TAG, "productOfferPlayedOn()");
    }

    public void search(final AnalyticsDataStorage dataStorage, final String searchKeyword, final String resultOfClick) {
        Logger.analyticsDebug(TAG, "search()");
    }

    public void notificationReceived(final MKTParametersStorage storage) {
        Logger.analyticsDebug(TAG, "notificationReceived()");
    }

    public void notificationAction(final MKTParametersStorage storage, final String userAction, final String itemId, final String iType) {
        Logger.analyticsDebug(TAG, "notificationAction()");

        // Uses the defaults without screen data. storage must be non-null, because its getters are
        // called directly.
        final HashMap<String, String> parameters = getDefaultParameters();
        parameters.put("mkt_campaign_id"   , storage.getMktCampaingId());
        parameters.put("mkt_audience"      , storage.getMktAudienceId());
        parameters.put("mkt_message_id"    , storage.getMktMessageId());
        parameters.put("mkt_distribution"  , storage.getMktDistribution());
        parameters.put("user_action"       , userAction);
        // result_of_click repeats the user_action value.
        parameters.put("result_of_click"   , userAction);
        // Joins type and id with a colon, so type movie and id 42 give movie:42. A null part
        // appears as the text null.
        parameters.put("user_action_target", iType + ":" + itemId);
        parameters.put("item_id" ,itemId);
        parameters.put("itype" , iType);

        analytic.sendEvent("notification_action", parameters);
    }

    public void inBoxOpen() {
        Logger.analyticsDebug(TAG, "inBoxOpen()");
    }

    public void setPnPermission(final String resultOfClick) {
        Logger.analyticsDebug(TAG, "setPnPermission()");
    }

    public void fungusLoginAttempt(final String userId) {
        Logger.analyticsDebug(TAG, "fungusLoginAttempt()");
    }

    public void fungusLoginSuccess() {
        Logger.analyticsDebug(TAG, "fungusLoginSuccess()");

        // The event carries only the server entry.
        final HashMap<String, String> parameters = getDefaultParameters();

        analytic.sendEvent("fungus_login_success", parameters);
    }

    public void fungusLoginFailure(final String errorCode, final String errorDescription, final String errorName, final String errorSource) {
        Logger.analyticsDebug(TAG, "fungusLoginFailure()");

        final HashMap<String, String> parameters = getDefaultParameters();
        parameters.put("error_code"       , errorCode);
        parameters.put("error_description", errorDescription);
        parameters.put("error_name"       , errorName);
        parameters.put("error_source"     , errorSource);

        analytic.sendEvent("fungus_login_failure", parameters);
    }

    public void fungusLogoutAttempt(final String userId) {
        Logger.analyticsDebug(TAG, "fungusLogoutAttempt()");
    }

    public void fungusLogoutSuccess() {
        Logger.analyticsDebug(TAG, "fungusLogoutSuccess()");
    }

    public void fungusLogoutFailure(final Long errorCode, final String errorDescription, final String errorName, final String errorSource) {
        Logger.analyticsDebug(TAG, "fungusLogoutFailure()");
    }

    public void legalTermsAccepted(final String docVersion, final String docType, final Boolean isAccepted) {
        // isAccepted must be non-null because toString is called on it, and it is sent as
        // doc_status "true" or "false".
        final HashMap<String, String> parameters = getDefaultParameters();
        parameters.put("doc_version",docVersion);
        // The document type is sent under the key content_title.
        parameters.put("content_title",docType);
        parameters.put("doc_status",isAccepted.toString());

        analytic.sendEvent("legal_terms_accepted", parameters);

    }

    /* Technical details */
    private HashMap<String, String> getDefaultParameters() {
        // Each call builds a new map, so one event's extra keys never reach another event.
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("server", dataProvider.getServer());

        return parameters;
    }

    private HashMap<String, String> getDefaultParameters(final AnalyticsDataStorage dataStorage) {
        final HashMap<String, String> parameters = getDefaultParameters();
        // Screen keys are added only for non-null storage. Otherwise the map holds just the server
        // entry.
        if(dataStorage != null) {
            parameters.put("screen_id", dataStorage.getScreenId());
            parameters.put("screen_type", dataStorage.getScreenType());
        }

        return parameters;
    }
}
