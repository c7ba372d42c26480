package net.belbetec.analytics.userdata;

import android.support.annotation.NonNull;

import java.util.List;

import net.belbetec.analytics.Parameters;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;

/**
 * Declares the user-data operations: favorites, recent items, player position tracking, preferred
 * audio and subtitles, profile, products, entry state and operator id. Reads that take a callback
 * report back through it. getFavorites instead returns its list directly and must never return
 * null. NoUserData is one implementation, and in it every method does nothing.
 */
public interface UserData {

    /**
     * Favorites
     */
    void readFavorites(ReadFavoritesCallback favoritesCallback);

    /**
     * This overload takes no callback and returns nothing, so a caller can see its outcome only
     * through other members such as getFavorites.
     */
    void readFavorites();

    void clearFavorites();

    /**
     * Implementations must not return null. NoUserData returns an empty list, so callers can
     * iterate the result without a null check.
     */
    @NonNull
    List<Long> getFavorites();

    void addToFavorites(long id);

    void deleteFromFavorites(long id);

    void checkFavorite(long id, CheckFavoritesCallback checkFavoritesCallback);

    /**
     * Recent
     */

    void readRecent(ReadRecentCallback recentCallback);

    void readRecent();

    void clearRecent();

    void addToRecent(long id);

    /**
     * Recent checks reuse CheckFavoritesCallback for their answer.
     */
    void checkRecent(long id, CheckFavoritesCallback checkFavoritesCallback);

    void startTrackingPlayer(long at);

    void updateTrackingPlayer(long id, long at);

    void stopTrackingPlayer(long id, long at, boolean isFinished, final Parameters playParameters);

    /**
     * Both mediaId and playParameters are annotated non-null and must be supplied.
     */
    void initAdditionalPlayerState(@NonNull String mediaId, @NonNull final Parameters playParameters, final int episode);

    void setPrefferedAudio(String prefferedAudio);

    void setPrefferedSubtitles(String prefferedSubtitles,boolean enable);

    void readUserProfile(ReadUserProfileCallback profileCallback);

    void readProducts(ReadProductsCallback productsCallback);

    void addProduct(String productId, String date);

    void deleteProduct(String productId);

    void clearProducts();

    void readProducts();

    void readEntryState(EntryStateCallback entryStateCallback);

    void readEntryState(String katNode, EntryStateCallback entryStateCallback);

    void setOperatorId(String operatorId);
}
