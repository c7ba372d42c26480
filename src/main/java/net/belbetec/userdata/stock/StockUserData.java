/*
 * Keeps one shared in-memory list each of favourite and recent ids and keeps them in step with
 * server requests run through RxJava. Adds update the local list before firing a request on
 * Schedulers.io, and that request's result is only logged. Reads fetch on io, switch to the
 * Android main thread, refresh the local list and then call back. Check calls answer synchronously
 * from the local lists, so they reflect only earlier add and read calls. Playback progress is
 * saved when tracking stops, and is read back as StateEntry lists parsed from colon-separated
 * strings. Product, preference and profile calls store nothing.
 */
package net.belbetec.userdata.stock;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.belbetec.analytics.data.Parameters;
import net.belbetec.api.response.common.Item;
import net.belbetec.api.stock.episode.GetLastPlayedEpisodeRequest;
import net.belbetec.api.stock.episode.GetLastPlayedEpisodesRequest;
import net.belbetec.api.stock.episode.LastPlayedEpisodeResponse;
import net.belbetec.api.stock.episode.LastPlayedEpisodesResponse;
import net.belbetec.api.stock.episode.StoreDeletePlayedEpisodeRequest;
import net.belbetec.api.stock.favorite.AddFavoriteRequest;
import net.belbetec.api.stock.favorite.AddFavoriteResponse;
import net.belbetec.api.stock.favorite.GetFavoriteRequest;
import net.belbetec.api.stock.favorite.GetFavoriteResponse;
import net.belbetec.api.stock.recent.AddRecentRequest;
import net.belbetec.api.stock.recent.GetRecentRequest;
import net.belbetec.api.stock.recent.GetRecentResponse;
import net.belbetec.logger.Logger;
import net.belbetec.userdata.StateEntry;
import net.belbetec.userdata.UserData;
import net.belbetec.userdata.callbacks.CheckFavoritesCallback;
import net.belbetec.userdata.callbacks.EntryStateCallback;
import net.belbetec.userdata.callbacks.ReadFavoritesCallback;
import net.belbetec.userdata.callbacks.ReadProductsCallback;
import net.belbetec.userdata.callbacks.ReadRecentCallback;
import net.belbetec.userdata.callbacks.ReadUserProfileCallback;

/**
 * Shared through getInstance. The private constructor keeps other code from making a second pair
 * of lists.
 */
public class StockUserData implements UserData {

    private static final String TAG = "StockUserData";

    /**
     * Created on the first getInstance call and kept as long as the class stays loaded.
     */
    private static StockUserData instance;

    /**
     * Favourite ids. addToFavorites appends, deleteFromFavorites removes, the readFavorites calls
     * may replace the whole list and clearFavorites empties it. checkFavorite and getFavorites
     * read it.
     */
    private ArrayList<Long> favorites;

    /**
     * Recent ids. addToRecent appends, the readRecent calls replace the list and clearRecent
     * empties it. checkRecent queries it.
     */
    private ArrayList<Long> recents;

    private StockUserData() {
        favorites = new ArrayList<>();
        recents = new ArrayList<>();
    }

    /**
     * Builds the instance lazily on the first call. Later calls get the same object, so its lists
     * outlive any single caller.
     */
    public static StockUserData getInstance() {
        if (instance == null) {
            instance = new StockUserData();
        }
        return instance;
    }

    /**
     * Updates the local list, then sends the add request in the background without reporting a
     * result.
     */
    @Override
    public void addToFavorites(long id, String itemId, String status) {
        Logger.debug(TAG, "addToFavorites: " + id + " " + itemId + " " + status);
        // The id is added before the request goes out, so checkFavorite returns true at once. The
        // id stays even if the request fails, because the error handler only prints the stack
        // trace.
        favorites.add(id);

        Observable.create(emitter -> {
            // The request carries the item id, the action "start" and the status. The numeric id
            // is used only for the local list.
            AddFavoriteResponse response = new AddFavoriteRequest(itemId, "start", status).performAction();
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Logger.debug(TAG, "addToFavorites: onNext");
                        },
                        Throwable::printStackTrace
                );
    }

