/*
 * Decides whether the current user may play an item, and how, by matching the item's product,
 * offer and class ids against the user's entitlements. Those entitlements are read from
 * application-wide singletons and user preferences. canPlayItem is the main entry point: it chains
 * the check methods and turns the first decisive result into an ItemPlayData holding a
 * PlaybackMode and, when playback is refused, an ErrorReason. The product and offer checks share
 * userExpireDataForItem, which keeps only ids the user holds with an expiry still in the future.
 * checkTimeLimit is not read-only: for live items it creates and saves per-item preview usage in
 * the user preferences.
 */
package net.belbetec.app.util.playback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.belbetec.api.models.Expirable;
import net.belbetec.api.models.Offer;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.General.PreviewItemInfo;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.util.ApiTimeUtils;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.util.NSTimeUtils;
import net.belbetec.app.util.PreviewUtil;
import net.belbetec.core.preference.MobileUserPreference;
import net.belbetec.logger.Logger;

public class ItemAvailabilityValidator {

    private static final String TAG = "ItemAvailabilityValidator";

    /**
     * Free items pass without consulting entitlements; otherwise the user must hold an unexpired
     * product listed on the item, taken from the global products list.
     */
    public boolean isItemAvailable(Item item) {
        if (item.isFree()) {
            Logger.debug(TAG, "isItemAvailable -> item is free");
            return true;
        } else {
            return checkProducts(item);
        }
    }

    /**
     * Same as the one-argument form, but matches against the given product map; passing null falls
     * back to the global products list inside checkProducts.
     */
    public boolean isItemAvailable(Item item, Map<String, Product> products) {
        if (item.isFree()) {
            Logger.debug(TAG, "isItemAvailable -> item is free");
            return true;
        } else {
            return checkProducts(item, products);
        }
    }

    public boolean checkProducts(Item item) {
        return checkProducts(item, null);
    }

    /**
     * True only when at least one of the item's product ids is a key in the map and that product's
     * expiry is later than now or parses to null; an item with no product ids yields false.
     */
    public boolean checkProducts(Item item, Map<String, Product> products) {
        // A null map means the app-wide products list, which lets the one-argument overload share
        // this code.
        if (products == null) {
            products = NSGlobals.getInstance().getProductsList();
        }
        List<String> itemProducts = item.getProducts();
        if (itemProducts.isEmpty()) {
            Logger.debug(TAG, "checkProducts -> item is free");
            return false;
        }

        List<String> commonProduct = userExpireDataForItem(itemProducts, products);
        // Null (no ids on either side) and an empty list both count as no match.
        boolean isTrue = (commonProduct != null) && (commonProduct.size() > 0);
        Logger.debug(TAG, "checkProducts -> user has products as an item: " + isTrue);
        return isTrue;
    }

    /**
     * True when any user class id also appears among the item's classes; a null item or an item
     * without classes never matches. Example: item [a, b] and user [c, b] returns true at b.
     */
    public boolean checkClasses(Item item, List<String> userClasses) {
        if (item == null) {
            return false;
        }

        List<String> itemClasses = item.getClasses();
        if (itemClasses == null || itemClasses.isEmpty()) {
            Logger.debug(TAG, "checkClasses -> user has NOT classes as an item");
            return false;
        } else {
            for (String userClass : userClasses) {
                if (itemClasses.contains(userClass)) {
                    Logger.debug(TAG, "checkClasses -> user has classes as an item");
                    return true;
                }
            }
            Logger.debug(TAG, "checkClasses -> user has NOT classes as an item");
            return false;
        }
    }

    /**
     * Same matching as checkProducts, but against the offers map held by the application object.
     */
    public boolean checkOffers(Item item) {
        List<String> itemOffers = item.getOffers();
        if (itemOffers.isEmpty()) {
            Logger.debug(TAG, "checkOffers -> item does NOT have offers");
            return false;
        }

        List<String> commonOffer = userExpireDataForItem(itemOffers, NSApplication.getApplication().getOffers());
        boolean isTrue = (commonOffer != null) && (commonOffer.size() > 0);
        Logger.debug(TAG, "checkOffers -> user has products as an item: " + isTrue);
        return isTrue;
    }


    /**
     * Returns, in the item's order, the ids the user holds whose expiry has not passed, or null
     * when either side is null or empty. Example: item [p1, p2, p3] and user {p1: expired, p3:
     * future} gives [p3]; an id repeated on the item is added once per occurrence.
     */
    public List<String> userExpireDataForItem(List<String> itemInfoValues, Map<String, ? extends Expirable> userInfo) {
        if (itemInfoValues != null && !itemInfoValues.isEmpty()
                && userInfo != null && !userInfo.isEmpty()) {

            List<String> resultIds = new ArrayList<>();
            for (String valueId : itemInfoValues) {

                if (userInfo.containsKey(valueId)) { // исключаем случай, когда item содежит offerId его которого нет у user
                    String expiredAt = userInfo.get(valueId).getExpiredAt();
                    if (isNotExpire(expiredAt)) {
                        resultIds.add(valueId);
                    }
                }
            }
            Logger.debug(TAG, "userExpireDataForItem -> expire data number that equal for item and for user: " + resultIds.size());
            return resultIds;

        } else return null;
    }

