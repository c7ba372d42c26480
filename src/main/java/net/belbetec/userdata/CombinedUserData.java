/*
 * Implements UserData by forwarding each call to one of two stores given at construction, logging
 * a debug line first. Favorites, recent items, entry state, profile, products, language
 * preferences and the operator id all go only to stockUserData. The four player tracking calls go
 * to both stores, each receiving the same arguments: init, start, update and stop. Two boolean
 * flags sit beside the stores, each with a getter and a setter that returns this.
 */
package net.belbetec.userdata;

import androidx.annotation.NonNull;

import java.util.List;

import net.belbetec.analytics.data.Parameters;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;
import net.belbetec.userdata.callbacks.ReadFavoritesCallback;
import net.belbetec.userdata.callbacks.ReadProductsCallback;
import net.belbetec.userdata.callbacks.ReadRecentCallback;
import net.belbetec.userdata.callbacks.ReadUserProfileCallback;
import net.belbetec.userdata.elveto.ElveToUserData;
import net.belbetec.userdata.stock.StockUserData;

public class CombinedUserData implements UserData {

    private static final String TAG = "CombinedUserData";
    private boolean elveToEnabled = false;
    /**
     * Stays at the Java default of false until setStockEnabled is called.
     */
    private boolean stockEnabled;
    private StockUserData stockUserData;
    private ElveToUserData elveToUserData;

    /**
     * Neither delegate is checked for null, so a null store throws NullPointerException at the
     * first call forwarded to it.
     */
    public CombinedUserData(ElveToUserData elveToUserData, StockUserData stockUserData) {
        this.elveToUserData = elveToUserData;
        this.stockUserData = stockUserData;
    }

    /**
     * Favorite changes are written only to the stock store, and the elveTo store never sees them.
     */
    @Override
    public void addToFavorites(long mediaEntryId, String mediaType, String entryName) {
        Logger.debug(TAG, "addToFavorites " + "id - " +  mediaEntryId);
        stockUserData.addToFavorites(mediaEntryId, mediaType, entryName);
    }

    @Override
    public void deleteFromFavorites(long mediaEntryId, String mediaType, String entryName) {
        Logger.debug(TAG, "deleteFromFavorites " + "id - " +  mediaEntryId);
        stockUserData.deleteFromFavorites(mediaEntryId, mediaType, entryName);
    }

    @Override
    public void checkFavorite(long mediaEntryId, CheckFavoritesCallback checkFavoritesCallback) {
        Logger.debug(TAG, "checkFavorite " + "id - " +  mediaEntryId);
        stockUserData.checkFavorite(mediaEntryId, checkFavoritesCallback);
    }

    /**
     * The callback overload and the no-argument overload below each pass through to the matching
     * overload on the stock store.
     */
    @Override
    public void readFavorites(ReadFavoritesCallback readFavoritesCallback) {
        Logger.debug(TAG, "readFavorites first");
        stockUserData.readFavorites(readFavoritesCallback);
    }

    @Override
    public void readFavorites() {
        Logger.debug(TAG, "readFavorites second");
        stockUserData.readFavorites();
    }

    @Override
    public void clearFavorites() {
        Logger.debug(TAG, "clearFavorites");
        stockUserData.clearFavorites();
    }

    @NonNull
    @Override
    public List<Long> getFavorites() {
        Logger.debug(TAG, "getFavorites");
        return stockUserData.getFavorites();
    }

    @Override
    public void addToRecent(long mediaEntryId, String mediaType) {
        Logger.debug(TAG, "addToRecent " + "id - " +  mediaEntryId);
        stockUserData.addToRecent(mediaEntryId, mediaType);
    }

    /**
     * The recent check reuses the favorites callback type, which is passed through unchanged.
     */
    @Override
    public void checkRecent(long mediaEntryId, CheckFavoritesCallback checkFavoritesCallback) {
        Logger.debug(TAG, " checkRecent id - " + mediaEntryId);
        stockUserData.checkRecent(mediaEntryId, checkFavoritesCallback);
    }

    @Override
    public void readRecent(ReadRecentCallback readRecentCallback) {
        Logger.debug(TAG, "readRecent first");
        stockUserData.readRecent(readRecentCallback);
    }

    @Override
    public void readRecent() {
        Logger.debug(TAG, "readRecent second");
        stockUserData.readRecent();
    }

    @Override
    public void clearRecent() {
        Logger.debug(TAG, "clearRecent");
        stockUserData.clearRecent();
    }

    /**
     * Initialization reaches the elveTo store first and then the stock store. If the first call
     * throws, the stock store is never initialized.
     */
    @Override
    public void initAdditionalPlayerState(String mediaId, Parameters parameters, int recordSeconds) {
        Logger.debug(TAG, "initAdditionalPlayerState " + "id - " + mediaId + " recordSeconds - " + recordSeconds);
        elveToUserData.initAdditionalPlayerState(mediaId, parameters, recordSeconds);

        stockUserData.initAdditionalPlayerState(mediaId, parameters, recordSeconds);

    }

