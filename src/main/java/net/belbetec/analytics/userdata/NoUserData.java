/*
 * Implements UserData with every method doing nothing: nothing is stored, read or sent, and no
 * callback passed in is ever invoked. getFavorites is the only method that returns a value, and it
 * is always an empty immutable list. It can be used wherever a UserData is required but no backing
 * store should be touched. A caller that waits on a callback from this class will never get
 * onSuccess or onError.
 */
package net.belbetec.analytics.userdata;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import net.belbetec.analytics.Parameters;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;

/**
 * Does nothing.
 */
public class NoUserData implements UserData {
    @Override
    public void initAdditionalPlayerState(@NonNull String mediaId, @NonNull final Parameters playParameters, final int episode) {

    }

    /**
     * The callback is neither kept nor called, so a caller that waits for onSuccess or onError
     * here will wait forever.
     */
    @Override
    public void readFavorites(ReadFavoritesCallback favoritesCallback) {

    }

    @Override
    public void readFavorites() {

    }

    @Override
    public void clearFavorites() {

    }

    @NonNull
    @Override
    public List<Long> getFavorites() {
        // Collections.emptyList is immutable, so a caller that tries to add to this result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    /**
     * Nothing is recorded, so getFavorites still returns an empty list after this call.
     */
    @Override
    public void addToFavorites(long id) {

    }

    @Override
    public void deleteFromFavorites(long id) {

    }

    /**
     * The answer callback is never invoked, not even with a negative result.
     */
    @Override
    public void checkFavorite(long id, CheckFavoritesCallback favoritesCallback) {

    }

    @Override
    public void readRecent(ReadRecentCallback recentCallback) {

    }

    @Override
    public void readRecent() {

    }

    @Override
    public void clearRecent() {

    }

    @Override
    public void addToRecent(long id) {

    }

    @Override
    public void checkRecent(long id, CheckFavoritesCallback favoritesCallback) {

    }

    /**
     * No position is kept, so the update and stop calls below have no earlier state to refer to.
     */
    @Override
    public void startTrackingPlayer(long position) {

    }

    @Override
    public void updateTrackingPlayer(long id, long position) {

    }

    @Override
    public void stopTrackingPlayer(long id, long position, boolean playbackFinished, final Parameters playParameters) {

    }

    @Override
    public void setPrefferedAudio(String prefferedAudio) {

    }

    @Override
    public void setPrefferedSubtitles(String prefferedSubtitles,boolean enable) {

    }

    @Override
    public void readUserProfile(ReadUserProfileCallback profileCallback) {

    }

    @Override
    public void readProducts(ReadProductsCallback productsCallback) {

    }

    @Override
    public void addProduct(String productId, String date) {

    }

    @Override
    public void deleteProduct(String productId) {

    }

    @Override
    public void clearProducts() {

    }

    /**
     * Neither overload of readEntryState ever calls back.
     */
    @Override
    public void readEntryState(EntryStateCallback entryStateCallback) {

    }

    @Override
    public void readEntryState(String katNode, EntryStateCallback entryStateCallback) {

    }

    @Override
    public void readProducts() {

    }

    @Override
    public void setOperatorId(String operatorId) {

    }
}
