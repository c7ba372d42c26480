/*
 * Declares one contract for user data: playback tracking, products, favourites, recent items,
 * per-media playback state, language preferences, operator id and profile. readProducts,
 * readFavorites and readRecent each have a no-argument form and a callback form. NoUserData and
 * StockUserData are the implementations in this package.
 */
package net.belbetec.userdata;

import java.util.List;

import net.belbetec.analytics.data.Parameters;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;
import net.belbetec.userdata.callbacks.ReadFavoritesCallback;
import net.belbetec.userdata.callbacks.ReadProductsCallback;
import net.belbetec.userdata.callbacks.ReadRecentCallback;
import net.belbetec.userdata.callbacks.ReadUserProfileCallback;

public interface UserData {

    /**
     * StockUserData stores String.valueOf of this value, "0", as the kind of every StateEntry it
     * builds.
     */
    int POSITION_NO_POSITION = 0;

    void startTrackingPlayer(long positionMs);

    void stopTrackingPlayer(long stopPositionMs, long durationMs, boolean stopPlayer, Parameters playerParams,
                            String entryId, String mediaId, String mediaKindId, boolean isGuest);

    void updateTrackingPlayer(long stopPositionMs, long durationMs, String mediaId, String streamId,
                              String kind);

    void initAdditionalPlayerState(String mediaId, Parameters errorParams, final int sendRecordsIntervalSeconds);

    void readProducts();

    void readProducts(ReadProductsCallback readProductsCallback);

    void clearProducts();

    void addProduct(String productId, String expirationTime);

    void deleteProduct(String productId);

    /**
     * Both implementations here answer synchronously from local data rather than asking a server.
     */
    @SuppressWarnings("UnnecessaryInterfaceModifier")
    public void checkFavorite(final long id, CheckFavoritesCallback readFavoritesCallback);

    void readFavorites();

    void readFavorites(ReadFavoritesCallback readFavoritesCallback);

    void clearFavorites();

    void deleteFromFavorites(long id, String itemId, String status);

    void addToFavorites(long id, String itemId, String status);

    /**
     * StockUserData returns its live cache here, while NoUserData returns an immutable empty list.
     * Callers should therefore not change the result.
     */
    List<Long> getFavorites();


    void checkRecent(long id, CheckFavoritesCallback readFavoritesCallback);

    void readRecent();

    void readRecent(ReadRecentCallback readRecentCallback);

    void clearRecent();

    /**
     * StockUserData reports an empty result as onError in this form. In the form without ids, it
     * reports an empty result as onSuccess with an empty list.
     */
    void readEntryState(String mediaId, String itemIdString, EntryStateCallback entryStateCallback);

    void readEntryState(EntryStateCallback entryStateCallback);

    void addEntryState(String mediaId, String mediaKind, String itemIdString, long durationMs);

    void setPrefferedAudio(String languageId);

    void setPrefferedSubtitles(String languageId, boolean isDefault);

    void setOperatorId(String operatorId);

    void addToRecent(long id, String source);

    void readUserProfile(ReadUserProfileCallback readUserProfileCallback);
}
