/*
 * Decides whether the user may play an item. Free items always pass. Otherwise the item's product
 * ids are matched against a map of the user's products, taken from the caller or from the
 * application's BackendDataState, and any matching product that has not expired grants access.
 * canPlayItem wraps that answer in an ItemPlayData, and getSubscriptionStatus labels the item as
 * paid, freemium or free.
 */
package net.belbetec.core.util.playback.playback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.belbetec.advertising.core.Level;
import net.belbetec.api.models.Expirable;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.util.ApiTimeUtils;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.data.BackendDataState;
import net.belbetec.logger.Logger;

public class BaseItemAvailabilityValidator {

    private static final String TAG =
            "BaseItemAvailabilityValidator";

    private static final String STATUS_FREE =
            "free";

    private static final String STATUS_FREEMIUM =
            "freemium";

    private static final String STATUS_PAID =
            "paid";

    /**
     * Merges the item's product ids with the keys of the state's product map and returns true as
     * soon as any two entries are equal. The O(n²) pair scan also counts a duplicate within the
     * item's own list, so ["a","a"] with no state products returns true. A null itemProductList
     * throws inside addAll.
     */
    public boolean isProductItem (BackendDataState backendDataState, List<String> itemProductList) {

        List<String> stateProductList = new ArrayList<>();
        List<String> overallList = new ArrayList<>();

        Map<String, Product> products = backendDataState.getProducts();

        if (products != null && !products.isEmpty()) {
            for(Map.Entry<String, Product> entry : products.entrySet()) {
                stateProductList.add(entry.getKey());
            }
        }
        overallList.addAll(itemProductList);
        overallList.addAll(stateProductList);

        for (int i = 0; i < overallList.size(); ++i) {
            for (int j = i + 1; j < overallList.size(); ++j) {
                if (overallList.get(i).equals(overallList.get(j))) {
                    return true;
                }
            }
        }

        return  false;
    }

    /**
     * Returns the ad level of the first entry in the map's iteration order, or null when there are
     * no products.
     */
    public Level getProductAdLevel(BackendDataState backendDataState) {
        Map<String, Product> productDataMap = backendDataState.getProducts();
        if (productDataMap != null && !productDataMap.isEmpty()) {
            for (Map.Entry<String, Product> productEntry : productDataMap.entrySet()) {
                return Level.fromString(productEntry.getValue().getAdlevel());
            }
        }
        return null;
    }

    /**
     * A non-free item is checked against the products in the application's backend state.
     */
    public boolean isItemAvailable(Item item) {
        if (item.isFree()) {
            Logger.debug(TAG, "isItemAvailable -> item is free");
            return true;
        }
        return checkProducts(item);
    }

    /**
     * Uses the given map for non-free items. Passing null falls back to the application's backend
     * state inside checkProducts.
     */
    public boolean isItemAvailable(Item item, Map<String, Product> backendProducts) {
        if (item.isFree()) {
            Logger.debug(TAG, "isItemAvailable -> item is free");
            return true;
        }
        return checkProducts(item, backendProducts);
    }

    public boolean checkProducts(Item item) {
       return checkProducts(item, null);
    }

    /**
     * With no map given, it uses the application state's products. It returns false when that
     * state is null or is the BackendDataState.getStab() instance. A null product list on the item
     * throws on isEmpty.
     */
    public boolean checkProducts(Item item, Map<String, Product> userProducts) {
        if (userProducts == null){
            if ((PlayApplication.getApplication().getBackendDataState() == null) || (PlayApplication.getApplication().getBackendDataState() == BackendDataState.getStab())) {
                return false;
            } else {
                userProducts = PlayApplication.getApplication().getBackendDataState().getProducts();
            }
        }



        List<String> itemProductList = item.getProducts();

        // An item with no product ids is treated as unavailable here, even though the log says
        // free.
        if (itemProductList.isEmpty()) {
            Logger.debug(TAG, "checkProducts -> item is free");
            return false;
        }

        List<String> overProductList = userExpireDataForItem(itemProductList, userProducts);

        boolean result = (overProductList != null && overProductList.size() > 0);
        Logger.debug(TAG, "checkProducts -> user has products as an item: " + result);
        return result;
    }

    /**
     * Returns null for null or empty input. Otherwise it returns the item's product ids that the
     * user holds and that have not expired. For example, item ids ["a","b"], with a expired and b
     * expiring later, gives ["b"]. An id that appears twice in the item list is added twice.
     */
    public List<String> userExpireDataForItem(List<String> itemProductList, Map<String, ? extends Expirable> userProducts) {
        if (itemProductList == null || itemProductList.isEmpty()
                || userProducts == null || userProducts.isEmpty()) {
            return null;
        }

        List<String> overProductList = new ArrayList<>();
        for (String tempProductId : itemProductList) {
            if (userProducts.containsKey(tempProductId)) {
                Expirable expirable = userProducts.get(tempProductId);
                if (isNotExpire(expirable.getExpiredAt())) {
                    overProductList.add(tempProductId);
                }
            }
        }
        Logger.debug(TAG, "userExpireDataForItem -> expire data number that equal for item and for user: " + overProductList.size());
        return overProductList;
    }

    /**
     * Parses the date in "yyyy-MM-dd HH:mm:ss" form. When convertToDate returns null, the product
     * counts as valid. A time equal to now counts as expired because after() is strict.
     */
    private boolean isNotExpire(String expiredAt) {
        Date today = new Date();
        Date itemExpiredAt = ApiTimeUtils.convertToDate("yyyy-MM-dd HH:mm:ss", expiredAt);
        boolean result = (itemExpiredAt == null || itemExpiredAt.after(today));

        Logger.debug(TAG, "isNotExpire -> expired at time us after current time: " + result);
        return result;
    }

    /**
     * Free items and items with a valid product both play NORMAL with no reason. Everything else
     * is CAN_NOT_PLAY with SUBSCRIBE. PREVIEW is never produced here.
     */
    public ItemPlayData canPlayItem(Item item) {

        ItemPlayData itemPlayData = new ItemPlayData();

        if (item.isFree()) {
            itemPlayData.setPlaybackMode(PlaybackMode.NORMAL);
            itemPlayData.setErrorReason(null);
            Logger.debug(TAG, "canPlayItem -> can watch normal");
        } else if (checkProducts(item)) {
            itemPlayData.setPlaybackMode(PlaybackMode.NORMAL);
            itemPlayData.setErrorReason(null);
            Logger.debug(TAG, "canPlayItem -> can watch normal");
        } else {
            itemPlayData.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
            itemPlayData.setErrorReason(ErrorReason.SUBSCRIBE);
            Logger.debug(TAG, "canPlayItem -> can`t watch, no time, subscribe");
        }
        return itemPlayData;
    }

    /**
     * Any NullPointerException along the way, such as missing backend state or null classes, is
     * swallowed and the result is "free".
     */
    public String getSubscriptionStatus(Item item) {

        try {
            if (item.isNotFree()) {
                return STATUS_PAID;
            }
            // An item is freemium only when it is free and both the backend state's classes and
            // the item's classes contain "non-ais".
            if (PlayApplication.getApplication().getBackendDataState().getClasses().contains("non-ais")
                    && item.getClasses().contains("non-ais")) {
                return STATUS_FREEMIUM;
            }

        } catch (NullPointerException ignored) {
        }

        return STATUS_FREE;
    }
}
