/*
 * Drives a movie details screen through its view: it loads the item card, a recommendation or
 * related list, the favorite state and, for casting, a playable video link. Each load wraps a
 * blocking request in Observable.create, runs it on the io scheduler, delivers on the main thread
 * and is registered with addDisposable, and most pass failures to routeError through retryWhen.
 * Recommendations fall back to related items when the result is empty or invalid. Cast links come
 * from a play template or a PlayDA response, and links to metadata.xml are resolved by fetching
 * that XML and pointing the stream at the first CDN server.
 */
package net.belbetec.app.player.video;

import android.net.Uri;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import net.belbetec.analytics.userdata.CheckFavoritesCallback;
import net.belbetec.api.domain.play.GetPlayTemplateRequest;
import net.belbetec.api.domain.play.GetPlayTemplateResponse;
import net.belbetec.api.domain.recommendation.GetRecommendationRequest;
import net.belbetec.api.domain.recommendation.GetRecommendationResponse;
import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.request.General.GetRelatedItemsRequest;
import net.belbetec.api.request.General.PlayDA;
import net.belbetec.api.request.VoD.ItemCardDA;
import net.belbetec.api.response.General.GetRelatedItemsResponse;
import net.belbetec.api.response.General.ItemHead;
import net.belbetec.api.response.General.ItemResponse;
import net.belbetec.api.response.General.PlayItem;
import net.belbetec.api.response.General.PlayResponse;
import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.app.NSApplication;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.app.dialog.SimpleDialog;
import net.belbetec.app.exception.ServerRequestException;
import net.belbetec.app.gui.BasePresenter;
import net.belbetec.app.player.interactors.ChromecastInteractor;
import net.belbetec.app.util.ErrorParser;
import net.belbetec.app.util.NetUtil;
import net.belbetec.app.util.StringsUtil;
import net.belbetec.logger.Logger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.simpleframework.xml.core.Persister;

public class MovieInfoPresenter extends BasePresenter  {

  /**
   * Read once from NSGlobals when the presenter is built and sent as the tuid and tdid query
   * parameters of every metadata request.
   */
  private final String privateId;
  private final String deviceId;

  /**
   * The only link to the screen; each load, dialog and favorites result is reported through it.
   */
  private MovieInfoView view;
  private static final String TAG = "MovieInfoPresenter";
  public MovieInfoPresenter(MovieInfoView view) {
    super();
    this.view = view;

    privateId = NSGlobals.getInstance().getPrivateId();
    deviceId = NSGlobals.getInstance().getUDID();
  }

  /**
   * Fetches the item card for id and shows its head, or a retry dialog when the server returns an
   * error. Each failure goes to routeError; every emission from the observable it returns reruns
   * the request, and an error from it ends the chain in onError below.
   */
  public void loadInfo(String id) {
    addDisposable(Observable.create(getInformation(id))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
        .subscribeWith(new DisposableObserver<ItemResponse>() {
          // Runs when subscribeWith attaches, on the calling thread, before the request starts.
          @Override
          protected void onStart() {
            view.showProgressView();
          }

          @Override
          public void onNext(ItemResponse response) {
            if (response != null) {
              // A non-null error field is a server-side failure: "timeout_error" gets the fixed
              // timeout text, any other value the message ErrorParser builds. The dialog appears
              // only while a view exists and the device is connected, and its button starts a
              // fresh loadInfo for the same id.
              if (response.getError() != null){
                if (response.getError().equals("timeout_error")){
                  if (view != null && NetUtil.isConnected(view.getContext())) {
                    new SimpleDialog.DialogBuilder(view.getContext())
                        .setTitle(view.getContext().getString(android.R.string.dialog_alert_title))
                        .setMessage(view.getContext().getString(R.string.message_dialog_timeout))
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveClickListener(dialog -> {
                          loadInfo(id);
                          dialog.dismiss();
                        })
                        .build()
                        .show();
                  }
                } else {
                  String errorMessage = ErrorParser.getErrorMessage(response);
                  if (view != null && NetUtil.isConnected(view.getContext())) {
                    new SimpleDialog.DialogBuilder(view.getContext())
                        .setTitle(view.getContext().getString(android.R.string.dialog_alert_title))
                        .setMessage(errorMessage)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveClickListener(dialog -> {
                          loadInfo(id);
                          dialog.dismiss();
                        })
                        .build()
                        .show();
                  }
                }

              } else {
                view.showInfo(response.getHead());
              }
            } else {
              view.showInfoError();
            }
            // Reached for every response that arrives, so the spinner is hidden on the dialog
            // paths as well.
            view.hideProgressView();
          }

          @Override
          public void onError(Throwable e) {
            // Only failures that routeError did not turn into a retry arrive here.
            view.showInfoError();
          }

          @Override
          public void onComplete() {

          }
        })
    );
  }

