/*
 * Loads one series grid off the main thread and hands it to a SeriesView. loadSeries wraps a
 * blocking request in an Observable that runs on the io scheduler and is observed on the main
 * thread. Errors go to routeError from BasePresenter, which decides whether to retry. The
 * subscription is registered with addDisposable, so dispose can cancel it before clearing the view
 * reference.
 */
package net.belbetec.app.gui.series;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.screen.category.GetCategoryGridRequest;
import net.belbetec.api.response.screen.grid.GetScreenGridResponse;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.logger.Logger;

public class SeriesPresenter extends BasePresenter {
  private static final String TAG = "SeriesPresenter";
  private SeriesView view;

  /**
   * Default constructor
   * @param view SeriesView reference
   */
  public SeriesPresenter(SeriesView view) {
    this.view = view;
    Logger.debug(TAG, "instance created");
  }

  /**
   * Load series with its categories {seasons}
   * @param seriesId string category id
   */
  public void loadSeries(String seriesId) {
    // With retryWhen, each error becomes routeError's observable. An emission from it resubscribes
    // and repeats the request, while its termination ends the chain in onError or onComplete.
    addDisposable(Observable.create(getScreenCategoriesSource(seriesId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(e -> e.flatMap(throwable -> routeError(view, throwable)))
        .subscribeWith(new DisposableObserver<GetScreenGridResponse>() {
          @Override
          public void onStart() {
            Logger.debug(TAG, "loadSeries.onStart -> start loading series with its seasons");
            view.showLoading();
          }

          @Override
          public void onNext(GetScreenGridResponse response) {
            Logger.debug(TAG, "loadSeries.onNext -> loading was finished successfully");
            // hideLoading comes after showData, so the loader covers the screen until the tabs are
            // set up.
            view.showData(response);
            view.hideLoading();
          }

          @Override
          public void onError(Throwable throwable) {
            Logger.debug(TAG, "loadSeries.onError -> message: " + throwable.getLocalizedMessage());
            throwable.printStackTrace();
            // On a final error only the loader is hidden; no message is shown from here.
            view.hideLoading();
          }

          @Override
          public void onComplete() { }
        }));
  }

  /**
   * Use for update series data from category id
   * @param id string category id
   * @return ObservableOnSubscribe<GetScreenGridResponse>
   */
  private ObservableOnSubscribe<GetScreenGridResponse> getScreenCategoriesSource(String id) {
    return emitter -> {
      Logger.debug(TAG, "getScreenCategoriesSource -> start loading id: " + id);
      // performAction blocks on the io thread; routeResponse decides what the emitter receives.
      GetScreenGridResponse response = new GetCategoryGridRequest(id).performAction();
      Logger.debug(TAG, "getScreenCategoriesSource -> response was received. Route response");
      routeResponse(emitter, response);
    };
  }

  @Override
  public void dispose() {
    super.dispose();
    Logger.debug(TAG, "dispose");
    // Cleared after super.dispose has cancelled the subscription, so the presenter no longer holds
    // the fragment.
    view = null;
  }
}
