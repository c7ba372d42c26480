/*
 * Keeps like and dislike state for content ids in the process-wide Play365LikesDislikesHolder
 * singleton, so every instance of the handler reads and changes the same lists and counters.
 * updateItems seeds per-id counts from view models. The two update methods change the local lists
 * and counters first, then publish bus events, then send the change through the data source on the
 * computation scheduler. Results are observed on the UI scheduler, and a refresh timestamp is
 * stamped on success. Liking and disliking exclude each other: turning one on removes the other,
 * both locally and with an extra request.
 */
package net.belbetec.play365.favourites;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

import net.belbetec.core.Play365Application;
import net.belbetec.core.adapter.model.content.video.VideoViewModel;
import net.belbetec.core.data.Play365DataSource;
import net.belbetec.core.play365favourites.LikesDislikesHolder;
import net.belbetec.core.play365favourites.Play365LikesDislikesHolder;
import net.belbetec.core.schedulers.BaseSchedulerProvider;
import net.belbetec.logger.Logger;
import net.belbetec.play365.favourites.model.DislikeDataBusEvent;
import net.belbetec.play365.favourites.model.LikeDataBusEvent;

public class AmsFavouritesHandler implements FavouritesHandler {
    private final static String TAG = "AmsFavouritesHandler";

    private Play365DataSource dataSource;
    private BaseSchedulerProvider schedulerProvider;
    private CompositeDisposable disposables;
    /**
     * These lists are the holder's own lists, not copies, so adding or removing here changes the
     * shared state.
     */
    private List<String> favourites;
    private List<String> unfavourites;
    private Play365LikesDislikesHolder play365LikesDislikesHolder = Play365LikesDislikesHolder.getInstance();
    /**
     * Taken from the singleton during field initialisation, before the constructor body runs.
     */
    private Map<String, LikesDislikesHolder> likesDislikes = play365LikesDislikesHolder.getLikesDislikes();

    public AmsFavouritesHandler(Play365DataSource dataSource,
                                BaseSchedulerProvider schedulerProvider,
                                CompositeDisposable disposables,
                                List<String> favourites,
                                List<String> unfavourites) {
        this.dataSource = dataSource;
        this.schedulerProvider = schedulerProvider;
        this.disposables = disposables;
        // The lists given to the first constructor call are kept. Later instances get the holder's
        // existing lists, and their own arguments are ignored.
        if (play365LikesDislikesHolder.getFavourites() == null) {
            play365LikesDislikesHolder.setFavourites(favourites);
            Logger.debug(TAG, "play365LikesDislikesHolder.getFavourites(): " + play365LikesDislikesHolder.getFavourites());
        }
        if (play365LikesDislikesHolder.getUnfavourites() == null) {
            play365LikesDislikesHolder.setUnfavourites(unfavourites);
            Logger.debug(TAG, "play365LikesDislikesHolder.getUnFavourites(): " + play365LikesDislikesHolder.getUnfavourites());
        }
        this.favourites = play365LikesDislikesHolder.getFavourites();
        this.unfavourites = play365LikesDislikesHolder.getUnfavourites();
    }

    @Override
    public void updateItems(List<VideoViewModel> models) {
        for (VideoViewModel model : models) {
            // Ids already present keep their counts, so a local change survives a reload. For
            // example, if a model reports 10 likes and the user likes it, the count becomes 11;
            // the same model arriving again with 10 leaves it at 11.
            if (!likesDislikes.containsKey(model.getId())) {
                likesDislikes.put(model.getId(),
                        new LikesDislikesHolder(model.getLikes(), model.getDislikes()));
            }
        }
    }

    private void updateLikesAction() {
        // Stamps the current time on the refresh component after a like request succeeds.
        Play365Application.getApplication().getRefreshComponent().updateLikeTimeStamp(System.currentTimeMillis());
    }

    private void updateDislikesAction() {
        Play365Application.getApplication().getRefreshComponent().updateDisLikeTimeStamp(System.currentTimeMillis());
    }

    @Override
    public FavouriteStatus getLikeStatus(String id) {
        return favourites.contains(id) ? FavouriteStatus.ON : FavouriteStatus.OFF;
    }