    /**
     * Parses the expiry as yyyy-MM-dd HH:mm:ss and compares it with now; a null parse result
     * counts as not expired, and an expiry equal to now counts as expired because after() is
     * strict.
     */
    private boolean isNotExpire(String expiredAtDateTime) {
        Date expiredDate = new Date();
        Date subsExpiredAt = ApiTimeUtils.convertToDate("yyyy-MM-dd HH:mm:ss", expiredAtDateTime);
        boolean isNotExpire = subsExpiredAt == null || subsExpiredAt.after(expiredDate);
        Logger.debug(TAG, "isNotExpire -> expired at time us after current time: " + isNotExpire);
        return isNotExpire;
    }

    public boolean checkPreview(Item item) {
        if (item == null) {
            Logger.debug(TAG, "checkPreview -> preview does NOT exist for current item");
            return false;
        }

        if (item.getPreviewItemInfo() == null) {
            Logger.debug(TAG, "checkPreview -> preview does NOT exist for current item");
            return false;
        }

        if (NSApplication.getApplication().getUserPreference().getPreviewItemInfo() == null
                && "item_live".equals(item.getType()) || "item_live_virtual".equals(item.getType())) {
            return false;
        }

        Logger.debug(TAG, "checkPreview -> preview exist for current item");
        return true;
    }

