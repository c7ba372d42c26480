/*
 * Loads the items related to a programme from the API and shows them through an EpgInfoView. It
 * also writes favorite and recent changes for an item into the application's user data. A request
 * is wrapped in an ObservableOnSubscribe and performed on the io scheduler. The view is called on
 * the main thread, and the subscription is registered with the base presenter through
 * addDisposable. The view field is the only shared state: dispose() sets it to null, and only
 * readFavorite's callback and the timeout branch of loadRelated check it before use.
 */
package net.belbetec.app.gui.epg;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.analytics.userdata.CheckFavoritesCallback;
import net.belbetec.api.request.General.GetRelatedItemsRequest;
import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.api.response.General.GetRelatedItemsResponse;
import net.belbetec.api.response.General.ItemResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.app.util.NetUtil;
import net.belbetec.logger.Logger;

public class EpgInfoPresenter extends BasePresenter {

   /**
    * Prefix for every log line this presenter writes.
    */
   private final String TAG = EpgInfoPresenter.class.getSimpleName();

   /**
    * Set by the constructor and cleared by dispose(), so any callback that can arrive after
    * disposal must test it for null.
    */
   private EpgInfoView view;

   public EpgInfoPresenter(EpgInfoView view) {
      this.view = view;
   }

   /**
    * Dispose presenter.
    */
   @Override
   public void dispose() {
      super.dispose();

      // After this, the presenter no longer holds the screen, and later asynchronous results find
      // null here.
      view = null;
      Logger.debug(TAG, "dispose");
   }

   /**
    * Requests the items related to itemId; onNext handles three cases: a "timeout_error" response,
    * a valid response, and anything else. A null response is ignored.
    */
   public void loadRelated(final String itemId) {
      Logger.debug(TAG, "loadRelated -> id: " + itemId);

      ObservableOnSubscribe<GetRelatedItemsResponse> subscribe = getRelated(itemId);
      final DisposableObserver<GetRelatedItemsResponse> disposableObserver =
            new DisposableObserver<GetRelatedItemsResponse>() {

               @Override
               protected void onStart() {
               }

               @Override
               public void onNext(GetRelatedItemsResponse getRelatedItemsResponse) {
                  if (getRelatedItemsResponse != null) {
                     // A retry dialog opens only when a view is still attached and the device
                     // reports no connection; a timeout while connected is only logged, and the
                     // view gets nothing.
                     if (getRelatedItemsResponse.getError() != null &&
                           getRelatedItemsResponse.getError().equals("timeout_error")) {
                        Logger.debug(TAG, "loadRelated.DisposableObserver.onNext -> can't load related, " +
                              "TIMEOUT_ERROR");

                        if (view != null && !NetUtil.isConnected(view.getContext())) {
                           SimpleDialog.DialogBuilder builder = new SimpleDialog.DialogBuilder(view.getContext());
                           builder
                                 .setTitle(view.getContext().
                                       getString(android.R.string.dialog_alert_title))
                                 .setMessage(view.getContext().getString(R.string.message_dialog_timeout))
                                 .setIcon(android.R.drawable.ic_dialog_alert)
                                 .setPositiveClickListener(dialog -> {
                                    // The retry reruns the whole request for the same id and
                                    // registers a new disposable with the presenter.
                                    loadRelated(itemId);
                                    dialog.dismiss();
                                 }).build().show();
                        }
                     } else if (getRelatedItemsResponse.isValid()) {
                        Logger.debug(TAG, "loadRelated.DisposableObserver.onNext -> related info " +
                              "successfully loaded");

                        view.showRelatedInfo(getRelatedItemsResponse.getItems());
                     } else {
                        Logger.debug(TAG, "loadRelated.DisposableObserver.onNext -> no related info " +
                              "found for current program");

                        // Null tells the view that no related items exist, unlike the timeout
                        // case, which leaves the view untouched.
                        view.showRelatedInfo(null);
                     }
                  }
               }

               @Override
               public void onError(Throwable e) {
                  // Reached only when the retryWhen handler ends with an error; nothing is shown
                  // to the view.
                  Logger.debug(TAG, "loadRelated.DisposableObserver.onError -> can't load related, error " +
                        "happen");
               }

               @Override
               public void onComplete() {
               }
            };

      // Each upstream error is mapped through routeError(view, e): an item it emits resubscribes
      // and so performs the request again, while an error from it ends in onError.
      addDisposable(
            Observable.create(subscribe)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .retryWhen(errors -> errors.flatMap(e -> routeError(view, e)))
                  .subscribeWith(disposableObserver));
   }

