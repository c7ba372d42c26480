/*
 * Default methods that any implementing class gets: each builds a blocking request, runs it on an
 * io thread and reports the outcome through a callback on the main thread. sendGetItemRequest
 * reports whether an item's media resolution calls for a vertical player. sendStkRequest reads the
 * last played episode of a category as a colon-separated string whose first field is the season
 * id, second the video id and last the position in seconds. When that string is absent or names
 * another season, loadSeries falls back to the category grid and starts from position 0.
 */
package net.belbetec.lib.external;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.api.request.screen.category.GetCategoryGridRequest;
import net.belbetec.api.response.General.ItemResponse;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.api.response.screen.grid.GridCategory;
import net.belbetec.api.stock.episode.GetLastPlayedEpisodeRequest;
import net.belbetec.api.stock.episode.LastPlayedEpisodeResponse;
import net.belbetec.lib.util.ItemUtils;
import net.belbetec.logger.Logger;

public interface IDataItemRequester {

    String TAG = "IStkRequester";

    default void sendGetItemRequest(String itemId, ResponseItemCallback callback) {
        Observable.create(emitter -> {
            ItemCardDA request = new ItemCardDA(itemId);

            ItemResponse response = request.performAction();
            Logger.debug(TAG, "sendGetItemRequest: " + response.toString());
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response != null && ((ItemResponse) response).getHead() != null) {
                                Logger.debug(TAG, "sendGetItemRequest(): success response: "+((ItemResponse) response).getHead().getMediaResolution());
                                // ItemUtils.isVerticalPlayer decides the flag from the head's
                                // media resolution.
                                callback.onItemSuccess(ItemUtils.isVerticalPlayer(((ItemResponse) response).getHead().getMediaResolution()));
                            } else {
                                Logger.debug(TAG, "sendGetItemRequest(): response with null head: ");
                                // A missing head is reported as a generic Exception with no
                                // message.
                                callback.onError(new Exception());
                            }
                        },
                        error -> {
                            Logger.debug(TAG, "sendGetItemRequest(): error: "+error.getMessage());
                            callback.onError(error);
                        }
                );
    }

    default void sendStkRequest(String categoryId, String seasonId, ResponseSeriesCallback callback) {
        Observable.create(emitter -> {
            GetLastPlayedEpisodeRequest request = new GetLastPlayedEpisodeRequest(categoryId);

            LastPlayedEpisodeResponse response = request.performAction();
            Logger.debug(TAG, "readEntryState: " + response.toString());
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // Accepts the info when no season was requested or its first field
                            // equals seasonId; for example "s1:v9:120" with seasonId "s1" gives
                            // onSeriesSuccess("v9", 120000), seconds multiplied by 1000 into
                            // milliseconds.
                            if (((LastPlayedEpisodeResponse) response).getInfo() != null && (seasonId == null || getIdSeason(((LastPlayedEpisodeResponse) response).getInfo()).equals(seasonId))) {
                                callback.onSeriesSuccess(getIdVideo(((LastPlayedEpisodeResponse) response).getInfo()),
                                        Long.valueOf(getPositionVideo(((LastPlayedEpisodeResponse) response).getInfo())) * 1000);
                            } else {
                                // No matching last played episode: fall back to the category grid
                                loadSeries(categoryId, seasonId, callback);
                            }
                        },
                        error -> {
                            // Only the message is logged; the callback gets a new Exception that
                            // does not carry the original error.
                            Logger.debug(TAG, error.getMessage());
                            callback.onError(new Exception());

                        }
                );
    }

    default void loadSeries(String categoryId, String seasonId, ResponseSeriesCallback callback) {
        Observable.create(emitter -> {
            GetCategoryGridRequest request = new GetCategoryGridRequest(categoryId);

            GetScreenGridResponse response = request.performAction();
            Logger.debug(TAG, "readEntryState: " + response.toString());
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {

                            // The grid is used only when it has categories and the first category
                            // has items, since that first item is the fallback below.
                            if (((GetScreenGridResponse) response).getItems() != null && ((GetScreenGridResponse) response).getItems().get(0).getItems() != null) {
                                String id = null;
                                // There is no break, so when several categories match seasonId the
                                // last one wins; a null seasonId matches none.
                                for (GridCategory gridCategory : ((GetScreenGridResponse) response).getItems()) {
                                    if (gridCategory.getId() != null && gridCategory.getId().equals(seasonId)) {
                                        id = gridCategory.getItems().get(0).getId();
                                    }
                                }

                                // Without a matching season the first item of the first category
                                // is chosen, and playback starts at 0.
                                callback.onSeriesSuccess(id == null ?
                                        ((GetScreenGridResponse) response).getItems().get(0).getItems().get(0).getId() : id, 0);
                            } else {
                                callback.onError(new Exception());
                            }
                        },
                        error -> {
                            Logger.debug(TAG, error.getMessage());
                            callback.onError(new Exception());
                        }
                );
    }

    /**
     * For "s1:v9:120" this returns "v9".
     */
    default String getIdVideo(String data) {
        return data.split(":")[1];
    }

    /**
     * For "s1:v9:120" this returns "s1".
     */
    default String getIdSeason(String data) {
        return data.split(":")[0];
    }

    /**
     * Takes the last field, so "s1:v9:120" gives "120", while a two-field string such as "s1:v9"
     * gives "v9".
     */
    default String getPositionVideo(String data) {
        String[] sub = data.split(":");
        return sub[sub.length - 1];
    }

    /**
     * Shared error path, so both success callbacks are paired with the same onError.
     */
    interface BaseCallback {
        void onError(Throwable error);
    }

    interface ResponseItemCallback extends BaseCallback {
        void onItemSuccess(Boolean isVertical);
    }

    interface ResponseSeriesCallback extends BaseCallback {
        void onSeriesSuccess(String idVideo, long timeStart);
    }
}