    /**
     * Applies two limits in order: the shared daily preview allowance for every item, then a
     * per-item allowance only for item_live and item_live_virtual; other types pass once the daily
     * allowance holds.
     */
    public boolean checkTimeLimit(Item item) {
        NSApplication app = NSApplication.getApplication();
        MobileUserPreference userPreference = app.getUserPreference();

        // for all items we check if the daily preview time is spent
        PreviewInfo previews = app.getPreview();
        if (previews != null) {
            long previewSpentTime = userPreference.getPreviewSpendTime();
            // Daily minutes are multiplied by 60 and equality still passes: with 30 daily minutes
            // the limit is 1800, so 1800 spent passes and 1801 fails.
            boolean hasTime = previewSpentTime <= previews.getDailyMinutes() * 60;
            if (!hasTime) {
                Logger.debug(TAG, "checkTimeLimit -> spent time is less than daily time");
                return false;
            }
        }

        // check also for items that have type: item_live
        if ("item_live".equals(item.getType()) || "item_live_virtual".equals(item.getType())) {

            Map<String, PreviewAppInfo> previewInfo = userPreference.getPreviewItemInfo();
            // With no per-item usage map stored, live items are not limited here.
            if (previewInfo == null) {
                return true;
            }

            PreviewAppInfo appInfo = previewInfo.get(item.getId());

            // First check of this live item: start a record at zero spent time stamped with the
            // current UTC time, and add it to the map so it is saved below.
            if (appInfo == null) {
                PreviewAppInfo newInfo = new PreviewAppInfo();
                // Stored in UTC, as the backend writes it and PreviewUtil reads it.
                newInfo.setLastUsingDate(NSTimeUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")).format(new Date(System.currentTimeMillis())));
                newInfo.setSpentTime(0L);

                previewInfo.put(item.getId(), newInfo);

                appInfo = newInfo;

                Logger.debug(TAG, "checkTimeLimit -> check time for live items");
            }

            // Lets PreviewUtil update the record before its spent time is read; this runs for both
            // new and existing records.
            PreviewUtil.syncPreviewTime(appInfo);

            // Writes the map back so the new or updated record persists; this happens on every
            // live-item check, not only on first use.
            app.getUserPreference().setPreviewItemInfo(previewInfo);


            PreviewItemInfo itemInfo = item.getPreviewItemInfo();
            // Allowed only while spent time is strictly below previewStart plus previewEnd: with
            // 60 and 120, spent 179 can watch and 180 cannot.
            boolean canWatch = appInfo.getSpentTime() < itemInfo.getPreviewStart() + itemInfo.getPreviewEnd();

            return canWatch;
        } else {
            return true;
        }
    }

    /**
     * Short-circuits, so the time-limit check and its preference writes run only when checkPreview
     * passes.
     */
    public boolean canWatchPreview(Item item) {
        return checkPreview(item) && checkTimeLimit(item);
    }


    /**
     * Takes the user classes saved in preferences; the list must be non-null because its size is
     * logged before delegating.
     */
    public ItemPlayData canPlayItem(Item item) {
        MobileUserPreference preference = NSApplication.getApplication().getUserPreference();
        List<String> userClasses = preference.getUserClasses();
        Logger.debug(TAG, "canPlayItem -> userClasses: " + userClasses.size());
        return canPlayItem(item, userClasses);
    }

    /**
     * Free items with no class match play normally; with a match they need a live offer, then a
     * timed preview, else TIME_LEFT when time is out or BECOME_AIS when no preview exists. Paid
     * items play normally with a held product, then as a timed preview. Otherwise they are refused
     * with SUBSCRIBE for AIS customers and BECOME_AIS for others.
     */
    public ItemPlayData canPlayItem(Item item, List<String> userClasses) {


        ItemPlayData itemPlayData = new ItemPlayData();

        // NORMAL               -> we can play this item normally (item is not necessarily paid)
        // PREVIEW              -> we can play this item only as a preview
        // CAN_NOT_PLAY         -> we can`t play this item, the error reason tells why
        if (item.isFree()) {
            if (checkClasses(item, userClasses)) {
                if (checkOffers(item)) {
                    itemPlayData.setPlaybackMode(PlaybackMode.NORMAL);
                    itemPlayData.setErrorReason(null);
                    Logger.debug(TAG, "canPlayItem -> can watch normal");
                } else {
                    if (checkPreview(item)) {
                        if (checkTimeLimit(item)) {
                            itemPlayData.setPlaybackMode(PlaybackMode.PREVIEW);
                            itemPlayData.setErrorReason(null);
                            Logger.debug(TAG, "canPlayItem -> can watch preview");
                        } else {
                            itemPlayData.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                            itemPlayData.setErrorReason(ErrorReason.TIME_LEFT);
                            Logger.debug(TAG, "canPlayItem -> can`t watch, no time");
                        }
                    } else {
                        itemPlayData.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                        itemPlayData.setErrorReason(ErrorReason.BECOME_AIS);
                        Logger.debug(TAG, "canPlayItem -> can`t watch, become ais");
                    }

                }
            } else {
                itemPlayData.setPlaybackMode(PlaybackMode.NORMAL);
                itemPlayData.setErrorReason(null);
                Logger.debug(TAG, "canPlayItem -> can watch normal");
            }
        } else {
            if (checkProducts(item)) {
                itemPlayData.setPlaybackMode(PlaybackMode.NORMAL);
                itemPlayData.setErrorReason(null);
                Logger.debug(TAG, "canPlayItem -> can watch normal");
            } else {
                if (checkPreview(item)) {
                    if (checkTimeLimit(item)) {
                        itemPlayData.setPlaybackMode(PlaybackMode.PREVIEW);
                        itemPlayData.setErrorReason(null);
                        Logger.debug(TAG, "canPlayItem -> can watch preview");
                    } else {
                        // Once preview is ruled out, the refusal reason depends only on whether
                        // the user is an AIS customer.
                        if (NSGlobals.getInstance().isAISCustomer()) {
                            itemPlayData.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                            itemPlayData.setErrorReason(ErrorReason.SUBSCRIBE);
                            Logger.debug(TAG, "canPlayItem -> can`t watch, no time, subscribe");
                        } else {
                            itemPlayData.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                            itemPlayData.setErrorReason(ErrorReason.BECOME_AIS);
                            Logger.debug(TAG, "canPlayItem -> can`t watch, no time, become ais msg");
                        }
                    }
                } else {
                    if (NSGlobals.getInstance().isAISCustomer()) {
                        itemPlayData.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                        itemPlayData.setErrorReason(ErrorReason.SUBSCRIBE);
                        Logger.debug(TAG, "canPlayItem -> can`t watch, no time, subscribe");
                    } else {
                        itemPlayData.setPlaybackMode(PlaybackMode.CAN_NOT_PLAY);
                        itemPlayData.setErrorReason(ErrorReason.BECOME_AIS);
                        Logger.debug(TAG, "canPlayItem -> can`t watch, no time, become ais msg");
                    }
                }
            }
        }
        return itemPlayData;
    }

    /**
     * Latest expiry among the application's offers in epoch milliseconds, or -1 when there are no
     * offers or none parse; offers expiring at 1000 and 5000 ms give 5000.
     */
    public long furthestFreemiumTime(){
        long result = -1;
        Map<String, Offer> offers = NSApplication.getApplication().getOffers();
        for (Map.Entry<String, Offer> offerEntry : offers.entrySet()) {
            Date date = ApiTimeUtils.convertToDate("yyyy-MM-dd HH:mm:ss", offerEntry.getValue().getExpiredAt());
            if (date != null && date.getTime() > result)  {
                result = date.getTime();
            }
        }
        return result;
    }
}
