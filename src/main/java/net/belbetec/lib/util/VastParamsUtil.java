/*
 * Assembles the headers and body parameters for a VAST ad request. Both builders look up an
 * advertising zone by key in the application's backend data state. They skip the lookup when the
 * state is null, is the stub instance, or has no advertising data. The zone's AIS config supplies
 * the authorization header, the ad unit id and the URL. The body also gets session ids, the device
 * user agent, asset metadata, genres, user type, subscription package names and the content
 * provider.
 */
package net.belbetec.lib.util;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.belbetec.advertising.view.AdvertisingRollType;
import net.belbetec.api.models.Offer;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.advertising.AdvertisingZone;
import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.core.preference.UserPreference;

public class VastParamsUtil {


    /**
     * With no zone or AIS config, the Authorization key is still put, with a null value.
     */
    public static Map<String, String> getVASTHeaders(String zoneKey) {

        Map<String, String> headersMap = new HashMap<>();
        AdvertisingZone defaultZone = null;
        // The stub state is detected by reference comparison with BackendDataState.getStab().
        if (PlayApplication.getApplication().getBackendDataState() != null
            && PlayApplication.getApplication().getBackendDataState() != BackendDataState.getStab()
            && PlayApplication.getApplication().getBackendDataState().getAdvertising() != null) {

            // A zone key that is not in the map leaves defaultZone null, so no auId or url is set
            // later.
            defaultZone = PlayApplication.getApplication().getBackendDataState().getAdvertising().getZones().get(zoneKey);
        }

        String authorization = null;
        if (defaultZone != null && defaultZone.getAisConfig() != null) {
            authorization = defaultZone.getAisConfig().getAuthorization();
        }

        headersMap.put("Content-Type", "application/json");
        headersMap.put("Authorization", authorization);
        return headersMap;

    }

    public static Map<String, String> getVASTBodyParams(String zoneKey,
                                                   int rollType) {
        // Passing null for every asset argument omits assetType and contentProvider, while
        // assetSubprogram1 and assetSubprogram2 are stored with null values.
        return getVASTBodyParams(zoneKey, rollType, null, null, null,
                null, null, null);
    }

    public static Map<String, String> getVASTBodyParams(String zoneKey,
                                                        int rollType, String assetType, String assetName, String assetSubprogram1, String assetSubprogram2,
                                                        ArrayList<String> genres, Item currentItem) {

        // Null for guests or missing backend state; turned into the literal "package" value
        // further down.
        List<String> packages = getUserPackagesForAdvertising();

        Map<String, String> params = new HashMap<>();

        AdvertisingZone defaultZone = null;

        if (PlayApplication.getApplication().getBackendDataState() != null
            && PlayApplication.getApplication().getBackendDataState() != BackendDataState.getStab()
            && PlayApplication.getApplication().getBackendDataState().getAdvertising() != null) {

            defaultZone = PlayApplication.getApplication().getBackendDataState().getAdvertising().getZones().get(zoneKey);
        }

        AmsSessionPreferences sessionPreferences = PlayApplication.getApplication().getSessionPreference();
        if (sessionPreferences == null) {
            sessionPreferences = PlayApplication.getApplication().getSessionPreference();
        }
        UserPreference userPreference = PlayApplication.getApplication().getUserPreference();

        if (sessionPreferences != null) {
            // The request id combines the session id with milliseconds since boot, so it differs
            // between calls.
            params.put("requestId", getRequestId(sessionPreferences));
            params.put("privateId", sessionPreferences.getPrivateId());
        }

        if (defaultZone != null && defaultZone.getAisConfig() != null) {
            // POSTROLL and MIDROLL select the post and mid ad unit ids; any other value selects pre.
            switch (rollType) {
                case AdvertisingRollType.POSTROLL:
                    params.put("auId", defaultZone.getAisConfig().getMobile().getAuIdPost());
                    break;

                case AdvertisingRollType.MIDROLL:
                    params.put("auId", defaultZone.getAisConfig().getMobile().getAuIdMid());
                    break;

                default:
                    params.put("auId", defaultZone.getAisConfig().getMobile().getAuIdPre());
            }

            params.put("url", defaultZone.getAisConfig().getUrl());
        }
        params.put("appName", "Belbetec-Ad");
        params.put("tt", "vast2");

        // The app's user agent, a space, then the http.agent system property; if that property is
        // unset, the text "null" is appended.
        String userAgent = new AppUtil().getUserAgent() + " " + System.getProperty("http.agent");
        params.put("device", userAgent);
        if (assetType != null) {
            // Unknown asset types are reported as "Movie"; a null type adds no assetType key at
            // all.
            switch (assetType) {
                case "item_live":
                    params.put("assetType", "Live");
                    break;

                case "item_mov_vod":
                    params.put("assetType", "Movie");
                    break;

                case "item_mov_episode":
                    params.put("assetType", "Episode");
                    break;

                default:
                    params.put("assetType", "Movie");
            }
        }

        // Only assetName is defaulted to an empty string; the subprogram values may be null.
        params.put("assetName", assetName == null ? "" : assetName);
        params.put("assetSubprogram1", assetSubprogram1);
        params.put("assetSubprogram2", assetSubprogram2);
        // Genres are joined by getGenresString; none gives an empty string.
        params.put("genre", getGenresString(genres));

        // With no user preference, no userType key is written.
        if (userPreference != null) {
            // The "null" package written here is always overwritten by the package block below.
            if (userPreference.getIsGuestUser()) {
                params.put("userType", "Guest user");
                params.put("package", "null");
            } else {

                // For non-guest users a missing sessionPreferences is reported as "Non-AIS".
                if (sessionPreferences != null && sessionPreferences.isAISCustomer()) {
                    params.put("userType", "AIS");
                } else {
                    params.put("userType", "Non-AIS");
                }
            }

        }

        // Package names are comma-joined in iteration order; a null or empty list is sent as the
        // literal text "null".
        if (packages != null && !packages.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Iterator<String> iterator = packages.iterator(); iterator.hasNext();) {
                stringBuilder.append(iterator.next());
                if (iterator.hasNext()) {
                    stringBuilder.append(",");
                }
            }

            params.put("package", stringBuilder.toString());
        } else {
            params.put("package", "null");
        }