    @Override
    public void deleteFromFavorites(long id, String itemId, String status) {
        Logger.debug(TAG, "deleteFromFavorites: " + id + ", " + itemId + ", " + status);
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // This runs on the io thread once subscribe starts the observable, not on the caller's
            // thread. The long is boxed, so ArrayList.remove(Object) drops the first equal id
            // instead of removing by index.
            favorites.remove(id);
            // Uses the same request type as adding, with the action "stop" in place of "start".
            AddFavoriteResponse response = new AddFavoriteRequest(itemId, "stop", status)
                    .performAction();
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Logger.debug(TAG, "deleteFromFavorites: onNext");
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Answers synchronously from the local list and never calls onError. An id known only to the
     * server is seen only after a readFavorites call has refreshed the list.
     */
    @Override
    public void checkFavorite(long id, CheckFavoritesCallback readFavoritesCallback) {
        Logger.debug(TAG, "checkFavorite: " + id);
        if (favorites.contains(id)) {
            readFavoritesCallback.onSuccess(true);
        } else {
            readFavoritesCallback.onSuccess(false);
        }
    }

    @Override
    public void readFavorites(ReadFavoritesCallback readFavoritesCallback) {
        Logger.debug(TAG, "readFavorites with callback");
        // The request runs on Schedulers.io and the response is handled on the Android main
        // thread, so the list refresh and the callback both happen there.
        Observable.create((ObservableOnSubscribe<GetFavoriteResponse>) emitter -> {
            GetFavoriteResponse response = new GetFavoriteRequest().performAction();
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Logger.debug(TAG, "readFavorites: onNext");
                            List<Item> items = response.getItems();
                            // Rebuilds the local list only when the counts differ. With 4 server
                            // items and 3 local ids, all are replaced by the server ids. With 3
                            // and 3, the local ids stay as they are. A null item list leaves the
                            // local list unchanged.
                            if (items != null && items.size() != favorites.size()) {
                                favorites.clear();
                                for (Item item : items) {
                                    favorites.add(item.getIntId());
                                }
                            }
                            // This is called even when items is null. Only onSuccessItems is used,
                            // so the callback must override it or its default throws
                            // NotImplementedException.
                            readFavoritesCallback.onSuccessItems(items, response.getOperation().isFromCache());
                        },
                        throwable -> {
                            // An exception thrown by the request inside Observable.create arrives
                            // here and reaches the caller as onError.
                            readFavoritesCallback.onError();
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Refreshes the local list with the same count rule as the callback form, but reports nothing.
     * A failure only prints a stack trace.
     */
    @Override
    public void readFavorites() {
        Logger.debug(TAG, "readFavorites");
        Observable.create((ObservableOnSubscribe<GetFavoriteResponse>) emitter -> {
            GetFavoriteResponse response = new GetFavoriteRequest().performAction();
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Logger.debug(TAG, "readFavorites: onNext");
                            List<Item> items = response.getItems();
                            if (items != null && favorites != null && items.size() != favorites.size()) {
                                favorites.clear();
                                for (Item item : items) {
                                    favorites.add(item.getIntId());
                                }
                            }
                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    /**
     * Empties only the local list and sends nothing, so a later readFavorites can fill it again
     * from the server.
     */
    @Override
    public void clearFavorites() {
        favorites.clear();
    }

    /**
     * Returns the internal list itself, not a copy. Callers see later refreshes, and any change
     * they make alters what checkFavorite answers.
     */
    @Override
    public List<Long> getFavorites() {
        return favorites;
    }

    @Override
    public void addToRecent(long id, String source) {
        Logger.debug(TAG, "addToRecent: " + source);
        // Recorded locally before the request, as with favourites. The request sends only the
        // source string, not the id.
        recents.add(id);

        Observable.create(emitter -> {
            emitter.onNext(new AddRecentRequest(source).performAction());
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Logger.debug(TAG, "addToRecent: success");
                        },
                        throwable -> {
                            Logger.debug(TAG, "addToRecent: error");
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Synchronous lookup that reports true only for ids that addToRecent added or a readRecent
     * call loaded.
     */
    @Override
    public void checkRecent(long id, CheckFavoritesCallback readFavoritesCallback) {
        if (recents.contains(id)) {
            readFavoritesCallback.onSuccess(true);
        } else {
            readFavoritesCallback.onSuccess(false);
        }
    }


    @Override
    public void readRecent(ReadRecentCallback readRecentCallback) {
        Logger.debug(TAG, "readRecent with callback");
        Observable.create((ObservableOnSubscribe<GetRecentResponse>) emitter -> {
            GetRecentResponse response = new GetRecentRequest().performAction();
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            List<Item> items = response.getItems();
                            if (items != null) {
                                // Unlike favourites, any non-null server list replaces the local
                                // ids whatever their count. A null list keeps the local ids.
                                recents.clear();
                                for (int i = 0; i < items.size(); i++) {
                                    recents.add(items.get(i).getIntId());
                                }
                            }
                            // Called even when items is null, and only through onSuccessItems, so
                            // the callback must override that method.
                            readRecentCallback.onSuccessItems(items, response.getOperation().isFromCache());
                            Logger.debug(TAG, "readRecent: onNext");
                        },
                        throwable -> {
                            readRecentCallback.onError();
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Performs the same refresh as the callback form but delivers no result. Failures only print a
     * stack trace.
     */
    @Override
    public void readRecent() {
        Logger.debug(TAG, "readRecent");
        Observable.create((ObservableOnSubscribe<GetRecentResponse>) emitter -> {
            GetRecentResponse response = new GetRecentRequest().performAction();
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            List<Item> items = response.getItems();
                            if (items != null) {
                                recents.clear();
                                for (Item item : items) {
                                    recents.add(item.getIntId());
                                }
                            }
                            Logger.debug(TAG, "readRecent: onNext");

                        },
                        throwable -> throwable.printStackTrace()
                );
    }

    /**
     * Empties only the local list. Nothing is sent to the server.
     */
    @Override
    public void clearRecent() {
        recents.clear();
    }

    /**
     * Starting and updating tracking are ignored here. Only stopTrackingPlayer saves progress.
     */
    @Override
    public void startTrackingPlayer(long position) {

    }

    /**
     * The parameter names differ from the interface. The second long, named position here, is the
     * value that gets saved. series, season and episode are passed on as the product, season and
     * episode ids.
     */
    @Override
    public void stopTrackingPlayer(long duration, long position, boolean completePlay, Parameters parameters, String series, String season, String episode, boolean isGuestUser) {
        Logger.debug(TAG, "stopTrackingPlayer() called with: duration = [" + duration + "], position = [" + position + "], completePlay = [" + completePlay + "], parameters = [" + parameters + "], series = [" + series + "], season = [" + season + "], episode = [" + episode + "], isGuestUser = [" + isGuestUser + "]");
        // Guest sessions save nothing.
        if (!isGuestUser) {
            String mediaKindId = episode;
            // A completed play resets the value to 0. That makes saveLastPlayedEpisode choose the
            // request form that carries only the product id.
            if (completePlay) {
                position = 0;
            }

            saveLastPlayedEpisode(series, season, mediaKindId, position);
        }

    }

    @Override
    public void updateTrackingPlayer(long position, long duration, String mediaId, String streamId, String mediaKindId) {
    }

    /**
     * No extra player state is kept, so the interval argument has no effect.
     */
    @Override
    public void initAdditionalPlayerState(String mediaEntryId, Parameters parameters, int processPlayerStateInterval) {

    }

    /**
     * Builds one StateEntry per map value and ignores the keys. Each value is split on colons: the
     * last part is the position and the part before it is the id. For example, "x:ep7:125" gives
     * id "ep7" and location 125, stored without scaling.
     */
    private List<StateEntry> convertMapInfoIntoList(Map<String, String> info) {
        List<StateEntry> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            String timePosition = getPositionVideo(entry.getValue());
            long videoPosition;
            // Whole numbers are tried first so that large values keep full long precision.
            if (canBeParsedToLong(timePosition)) {
                videoPosition = Long.parseLong(timePosition);
            } else if (canBeParsedToDouble(timePosition)) {
                // Decimal positions are truncated toward zero, so "12.9" becomes 12.
                videoPosition = Double.valueOf(Double.parseDouble(timePosition)).longValue();
            } else {
                // A position such as "abc" or an empty string fails both parsers, so that entry is
                // skipped without an error.
                continue;
            }
            list.add(new StateEntry(
                    getIdVideo(entry.getValue()),
                    String.valueOf(UserData.POSITION_NO_POSITION),
                    videoPosition));
            Logger.debug(TAG, " location: " + videoPosition);
        }
        Logger.debug(TAG, "check list: " + list);
        return list;
    }

    /**
     * Parses and throws the result away, so every accepted position is parsed twice.
     */
    private boolean canBeParsedToLong(String string) {
        try {
            Long.parseLong(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Accepts forms such as "1.5" or "2e3" that Long.parseLong rejects.
     */
    private boolean canBeParsedToDouble(String string) {
        try {
            Double.parseDouble(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns the text after the last colon, or the whole string when there is no colon. split
     * drops trailing empty parts, so "a:5:" yields "5".
     */
    private static String getPositionVideo(String str) {
        String[] parts = str.split(":");
        return parts[parts.length - 1];
    }

    /**
     * Returns the part before the last one. The input needs at least one colon, otherwise the
     * index is -1 and ArrayIndexOutOfBoundsException is thrown.
     */
    private static String getIdVideo(String str) {
        String[] parts = str.split(":");
        return parts[parts.length - 2];
    }

    /**
     * Fetches the last played position for one product and returns at most one StateEntry tagged
     * with the given mediaId. The mediaId is not sent in the request.
     */
    @Override
    public void readEntryState(String mediaId, String productId, EntryStateCallback entryStateCallback) {
        Logger.debug(TAG, "readEntryState: " + mediaId + ", " + productId);
        Observable.create((ObservableOnSubscribe<LastPlayedEpisodeResponse>) emitter -> {
            LastPlayedEpisodeResponse response = new GetLastPlayedEpisodeRequest(productId).performAction();
            Logger.debug(TAG, "readEntryState: " + response.toString());
            // The next step turns a null info string into an empty one, because RxJava 2 does not
            // let null values travel down a stream.
            emitter.onNext(response);
        })
                .map(responseReply -> responseReply.getInfo() != null ? responseReply.getInfo() : "")
                .map(info -> {
                    List<StateEntry> list = new ArrayList<>();
                    if (!info.isEmpty()) {
                        // For example, info "a:b:42" gives 42000. A non-numeric last part throws
                        // NumberFormatException inside map, and RxJava routes that to the error
                        // handler below.
                        long videoPosition = Long.parseLong(getPositionVideo(info)) * 1000; // s -> ms
                        list.add(new StateEntry(
                                mediaId,
                                String.valueOf(UserData.POSITION_NO_POSITION),
                                videoPosition));
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stateList -> {
                            Logger.debug(TAG, "readEntryState: result " + stateList.size());
                            // An empty list, which comes from missing info, is reported as
                            // onError. So onSuccess always receives exactly one entry.
                            if (!stateList.isEmpty()) {
                                entryStateCallback.onSuccess(stateList);
                            } else {
                                entryStateCallback.onError();
                            }

                        },
                        throwable -> {
                            entryStateCallback.onError();
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Only logs. Playback progress is saved through stopTrackingPlayer instead.
     */
    @Override
    public void addEntryState(String season, String serial, String itemId, long position) {
        Logger.debug(TAG, "addEntryState: " + itemId + " " + position);
    }

    /**
     * Fetches positions for all products in one request and converts them on the main thread. An
     * empty map or one with no numeric positions yields onSuccess with an empty list, not onError.
     */
    @Override
    public void readEntryState(EntryStateCallback entryStateCallback) {
        Logger.debug(TAG, "readEntryState");
        Observable.create((ObservableOnSubscribe<LastPlayedEpisodesResponse>) emitter -> {
            LastPlayedEpisodesResponse response = new GetLastPlayedEpisodesRequest().performAction();
            Logger.debug(TAG, "readEntryState: " + response.toString());
            emitter.onNext(response);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Map<String, String> info = response.getInfo();
                            List<StateEntry> list = convertMapInfoIntoList(info);
                            entryStateCallback.onSuccess(list);
                            Logger.debug(TAG, response.toString());

                        },
                        throwable -> {
                            entryStateCallback.onError();
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Profiles are not supported. Every call reports onError at once on the caller's thread.
     */
    @Override
    public void readUserProfile(ReadUserProfileCallback readUserProfileCallback) {
        readUserProfileCallback.onError();
    }

    @Override
    public void setPrefferedAudio(String languageId) {
    }

    @Override
    public void setPrefferedSubtitles(String languageId, boolean isSubtitle) {
    }

    /**
     * Products are not stored. The callback form reports onError synchronously, and the other
     * product calls do nothing.
     */
    @Override
    public void readProducts(ReadProductsCallback readProductsCallback) {
        readProductsCallback.onError();
    }

    @Override
    public void readProducts() {
    }

    @Override
    public void clearProducts() {
    }

    @Override
    public void addProduct(String productId, String expirationTime) {
    }

    @Override
    public void deleteProduct(String productId) {
    }

    @Override
    public void setOperatorId(String operatorId) {
    }

    /**
     * Sends the playback position for one product to the server, converted from milliseconds to
     * whole seconds.
     */
    private void saveLastPlayedEpisode(String productId, String seasonId, String episodeId, long durationMs) {
        // Integer division truncates, so 95500 ms becomes 95 s.
        long videoPosition = durationMs / 1000;
        Logger.debug(TAG, "saveLastPlayedEpisode: " + productId + ", " + seasonId + ", "
                + episodeId + ", " + videoPosition + "s");
        // There is no observeOn, so both handlers run on the io thread. The response is only
        // logged.
        Observable.create(emitter -> {
            StoreDeletePlayedEpisodeRequest request;
            // A zero value picks the constructor that takes only the product id.
            // stopTrackingPlayer reaches this case when a play has completed.
            if (durationMs == 0L) {
                request = new StoreDeletePlayedEpisodeRequest(productId);
            } else {
                request = new StoreDeletePlayedEpisodeRequest(productId, seasonId, episodeId, videoPosition);
            }
            emitter.onNext(request.performAction());
        })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                            Logger.debug(TAG, "saveLastPlayedEpisode: onNext");
                        },
                        e -> {
                            Logger.debug(TAG, "saveLastPlayedEpisode: onError");
                            e.printStackTrace();
                        }
                );
    }
}
