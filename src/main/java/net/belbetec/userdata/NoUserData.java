/*
 * Implements UserData with no storage and no network. Write and tracking calls only log a debug
 * line or do nothing. Every call that takes a callback answers at once on the caller's thread:
 * check calls report false, list and state reads deliver empty lists, and the profile read reports
 * onError. Because it keeps no state, the order of calls has no effect on any answer.
 */
package net.belbetec.userdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.analytics.data.Parameters;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;
import net.belbetec.userdata.callbacks.ReadFavoritesCallback;
import net.belbetec.userdata.callbacks.ReadProductsCallback;
import net.belbetec.userdata.callbacks.ReadRecentCallback;
import net.belbetec.userdata.callbacks.ReadUserProfileCallback;

/**
 * Has no fields, so any number of instances behave the same.
 */
public class NoUserData implements UserData {

    private static final String TAG = "NoUserData";

    /**
     * Player tracking is dropped without even a log line, so no playback position is ever kept.
     */
    @Override
    public void startTrackingPlayer(long positionMs) {
    }

    @Override
    public void stopTrackingPlayer(long stopPositionMs, long durationMs, boolean stopPlayer, Parameters playerParams,
                                   String productId, String mediaId, String mediaKindId, boolean isGuest) {
    }

    @Override
    public void checkFavorite(long id, CheckFavoritesCallback readFavoritesCallback) {
        Logger.debug(TAG, "checkFavorite -> id: " + id);
        // The callback runs before this method returns, and onError is never used. A caller
        // therefore cannot tell an absent favourite from missing data.
        readFavoritesCallback.onSuccess(false);
    }

    @Override
    public void readFavorites() {
        Logger.debug(TAG, "readFavorites");
    }

    @Override
    public void readFavorites(ReadFavoritesCallback readFavoritesCallback) {
        Logger.debug(TAG, "readFavorites");
        // Delivers through onSuccess with ids, so the throwing default onSuccessItems of
        // ReadFavoritesCallback is never reached from this class.
        readFavoritesCallback.onSuccess(Collections.emptyList());
    }

    @Override
    public void clearFavorites() {
        Logger.debug(TAG, "readFavorites");
    }

    @Override
    public List<Long> getFavorites() {
        Logger.debug(TAG, "getFavorites");
        // Collections.emptyList is immutable, so a caller that adds to the result gets
        // UnsupportedOperationException. StockUserData returns a mutable list instead.
        return Collections.emptyList();
    }

    @Override
    public void setPrefferedAudio(String audio) {
        // The language choice is only logged and is never read back by any method here.
        Logger.debug(TAG, "setPrefferedAudio -> languageId: " + audio);
    }

    @Override
    public void setPrefferedSubtitles(String subtitles, boolean isDefault) {
        Logger.debug(TAG, "setPrefferedSubtitles -> languageId: " + subtitles);
    }

    @Override
    public void readProducts() {
        Logger.debug(TAG, "readProducts");
    }

    @Override
    public void clearProducts() {
        Logger.debug(TAG, "readProducts");
    }

    @Override
    public void readProducts(ReadProductsCallback readProductsCallback) {
        Logger.debug(TAG, "readProducts + callback");
        // A new ArrayList is built because ReadProductsCallback takes an ArrayList, and
        // Collections.emptyList does not return that type.
        readProductsCallback.onSuccess(new ArrayList<>());
    }

    @Override
    public void setOperatorId(String operatorId) {
        Logger.debug(TAG, "setOperatorId -> operatorId: " + operatorId);

    }

    @Override
    public void checkRecent(long id, CheckFavoritesCallback readFavoritesCallback) {
        Logger.debug(TAG, "checkRecent -> id: " + id);
        // Recents are never recorded, so every id is reported as absent, the same as
        // checkFavorite.
        readFavoritesCallback.onSuccess(false);
    }

    @Override
    public void readRecent() {
        Logger.debug(TAG, "readRecent");
    }

    @Override
    public void readRecent(ReadRecentCallback readRecentCallback) {
        Logger.debug(TAG, "readRecent + callback");
        readRecentCallback.onSuccess(Collections.emptyList());
    }

    @Override
    public void clearRecent() {
        Logger.debug(TAG, "clearRecent");
    }

    @Override
    public void addToFavorites(long id, String seriesId, String type) {
        Logger.debug(TAG, "addToFavorites -> id: " + id);

    }

    @Override
    public void deleteFromFavorites(long id, String productId, String type) {
        Logger.debug(TAG, "deleteFromFavorites overload -> id: " + id);

    }

    @Override
    public void addToRecent(long id, String source) {
    }

    @Override
    public void initAdditionalPlayerState(String id, Parameters parameters, int recordForReadIntervalSeconds) {
        Logger.debug(TAG, "initAdditionalPlayerState -> mediaId: " + id);
    }

    @Override
    public void updateTrackingPlayer(long seconds, long fullLength, String id, String mediaId, String kind) {
    }

    @Override
    public void readEntryState(String mediaId, String productId, EntryStateCallback entryStateCallback) {
        Logger.debug(TAG, "readEntryState -> mediaId: " + mediaId);
        // Both ids are ignored. The empty list means the caller finds no stored position for any
        // media.
        entryStateCallback.onSuccess(Collections.emptyList());
    }

    @Override
    public void readEntryState(EntryStateCallback entryStateCallback) {
        Logger.debug(TAG, "readEntryState");
        entryStateCallback.onSuccess(Collections.emptyList());
    }

    @Override
    public void addEntryState(String mediaId, String mediaType, String productId, long position) {

    }

    @Override
    public void addProduct(String productId, String expirationTime) {
        Logger.debug(TAG, "addProduct -> productId: " + productId);
    }

    @Override
    public void deleteProduct(String productId) {
        Logger.debug(TAG, "deleteProduct -> productId: " + productId);
    }

    @Override
    public void readUserProfile(ReadUserProfileCallback readUserProfileCallback) {
        Logger.debug(TAG, "readUserProfile");
        // Fails instead of succeeding with an empty string, so no profile text is ever delivered.
        readUserProfileCallback.onError();
    }
}