        // contentProvider is added only when an item is given, as the literal "null" if the item
        // has no provider.
        if (currentItem != null) {
            if (currentItem.getProvider() != null) {
                params.put("contentProvider", currentItem.getProvider());
            } else {
                params.put("contentProvider", "null");
            }
        }
        return params;
    }


    /**
     * Joins with the separator ":,:", so ["a", "b", "c"] becomes "a:,:b:,:c".
     */
    public static String getGenresString(ArrayList<String> genres) {
        if (genres == null || genres.isEmpty()) {
            return "";
        }
        String genresText = "";
        genresText = genres.get(0);
        for (int i = 1; i < genres.size(); i++) {
            genresText += ":," + ":" + genres.get(i);
        }
        return genresText;
    }

    /**
     * Returns null when the backend state is missing or marks the user as a guest; otherwise
     * returns a list, possibly empty.
     */
    private static List<String> getUserPackagesForAdvertising() {

        if (PlayApplication.getApplication().getBackendDataState() == null) {
            return null;
        }
        if (PlayApplication.getApplication().getBackendDataState().isGuestUser() != null &&
                PlayApplication.getApplication().getBackendDataState().isGuestUser()) {
            return null;
        }
        List<String> packages = new ArrayList<>();

        // Only users classified "non-ais" get offer names, and these come before product names.
        if ("non-ais".equals(AnalyticsHelper.getUserClassification())) {
            Map<String, Offer> offers = PlayApplication.getApplication().getBackendDataState().getOffers();
            for (Iterator<String> iterator = offers.keySet().iterator(); iterator.hasNext(); ) {
                String offerId = iterator.next();
                Offer offer = offers.get(offerId);
                if (offer != null) {
                    packages.add(offer.getName());
                }
            }
        }

        // Product names are added for every non-guest user; null map values are skipped.
        Map<String, Product> products = PlayApplication.getApplication().getBackendDataState().getProducts();
        for (Iterator<String> iterator = products.keySet().iterator(); iterator.hasNext(); ) {
            String productId = iterator.next();
            Product product = products.get(productId);
            if (product != null) {
                packages.add(product.getName());
            }
        }

        return packages;
    }

    /**
     * Callers must pass a non-null session preference; getVASTBodyParams checks this before
     * calling.
     */
    public static String getRequestId(AmsSessionPreferences sessionPreferences) {

        return sessionPreferences.getSessionId() + SystemClock.elapsedRealtime();
    }
}