    @Override
    public FavouriteStatus getDislikeStatus(String id) {
        return unfavourites.contains(id) ? FavouriteStatus.ON : FavouriteStatus.OFF;
    }

    @Override
    public void updateLikeStatus(String id, FavouriteStatus status) {
        // The holder is null for ids never passed to updateItems. In that case only the lists
        // change, and getLikesNumber keeps returning 0.
        LikesDislikesHolder holder = likesDislikes.get(id);
        boolean liked = false;
        if (status == FavouriteStatus.ON) {
            favourites.add(id);
            if (holder != null) {
                holder.likes++;
            }
            // A like replaces an existing dislike
            if (unfavourites.remove(id)) {
                Play365Application.getApplication().getDataBus().publish(5,
                        new DislikeDataBusEvent(id, FavouriteStatus.OFF));
                if (holder != null) {
                    holder.dislikes--;
                }
                // Clears the dislike on the server with its own request, tracked in the same
                // disposables as the like request.
                disposables.add(dataSource.updateDislikeStatus(id, false)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(() -> {
                            updateDislikesAction();
                            Logger.debug(TAG, "updateDislikeStatus -> success");
                        }));
            }
            liked = true;
        } else {
            // The counter drops only if the id was really liked, so turning OFF an id that was
            // never liked leaves the counts alone.
            if (favourites.remove(id)) {
                if (holder != null) {
                    holder.likes--;
                }
            }
        }
        Logger.debug(TAG, "updateLikeStatus -> liked: " + liked);
        // The event carries the requested status even when OFF removed nothing.
        Play365Application.getApplication().getDataBus().publish(4,
                new LikeDataBusEvent(id, status));
        // If the request fails, the error is only logged and the local lists and counters keep the
        // change. Example: with 5 likes and 3 dislikes on a disliked id, ON gives 6 and 2, and
        // sends a clear-dislike request followed by a like request.
        Disposable disposable = dataSource.updateLikeStatus(id, liked)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(() -> {
                    Logger.debug(TAG, "updateLikeStatus -> success");
                    updateLikesAction();
                }, e -> {
                    Logger.debug(TAG, "updateLikeStatus -> failed " + e.getMessage());
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    public void updateDislikeStatus(String id, FavouriteStatus status) {
        LikesDislikesHolder holder = likesDislikes.get(id);
        boolean disliked = false;
        if (status == FavouriteStatus.ON) {
            // Mirrors updateLikeStatus with the roles of the two lists and counters swapped.
            unfavourites.add(id);
            if (holder != null) {
                holder.dislikes++;
            }
            // A dislike replaces an existing like
            if (favourites.remove(id)) {
                Play365Application.getApplication().getDataBus().publish(4,
                        new LikeDataBusEvent(id, FavouriteStatus.OFF));
                if (holder != null) {
                    holder.likes--;
                }
                disposables.add(dataSource.updateLikeStatus(id, false)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(() -> {
                            updateLikesAction();
                            Logger.debug(TAG, "updateLikeStatus -> success");
                        }));
            }
            disliked = true;
        } else {
            // Only an id that was really disliked lowers the dislike counter.
            if (unfavourites.remove(id)) {
                if (holder != null) {
                    holder.dislikes--;
                }
            }
        }
        Logger.debug(TAG, "updateDislikeStatus -> disliked: " + disliked);
        Play365Application.getApplication().getDataBus().publish(5,
                new DislikeDataBusEvent(id, status));
        Disposable disposable = dataSource.updateDislikeStatus(id, disliked)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribe(() -> {
                    updateDislikesAction();
                    Logger.debug(TAG, "updateDislikeStatus -> success");
                }, e -> {
                    Logger.debug(TAG, "updateDislikeStatus -> failed " + e.getMessage());
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    public Long getLikesNumber(String id) {
        // Returns 0 when the id has no holder or its count is null.
        return (likesDislikes.get(id) != null && likesDislikes.get(id).likes != null) ? likesDislikes.get(id).likes : 0L;
    }

    @Override
    public Long getDislikesNumber(String id) {
        return (likesDislikes.get(id) != null && likesDislikes.get(id).dislikes != null) ? likesDislikes.get(id).dislikes : 0L;
    }
}