   /**
    * The view is told at once, with fromServer true, without waiting for the user data to confirm
    * the change.
    */
   public void addToFavoritesElveTo(Item activityItem) {
      Logger.debug(TAG, "addToFavoritesElveTo -> itemId: " + activityItem.getId());

      NSApplication.getUserData().addToFavorites(activityItem.getIntId());
      view.onFavoritesAdded(true);
   }

   public void deleteFromFavoritesElveTo(Item activityItem) {
      Logger.debug(TAG, "deleteFromFavoritesElveTo -> itemId: " + activityItem.getId());

      NSApplication.getUserData().deleteFromFavorites(activityItem.getIntId());
      view.onFavoritesRemoved(true);
   }

   /**
    * Only the user data is updated; the view is not notified.
    */
   public void addToRecents(Item activityItem) {
      Logger.debug(TAG, "addToRecents -> itemId: " + activityItem.getId());

      NSApplication.getUserData().addToRecent(activityItem.getIntId());
   }

   /**
    * Asks the user data whether the item is a favorite and reports the answer to the view as an
    * added or removed state.
    */
   public void readFavorite(Item activityItem) {
      Logger.debug(TAG, "readFavorite -> itemId: " + activityItem.getId());

      CheckFavoritesCallback callback = new CheckFavoritesCallback() {
         @Override
         public void onSuccess(boolean favorite) {
            // The answer may arrive after dispose() has cleared the view.
            if (view == null) {
               Logger.debug(TAG, "readFavorite.onSuccess -> can't change favorites, view is null");
               return;
            }

            Logger.debug(TAG, "readFavorites.onSuccess -> successfully read favorites, state: " +
                  favorite);

            if (favorite) {
               view.onFavoritesAdded(true);
            } else {
               view.onFavoritesRemoved(true);
            }
         }

         @Override
         public void onError() {
            // On failure, the view keeps whatever favorite state it last showed.
            Logger.debug(TAG, "readFavorites.onError -> can't read favorites, error happen");
         }
      };

      NSApplication.getUserData().checkFavorite(activityItem.getIntId(), callback);
   }

   /**
    * Builds a deferred item card request: the network call runs only when an Observable created
    * from it is subscribed, on the subscribing thread, and the response goes to routeResponse.
    */
   private ObservableOnSubscribe<ItemResponse> getInformation(final String itemId) {
      return new ObservableOnSubscribe<ItemResponse>() {
         @Override
         public void subscribe(ObservableEmitter<ItemResponse> e) throws Exception {
            final ItemResponse response = new ItemCardDA(itemId).performAction();
            Logger.debug(TAG, "getInformation -> performing ItemCard request");

            routeResponse(e, response);
         }
      };
   }

   /**
    * Each subscription, including every resubscription made by retryWhen, performs a fresh
    * related-items request for the same id.
    */
   private ObservableOnSubscribe<GetRelatedItemsResponse> getRelated(final String itemId) {
      return new ObservableOnSubscribe<GetRelatedItemsResponse>() {
         @Override
         public void subscribe(ObservableEmitter<GetRelatedItemsResponse> e) throws Exception {
            final GetRelatedItemsResponse response = new GetRelatedItemsRequest(itemId).performAction();
            Logger.debug(TAG, "getRelated -> performing RelatedItemsRequest");

            routeResponse(e, response);
         }
      };
   }
}