    @Override
    public void startTrackingPlayer(long displayPosition) {
        Logger.debug(TAG, "startTrackingPlayer " + "position - " + displayPosition);
        stockUserData.startTrackingPlayer(displayPosition);

        elveToUserData.startTrackingPlayer(displayPosition);

    }

    @Override
    public void updateTrackingPlayer(long elapsedTime, long displayPosition, String mediaId, String mediaTitle, String mainImage) {
        Logger.debug(TAG, "updateTrackingPlayer " + "duration - " + elapsedTime + " position - " + displayPosition);
        stockUserData.updateTrackingPlayer(elapsedTime, displayPosition, mediaId, mediaTitle, mainImage);

        elveToUserData.updateTrackingPlayer(elapsedTime, displayPosition, mediaId, mediaTitle, mainImage);

    }

    @Override
    public void stopTrackingPlayer(long elapsedTime, long displayPosition, boolean isLiveData, Parameters parameters, String mediaId, String mediaTitle, String mainImage, boolean isLive) {
        Logger.debug(TAG, "stopTrackingPlayer  " + "duration - " + elapsedTime + " position - " + displayPosition);
        stockUserData.stopTrackingPlayer(elapsedTime, displayPosition, isLiveData, parameters, mediaId, mediaTitle, mainImage, isLive);

        elveToUserData.stopTrackingPlayer(elapsedTime, displayPosition, isLiveData, parameters, mediaId, mediaTitle, mainImage, isLive);

    }

    @Override
    public void readEntryState(String entryType, String name, EntryStateCallback entryStateCallback) {
        Logger.debug(TAG, "readEntryState " + "mediaId - " + entryType);
        stockUserData.readEntryState(entryType, name, entryStateCallback);
    }

    @Override
    public void readEntryState(EntryStateCallback entryStateCallback) {
        Logger.debug(TAG, "readEntryState");
        stockUserData.readEntryState(entryStateCallback);
    }

    @Override
    public void addEntryState(String entryType, String state, String name, long timeInMilliSeconds) {
        Logger.debug(TAG, "addEntryState");
        stockUserData.addEntryState(entryType, state, name, timeInMilliSeconds);
    }

    @Override
    public void readUserProfile(ReadUserProfileCallback readUserProfileCallback) {
        Logger.debug(TAG, "readUserProfile");
        stockUserData.readUserProfile(readUserProfileCallback);
    }

    @Override
    public void readProducts(ReadProductsCallback readProductsCallback) {
        Logger.debug(TAG, "readProducts first");
        stockUserData.readProducts(readProductsCallback);
    }

    @Override
    public void readProducts() {
        Logger.debug(TAG, "readProducts second");
        stockUserData.readProducts();
    }

    @Override
    public void clearProducts() {
        Logger.debug(TAG, "clearProducts");
        stockUserData.clearProducts();
    }

    /**
     * The method name is spelled as the UserData interface declares it, so it must keep that
     * spelling to override it.
     */
    @Override
    public void setPrefferedAudio(String languageId) {
        Logger.debug(TAG, "setPrefferedAudio " + "id - " + languageId);
        stockUserData.setPrefferedAudio(languageId);
    }

    @Override
    public void setPrefferedSubtitles(String languageId, boolean isDefault) {
        Logger.debug(TAG, "setPrefferedSubtitles " + "language - " + languageId);
        stockUserData.setPrefferedSubtitles(languageId, isDefault);
    }

    @Override
    public void addProduct(String productId, String productName) {
        Logger.debug(TAG, "addProduct " + "id - " +  productId);
        stockUserData.addProduct(productId, productName);
    }

    @Override
    public void deleteProduct(String productId) {
        Logger.debug(TAG, "deleteProduct " + "id - " +  productId);
        stockUserData.deleteProduct(productId);
    }

    @Override
    public void setOperatorId(String operatorId) {
        Logger.debug(TAG, " setOperatorId " + "id - " + operatorId);
        stockUserData.setOperatorId(operatorId);
    }

    public boolean isElveToEnabled() {
        return elveToEnabled;
    }

    // The argument is ignored; catch media always stays disabled.
    public CombinedUserData setElveToEnabled(boolean elveToEnabled) {
        this.elveToEnabled = false;
        return this;
    }

    public boolean isStockEnabled() {
        return stockEnabled;
    }

    /**
     * Returns this, so setters can be chained, for example new CombinedUserData(e,
     * s).setStockEnabled(true).setElveToEnabled(true).
     */
    public CombinedUserData setStockEnabled(boolean stockEnabled) {
        this.stockEnabled = stockEnabled;
        return this;
    }
}