  /**
   * Asks for recommendations by the item's first genre code, or null when it has none, with the
   * user profile as visitor id.
   */
  public void loadRecommendations(final Item item) {
    final String visitorId = NSGlobals.getInstance().getUserProfile();
    final List<String> genreCode = item.getGenreCodes();
    final String firstGenreCode = genreCode.isEmpty() ? null : genreCode.get(0);

    addDisposable(
        Observable.create(emitter -> routeResponse(emitter,
            new GetRecommendationRequest(firstGenreCode, visitorId).performAction()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
            .subscribeWith(new DisposableObserver<GetRecommendationResponse>() {
                @Override
                protected void onStart() {
                  // Hides the related block as soon as the request is subscribed.
                  view.showRelatedBlock(false);
                }

                @Override
                public void onNext(GetRecommendationResponse response) {
                  if (response != null) {
                    // Only "timeout_error" gets a dialog here; any other error value falls to
                    // isValid, and an invalid response falls back to loadRelated.
                    if (response.getError() != null && response.getError().equals("timeout_error")) {
                      if (view != null && NetUtil.isConnected(view.getContext())) {
                        new SimpleDialog.DialogBuilder(view.getContext())
                            .setTitle(view.getContext().getString(android.R.string.dialog_alert_title))
                            .setMessage(view.getContext().getString(R.string.message_dialog_timeout))
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveClickListener(dialog -> {
                              loadRecommendations(item);
                              dialog.dismiss();
                            })
                            .build()
                            .show();
                      }
                    } else if (response.isValid()) {
                      List<Item> foundItems = response.getItems();

                      // A valid but empty answer also falls back to the related items of this
                      // item.
                      if (foundItems.isEmpty()) {
                        loadRelated(item);
                      } else {
                        // The response's list is shuffled in place and cut to at most 20: 35 items
                        // become a random 20, while 12 items are all shown in random order.
                        // subList is a view of the shuffled list.
                        Collections.shuffle(foundItems);
                        List<Item> recommendedItems = (foundItems.size() > 20 ? foundItems.subList(0, 20) : foundItems);
                        view.showRelatedInfo(recommendedItems);
                      }
                    } else {
                      loadRelated(item);
                    }
                  }


                }

                // Failures left after routeError are ignored, so the related block stays hidden.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
              }
            ));
  }

  /**
   * Loads items related to the given item's id, used when recommendations were empty or invalid,
   * with the same retryWhen routing as the other loads.
   */
  public void loadRelated(Item item) {
    addDisposable(
        Observable.create(getRelated(item.getId()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(observable -> observable.flatMap(throwable -> routeError(view, throwable)))
            .subscribeWith(new DisposableObserver<GetRelatedItemsResponse>() {
                             @Override
                             public void onNext(GetRelatedItemsResponse relatedItemsResponse) {

                               if (relatedItemsResponse != null) {
                                 // A timeout shows a dialog that reruns loadRelated for the same
                                 // item; here the guard tests the context the view returns.
                                 if (relatedItemsResponse.getError() != null &&
                                     relatedItemsResponse.getError().equals("timeout_error")){
                                   if (view.getContext() != null && NetUtil.isConnected(view.getContext())) {
                                     new SimpleDialog.DialogBuilder(view.getContext())
                                         .setTitle(view.getContext().getString(android.R.string.dialog_alert_title))
                                         .setMessage(view.getContext().getString(R.string.message_dialog_timeout))
                                         .setIcon(android.R.drawable.ic_dialog_alert)
                                         .setPositiveClickListener(dialog -> {
                                           loadRelated(item);
                                           dialog.dismiss();
                                         })
                                         .build()
                                         .show();
                                   }
                                   return;

                                 } else if (relatedItemsResponse.isValid()) {
                                   view.showRelatedInfo(relatedItemsResponse.getItems());
                                 } else {
                                   // An invalid response still reaches the view, as an empty list.
                                   view.showRelatedInfo(Collections.emptyList());
                                 }
                               }


                             }

                             @Override
                             public void onError(Throwable e) {

                             }

                             @Override
                             public void onComplete() {

                             }

                             @Override
                             protected void onStart() {

                             }
                           }
                        )
    );
  }

  /**
   * The request object is built inside the lambda, so every subscription, including each retry,
   * sends a new request; routeResponse is handed the emitter and the result.
   */
  private ObservableOnSubscribe<ItemResponse> getInformation(String id) {
    return emitter -> routeResponse(emitter,
        new ItemCardDA(id).performAction());
  }

  /**
   * Same pattern as getInformation, for the related-items request.
   */
  private ObservableOnSubscribe<GetRelatedItemsResponse> getRelated(String id) {
    return emitter -> routeResponse(emitter,
        new GetRelatedItemsRequest(id).performAction());
  }

  /**
   * The view is dropped after the base dispose, so later readFavorite callbacks return early.
   */
  @Override
  public void dispose() {
    super.dispose();
    view = null;
  }

  /**
   * Sends the change to the app-wide user data by integer id and reports true to the view as soon
   * as that call returns.
   */
  public void addToFavoritesElveTo(ItemHead infoItem) {
    NSApplication.getUserData().addToFavorites(infoItem.getIntId());
    view.onFavoritesAdded(true);
  }

  public void deleteFromFavoritesElveTo(ItemHead infoItem) {
    NSApplication.getUserData().deleteFromFavorites(infoItem.getIntId());
    view.onFavoritesRemoved(true);
  }

  /**
   * Only records the item as recently watched; the view is not told.
   */
  public void addToRecent(ItemHead infoItem) {
    NSApplication.getUserData().addToRecent(infoItem.getIntId());
  }

  /**
   * Resolves a cast link for item and hands it to the view with the start position. There is no
   * retryWhen here, so any failure goes straight to onError, which shows the cast error and hides
   * the cast spinner.
   */
  public void loadForChromecast(Item item, String audioTrackId, int position) {
    addDisposable(Observable.create(getVideoSource(item, audioTrackId))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<Item>() {
          @Override
          public void onNext(Item videoItem) {
            view.playChromecast(videoItem, position);
            view.hideChromecastProgress();
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            view.showChromecastError();
            view.hideChromecastProgress();
          }

          @Override
          public void onComplete() {
          }

          @Override
          public void onStart() {
            view.showChromecastProgress();
          }
        }));
  }

  /**
   * Builds the lookup run on subscription; language, when non-null, becomes the l parameter of
   * metadata links and is also given to ChromecastInteractor.
   */
  private ObservableOnSubscribe<Item> getVideoSource(Item item, String language) {
    return emitter -> {
      String mediaId = item.getMediaId();
      Logger.debug(TAG, "getVideoSource: mediaId=" + mediaId);

      // The template route is tried only for free items with a media id and a valid template
      // response. Type "item_live" (exact match) or "item_live_virtual" (any case) picks the live
      // template, every other type the VoD one.
      if (item.isFree() && mediaId != null) {
        GetPlayTemplateResponse response = new GetPlayTemplateRequest().performAction();
        if (response != null && response.isValid()) {
          String template;
          if ("item_live".equals(item.getType()) ||
              "item_live_virtual".equalsIgnoreCase(item.getType())) {
            template = response.getInfo().liveTemplate;
          } else {
            template = response.getInfo().vodTemplate;
          }

          Logger.debug(TAG, "getVideoSource: template=" + template);
          // Once a template containing {MID} is found, this route ends the lookup whether or not a
          // link results; without {MID} it falls through to the PlayDA request below.
          if (template != null && template.contains("{MID}")) {
            ChromecastInteractor interactor = new ChromecastInteractor(item, language);
            template = interactor.getTemplate(template, mediaId);

            String link = parseLink(template, language);
            Logger.debug(TAG, "getVideoSource: videoLink=" + link);

            if (link != null) {
              item.setVideoLink(link);
              // onError on a disposed create emitter is reported to RxJavaPlugins as
              // undeliverable, so emissions are skipped once the subscriber has gone.
              if (!emitter.isDisposed()) {
                emitter.onNext(item);
              }
            } else {
              if (!emitter.isDisposed()) {
                emitter.onError(new ServerRequestException(response));
              }
            }

            return;
          }
        }
      }

      PlayDA requester = new PlayDA(item.getId());
      PlayResponse playResponse;
      // attempt++ < 1 compares before incrementing: after the first pass 0 < 1 allows a second
      // pass with attempt 1, then 1 < 1 stops, so at most two requests are sent.
      int attempt = 0;

      // the first request goes to the network, the retry may use the cache
      do {
        requester.setForceNetwork(attempt == 0);
        playResponse = requester.performAction();

        // A disposed subscriber ends the lookup silently, without emitting.
        if (emitter.isDisposed()) {
          return;
        }

        if ((playResponse != null) && (playResponse.getError() == null)
            && (playResponse.getMedia() != null)) {
          break;
        }
      } while (attempt++ < 1);

      // The loop also ends after its last attempt, so the success test is repeated here.
      if ((playResponse == null) || (playResponse.getError() != null)
          || (playResponse.getMedia() == null)) {
        emitter.onError(new ServerRequestException(playResponse));
        return;
      }

      String link = parseResponse(playResponse, language);
      if (emitter.isDisposed()) {
        return;
      }

      if (link != null) {
        item.setVideoLink(link);
        emitter.onNext(item);
      } else {
        emitter.onError(new ServerRequestException(playResponse));
      }
    };
  }

  /**
   * Returns the link of the first media entry whose itype is "video", run through parseLink, or
   * null when there is none.
   */
  @Nullable
  private String parseResponse(PlayResponse response, String language) {
    for (PlayItem playItem : response.getMedia()) {
      if (playItem.getItype().equals("video")) {
        return parseLink(playItem.getLink(), language);
      }
    }

    return null;
  }

  /**
   * Links containing "metadata.xml" are resolved through loadMetadata; any other link, including
   * null, is returned unchanged.
   */
  private String parseLink(@Nullable String link, String language) {
    if ((link != null) && link.contains("metadata.xml")) {
      int attempt = 0;
      String metadataLink;

      // attempt++ < 2 lets attempts 0, 1 and 2 run, so loadMetadata is called at most three times
      // before null is returned.
      do {
        metadataLink = loadMetadata(
            language == null ? link : StringsUtil.replaceUriParameter(Uri.parse(link), "l", language));

        if (metadataLink != null) {
          return metadataLink;
        }
      } while (attempt++ < 2);

      return null;
    }

    return link;
  }

  /**
   * Returns a stream link from the metadata XML, or null on any failure: an error element, missing
   * CDN info or playback links, an unknown delivery type, a bad URI, or any thrown exception,
   * which the outer catch prints.
   */
  @Nullable
  private String loadMetadata(String link) {
    try {
      // execute() below blocks the calling thread; this runs inside the io-scheduled lookup.
      OkHttpClient client = new OkHttpClient();
      Uri uri = Uri.parse(link);
      Uri.Builder uriBuilder = uri.buildUpon();
      // Device and user ids are appended as tdid and tuid after whatever query the link already
      // has.
      uriBuilder.appendQueryParameter("tdid", deviceId)
          .appendQueryParameter("tuid", privateId);


      String metadataUrl = uriBuilder.build().toString();

      Logger.debug(TAG, "loadMetadata: " + link);

      Call similarCall = client.newCall(new Request.Builder()
          .url(metadataUrl)
          .build());
      // try-with-resources closes the response, and with it the body stream the reader uses.
      try (Response similarResponse = similarCall.execute()) {
      ResponseBody responseBody = similarResponse.body();
      if (responseBody != null) {
        InputStream inputStream = responseBody.byteStream();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        Persister persister = new Persister();

        // The final false turns strict mode off, so XML elements not mapped in Metadata are
        // ignored rather than failing the read.
        Metadata xmlResponse = persister.read(Metadata.class, inputStreamReader, false);
        if (xmlResponse.getError() != null || xmlResponse.getCDNInfo() == null ||
            xmlResponse.getPlaybackLinks() == null) return null;

        List<Metadata.Server> servers = xmlResponse.getCDNInfo().getServers();
        String deliveryType = xmlResponse.getPlaybackLinks().getDeliveryType();

        // Only RTSP and HLS are handled; the SMIL URL is preferred, and the resolution link is
        // used when it or its URL is missing.
        if (deliveryType.equals("RTSP") || deliveryType.equals("HLS")) {
          Metadata.SmilURL smilURL = xmlResponse.getPlaybackLinks().getSmilUrl();
          String smilUrl = smilURL != null && smilURL.getUrl() != null ?
              smilURL.getUrl() : xmlResponse.getPlaybackLinks().getResolutionLink();

          // point the link at the first CDN server
          try {
            // String.replace swaps every occurrence of the host text, not just the host part, with
            // the first listed server: for host edge1 and server cdn7, each edge1 in the link
            // becomes cdn7. An empty server list throws, which the outer catch turns into null.
            URI oldURI = new URI(smilUrl);
            return smilUrl.replace(oldURI.getHost(), servers.get(0).getServer());
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
        } else {
          Logger.debug(TAG, "onMetadataRetrieved: unknown delivery type");
        }
      }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return null;
  }

  /**
   * Passes a playback failure to routeError and asks the view to restart the player for each
   * emission that produces; errors and completion are ignored.
   */
  public void onError(Throwable throwable) {
    routeError(view, throwable).subscribe(new Observer<Object>() {
      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Object o) {
        view.retryStartPlayer();
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }
    });
  }

  public void readFavorite(ItemHead infoItem) {
    // The callback may arrive after dispose, so both branches check the view first.
    NSApplication.getUserData().checkFavorite(infoItem.getIntId(),new CheckFavoritesCallback() {
      @Override
      public void onSuccess(boolean isFavorite) {
        if (view == null) {
          return;
        }
        view.onFavoriteLoad(isFavorite);
      }

      @Override
      public void onError() {
        if (view == null) {
          return;
        }

        view.onFavoriteError();
      }
    });
  }
}
