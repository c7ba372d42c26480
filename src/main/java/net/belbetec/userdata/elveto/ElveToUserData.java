/*
 * Keeps favorites, recently watched items and purchased products for the ElveTo SDK, and records
 * playback consumption through it. Each write updates the matching local list first and then sends
 * a create or delete tag call to CMSDKManager. Reads with a callback answer from the list or start
 * an asynchronous SDK read whose callback fills the list. The no-argument read methods only
 * refresh the lists. Player tracking needs initAdditionalPlayerState first, because start, update
 * and stop act on the ConsumptionEvent that it stores.
 */
package net.belbetec.userdata.elveto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdkCore.CMSDKTypes;
import com.elveto.cmsdkCore.consumption.ConsumptionStateReadCallback;
import com.elveto.cmsdkCore.consumption.ConsumptionStateReadHolder;
import com.elveto.cmsdkCore.events.ConsumptionEvent;
import com.elveto.cmsdkCore.managers.TagReadingManager;
import com.elveto.cmsdkCore.tags.BaseReadHolder;
import com.elveto.cmsdkCore.tags.ConsumerTagReadAllHolder;
import com.elveto.cmsdkCore.tags.MediaItemHolder;
import com.elveto.cmsdkCore.tags.MediaTagMultiHolder;
import com.elveto.cmsdkCore.tags.MediaTagReadHolder;
import com.elveto.cmsdkCore.tags.TagReadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belbetec.analytics.elveto.ElveToAnalytic;
import net.belbetec.analytics.data.Parameters;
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
 * Keeps three in-memory caches (favorites, recent, products) over tags stored through the
 * ElveTo SDK, plus the consumption event for the current playback. Reads answer from a cache
 * when it is non-empty and go to the SDK otherwise, so an empty cache always means "ask the
 * server".
 */
public class ElveToUserData implements UserData {

  private static final String TAG = "ElveToUserData";

  /**
   * Favorite media ids, newest first, because addToFavorites inserts at index 0. readFavorites
   * replaces the whole list with the server result, in server order.
   */
  private List<Long> favoriteItems = new ArrayList<>();
  /**
   * Recently watched media ids, kept newest first by addToRecent, with each id at most once when
   * added through it.
   */
  private List<Long> recentItems = new ArrayList<>();
  /**
   * Product consumer-tag keys, stored with their "product_" prefix, for example "product_42".
   */
  private List<String> productItems = new ArrayList<>();

  /**
   * Playback event for the current media. Stays null until initAdditionalPlayerState succeeds, and
   * is replaced by each later call to it.
   */
  private ConsumptionEvent consumptionEvent;

  /**
   * Sends a "favorite" tag with user value 1 for a film. An id already in the cache causes no SDK
   * call. A new id goes to the front of the cache before the tag is sent.
   */
  @Override
  public void addToFavorites(long pId, String pTabId, String pRowId) {
    try {
      Logger.debug(TAG, "addToFavorites, id: " + pId);
      if (favoriteItems == null) {
        CMSDKManager.getInstance().createMediaTag(String.valueOf(pId),
            CMSDKTypes.ContentType.film,
            "favorite",
            1);
      } else if (!favoriteItems.contains(pId)) {
        favoriteItems.add(0, pId);
        CMSDKManager.getInstance().createMediaTag(String.valueOf(pId),
            CMSDKTypes.ContentType.film,
            "favorite",
            1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The cached id is removed by the position indexOf finds. The SDK delete is sent even when the
   * id was not cached, so ids known only on the server are also removed.
   */
  @Override
  public void deleteFromFavorites(long pId, String pTabId, String pRowId) {
    try {
      Logger.debug(TAG, "deleteFromFavorites, id: " + pId);
      if (!favoriteItems.isEmpty() && favoriteItems.contains(pId)) {
        favoriteItems.remove(favoriteItems.indexOf(pId));
      }
      CMSDKManager.getInstance().deleteMediaTag(String.valueOf(pId), CMSDKTypes.ContentType.film, "favorite");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A cache hit answers true at once. A miss goes to the server instead of answering false,
   * because the cache can be empty or hold only part of the server list.
   */
  @Override
  public void checkFavorite(final long pId, final CheckFavoritesCallback pCallback) {
    try {
      Logger.debug(TAG, "checkFavorite called");
      if (!favoriteItems.isEmpty()) {
        Logger.debug(TAG, "checkFavorite: read from cache");
        if (favoriteItems.contains(pId)) {
          pCallback.onSuccess(true);
        } else {
          checkFavoritesFromCM(pId, pCallback);
        }
      } else {
        checkFavoritesFromCM(pId, pCallback);
      }
    } catch (Exception e) {
      pCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Reads every media tag of this one film and answers from its "favorite" tag. A value of 1 means
   * favorite, which matches the value addToFavorites writes. A read failure is reported as
   * onSuccess(false); onError is only reached when the request itself throws.
   */
  private void checkFavoritesFromCM(final long pId, final CheckFavoritesCallback pCallback) {
    try {
      List<MediaItemHolder> mediaItems = new ArrayList<>();
      mediaItems.add(new MediaItemHolder(String.valueOf(pId),
          CMSDKTypes.ContentType.film));
      // Calls cancel on the shared TagReadingManager before starting the read. checkRecentsFromCM
      // makes no such call.
      TagReadingManager.getInstance().cancel();
      CMSDKManager.getInstance()
          .readAllMediaTags(mediaItems, new TagReadCallback() {
            @Override
            public void onTagsReadSuccess(BaseReadHolder pBaseReadHolder) {
              Logger.debug(TAG, "checkFavorite: read from server");
              if (pBaseReadHolder instanceof MediaTagMultiHolder) {
                MediaTagMultiHolder holder = (MediaTagMultiHolder) pBaseReadHolder;
                List<MediaTagMultiHolder.MediaTagMultiEntry> entries = holder.getEntries();
                for (MediaTagMultiHolder.MediaTagMultiEntry entry : entries) {
                  for (String key : entry.getData().keySet()) {
                    if ("favorite".equals(key)) {
                      // For example, a user value of 0 gives onSuccess(false), and 1 gives
                      // onSuccess(true).
                      final int value = entry.getEntry(key).getUserValue();
                      pCallback.onSuccess(value == 1);
                      Logger.debug(TAG, "checkFavoritesFromCM: onTagsReadSuccess, value: " + value);
                      return;
                    }
                  }
                }
              }
              // Reached when no entry has a "favorite" key, or the holder has another type.
              pCallback.onSuccess(false);
              Logger.debug(TAG, "checkFavorite: no favorite tag");
            }

            @Override
            public void onTagsReadFailure() {
              pCallback.onSuccess(false);
              Logger.debug(TAG, "checkFavoritesFromCM: onTagsReadFailure");
            }
          });
    } catch (Exception e) {
      pCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Passes a non-empty cache straight to the callback as the list itself, not a copy. Otherwise it
   * reads every "favorite" tag. A result that is not a MediaTagReadHolder reaches neither
   * onSuccess nor onError.
   */
  @Override
  public void readFavorites(final ReadFavoritesCallback pCallback) {
    try {
      if (favoriteItems != null && !favoriteItems.isEmpty()) {
        pCallback.onSuccess(favoriteItems);
      } else {
        CMSDKManager.getInstance().readMediaTag("favorite", new TagReadCallback() {
          @Override
          public void onTagsReadSuccess(BaseReadHolder pBaseReadHolder) {
            Logger.debug(TAG, "readFavorites: read from server");

            List<Long> data = new ArrayList<>();

            if (pBaseReadHolder instanceof MediaTagReadHolder) {
              final MediaTagReadHolder holder = (MediaTagReadHolder) pBaseReadHolder;

              for (MediaTagReadHolder.MediaTagReadEntry entry : holder.getEntries()) {
                data.add(Long.valueOf(entry.getMediaId()));
              }

              // The callback runs before the cache is set, and the cache then becomes the same
              // list object that was passed to the callback.
              if (!data.isEmpty() && !holder.getEntries().isEmpty()) {
                pCallback.onSuccess(data);
                favoriteItems = data;
                Logger.debug(TAG, "readFavorites: onTagsReadSuccess, count: " + data.size());
              } else {
                // An empty server result leaves the cache empty, so the next call asks the server
                // again.
                pCallback.onSuccess(new ArrayList<Long>(0));
              }
            }
          }

          @Override
          public void onTagsReadFailure() {
            pCallback.onError();
            Logger.debug(TAG, "readFavorites: onTagsReadFailure");
          }
        });
      }
    } catch (Exception e) {
      pCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Refreshes the cache from the server whether it is filled or not. An empty result or a failure
   * keeps the previous cache.
   */
  @Override
  public void readFavorites() {
    try {
      CMSDKManager.getInstance().readMediaTag("favorite", new TagReadCallback() {
        @Override
        public void onTagsReadSuccess(BaseReadHolder pBaseReadHolder) {
          Logger.debug(TAG, "readFavorites: read from server");

          List<Long> data = new ArrayList<>();

          if (pBaseReadHolder instanceof MediaTagReadHolder) {
            final MediaTagReadHolder holder = (MediaTagReadHolder) pBaseReadHolder;

            for (MediaTagReadHolder.MediaTagReadEntry entry : holder.getEntries()) {
              data.add(Long.valueOf(entry.getMediaId()));
            }

            if (!data.isEmpty() && !holder.getEntries().isEmpty()) {
              favoriteItems = data;
            }

            Logger.debug(TAG, "readFavorites: onTagsReadSuccess, count: " + data.size());
          }
        }

        @Override
        public void onTagsReadFailure() {
          Logger.debug(TAG, "readFavorites: onTagsReadFailure");
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Empties the list in place, so anyone holding the list from getFavorites also sees it empty.
   */
  @Override
  public void clearFavorites() {
    favoriteItems.clear();
    Logger.debug(TAG, "clearFavorites");
  }

  /**
   * Returns the live cache list, so changes the caller makes alter the cache directly.
   */
  @NonNull
  @Override
  public List<Long> getFavorites() {
    return favoriteItems;
  }

  /**
   * Moves the id to the front. For example, [5, 7, 9] plus 7 gives [7, 5, 9]. The "watchlist" tag
   * with value 1 is sent each time, even for an id that was already cached.
   */
  @Override
  public void addToRecent(long pId, String pVodType) {
    try {
      if (recentItems != null) {
        if (recentItems.contains(pId)) {
          recentItems.remove(recentItems.indexOf(pId));
        }
        recentItems.add(0, pId);
      }
      Logger.debug(TAG, "addToRecent, id: " + pId);
      CMSDKManager.getInstance()
          .createMediaTag(String.valueOf(pId), CMSDKTypes.ContentType.film, "watchlist", 1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same cache-then-server rule as checkFavorite, but only checkRecentsFromCM guards its work with
   * try/catch. An exception in the cache check propagates to the caller.
   */
  @Override
  public void checkRecent(long pId, CheckFavoritesCallback pCallback) {
    Logger.debug(TAG, "checkFavorite called");
    if (!recentItems.isEmpty()) {
      Logger.debug(TAG, "checkRecent: read from cache");
      if (recentItems.contains(pId)) {
        pCallback.onSuccess(true);
      } else {
        checkRecentsFromCM(pId, pCallback);
      }
    } else {
      checkRecentsFromCM(pId, pCallback);
    }
  }

  /**
   * Reads this film's media tags and answers from its "watchlist" tag. A missing tag, an
   * unexpected holder type or a read failure all give onSuccess(false).
   */
  private void checkRecentsFromCM(final Long pId, final CheckFavoritesCallback pCallback) {
    try {
      List<MediaItemHolder> mediaItems = new ArrayList<>();
      mediaItems.add(new MediaItemHolder(String.valueOf(pId),
          CMSDKTypes.ContentType.film));
      CMSDKManager.getInstance()
          .readAllMediaTags(mediaItems, new TagReadCallback() {
            @Override
            public void onTagsReadSuccess(BaseReadHolder pBaseReadHolder) {
              Logger.debug(TAG, "checkRecentsFromCM: read from server");
              if (pBaseReadHolder instanceof MediaTagMultiHolder) {
                MediaTagMultiHolder holder = (MediaTagMultiHolder) pBaseReadHolder;
                List<MediaTagMultiHolder.MediaTagMultiEntry> entries = holder.getEntries();
                for (MediaTagMultiHolder.MediaTagMultiEntry entry : entries) {
                  for (String key : entry.getData().keySet()) {
                    // The first "watchlist" key found answers the check.
                    if ("watchlist".equals(key)) {
                      final int value = entry.getEntry(key).getUserValue();
                      pCallback.onSuccess(value == 1);
                      Logger.debug(TAG, "checkRecentsFromCM: onTagsReadSuccess, value:" + value);
                      return;
                    }
                  }
                }
                pCallback.onSuccess(false);
              } else {
                pCallback.onSuccess(false);
              }
            }

            @Override
            public void onTagsReadFailure() {
              pCallback.onSuccess(false);
              Logger.debug(TAG, "checkRecentsFromCM: onTagsReadFailure");
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
      pCallback.onError();
    }
  }

  /**
   * The cached list is copied before it is handed out, so the caller cannot change recentItems.
   */
  @Override
  public void readRecent(final ReadRecentCallback readRecentCallback) {
    try {
      if (recentItems != null && !recentItems.isEmpty()) {
        readRecentCallback.onSuccess(new ArrayList<>(recentItems));
      } else {
        CMSDKManager.getInstance().readMediaTag("watchlist", new TagReadCallback() {
          @Override
          public void onTagsReadSuccess(BaseReadHolder pBaseReadHolder) {
            Logger.debug(TAG, "readRecent: read from server");
            List<Long> data = new ArrayList<>();

            if (pBaseReadHolder instanceof MediaTagReadHolder) {
              final MediaTagReadHolder holder = (MediaTagReadHolder) pBaseReadHolder;

              for (MediaTagReadHolder.MediaTagReadEntry entry : holder.getEntries()) {
                data.add(Long.valueOf(entry.getMediaId()));
              }

              if (!data.isEmpty() && !holder.getEntries().isEmpty()) {
                readRecentCallback.onSuccess(data);
                // The cache keeps its own copy, separate from the list passed to the callback.
                recentItems = new ArrayList<>(data);
              } else {
                // Collections.emptyList is immutable, so callers must not add to an empty result.
                // readFavorites returns a new mutable list in the same case.
                readRecentCallback.onSuccess(Collections.<Long>emptyList());
              }
              Logger.debug(TAG, "readRecent: onTagsReadSuccess, count: " + data.size());
            }
          }

          @Override
          public void onTagsReadFailure() {
            readRecentCallback.onError();
            Logger.debug(TAG, "readRecent: onTagsReadFailure");
          }
        });
      }
    } catch (Exception e) {
      readRecentCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Refreshes recentItems from the server without a callback. An empty result or a failure keeps
   * the previous list.
   */
  @Override
  public void readRecent() {
    try {
      CMSDKManager.getInstance().readMediaTag("watchlist", new TagReadCallback() {
        @Override
        public void onTagsReadSuccess(BaseReadHolder pBaseReadHolder) {
          Logger.debug(TAG, "readRecent: read from server");
          List<Long> data = new ArrayList<>();

          if (pBaseReadHolder instanceof MediaTagReadHolder) {
            final MediaTagReadHolder holder = (MediaTagReadHolder) pBaseReadHolder;

            for (MediaTagReadHolder.MediaTagReadEntry entry : holder.getEntries()) {
              data.add(Long.valueOf(entry.getMediaId()));
            }

            if (!data.isEmpty() && !holder.getEntries().isEmpty()) {
              recentItems = new ArrayList<>(data);
            }
            Logger.debug(TAG, "readRecent: onTagsReadSuccess, count: " + data.size());
          }
        }

        @Override
        public void onTagsReadFailure() {
          Logger.debug(TAG, "readRecent: onTagsReadFailure");
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void clearRecent() {
    recentItems.clear();
    Logger.debug(TAG, "clearRecent");
  }

  /**
   * Builds the consumption event for a film stream, with tags built from the extra parameters and
   * the given renew interval. No tracking happens until startTrackingPlayer is called.
   */
  @Override
  public void initAdditionalPlayerState(String pMediaId, Parameters pAdditionalParameters, int pRenewIntervalMs) {
    try {
      Logger.debug(TAG, "initAdditionalPlayerState: mediaID->" + pMediaId);
      consumptionEvent = new ConsumptionEvent(pMediaId,
          CMSDKTypes.ContentType.film,
          CMSDKTypes.ConsumptionType.stream,
          null,
          ElveToAnalytic.prepareTags(pAdditionalParameters, null),
          pRenewIntervalMs,
          0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Does nothing unless initAdditionalPlayerState has stored an event. Its position goes to
   * ConsumptionEvent.start.
   */
  @Override
  public void startTrackingPlayer(long pPosition) {
    try {
      if (consumptionEvent != null) {
        Logger.debug(TAG, "startTrackingPlayer: position" + pPosition);
        consumptionEvent.start(pPosition);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only duration, position, the finished flag and the tags built from pAdditionalParameters reach
   * the SDK. The tab, row, location and place-change arguments are not used. The event stays
   * stored after stop.
   */
  @Override
  public void stopTrackingPlayer(long pDuration,
                                 long pPosition,
                                 boolean pIsFinished,
                                 Parameters pAdditionalParameters,
                                 String pTabId,
                                 String pRowId,
                                 String pElveToLocation,
                                 boolean pIsSagitecChangePlace) {
    try {
      if (consumptionEvent != null) {
        consumptionEvent.stop(pDuration, pPosition, pIsFinished, ElveToAnalytic.prepareTags(pAdditionalParameters, null));
        Logger.debug(TAG, "stopTrackingPlayer -> position:" + pPosition + ", duration:" + pDuration);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Forwards only duration and position to the stored event. The id, tab and row arguments are
   * ignored.
   */
  @Override
  public void updateTrackingPlayer(long pDuration, long pPosition, String pVodId, String pTabId, String pRowId) {
    try {
      if (consumptionEvent != null) {
        Logger.debug(TAG, "updateTrackingPlayer -> position:" + pPosition + ", duration:" + pDuration);
        consumptionEvent.update(pDuration, pPosition);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void addEntryState(String pVodId, String pPosition, String pTab, long pRow) {

  }

  /**
   * Reads the consumption state of one film. pTab is not used. Each SDK entry becomes a StateEntry
   * of media id, media kind and location, in SDK order.
   */
  @Override
  public void readEntryState(String pVodId, String pTab, final EntryStateCallback pCallback) {
    try {
      CMSDKManager.getInstance().readConsumptionState(pVodId, CMSDKTypes.ContentType.film, new ConsumptionStateReadCallback() {
        @Override
        public void onConsumptionStateReadSuccess(ConsumptionStateReadHolder pData) {
          final ArrayList<ConsumptionStateReadHolder.ConsumptionStateReadEntry> entries = pData.getEntries();
          final List<StateEntry> resultEntries = new ArrayList<>(entries.size());

          for (ConsumptionStateReadHolder.ConsumptionStateReadEntry entry : entries) {
            final StateEntry stateEntry = new StateEntry(entry.getMediaId(), entry.getMediaKind(), entry.getLocation());
            resultEntries.add(stateEntry);
          }
          if (!entries.isEmpty()) {
            Logger.debug(TAG, "readEntryState: onConsumptionStateReadSuccess -> location:" + entries.get(0).getLocation());
          }
          // An empty SDK result still reaches onSuccess as an empty list, not onError.
          pCallback.onSuccess(resultEntries);
        }

        @Override
        public void onConsumptionStateReadFailure() {
          pCallback.onError();
          Logger.debug(TAG, "readEntryState: onConsumptionStateReadFailure");
        }
      });
    } catch (Exception e) {
      pCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Same mapping as the single-item overload, but over the consumption state of all films.
   */
  @Override
  public void readEntryState(final EntryStateCallback pCallback) {
    try {
      CMSDKManager.getInstance().readConsumptionState(CMSDKTypes.ContentType.film, new ConsumptionStateReadCallback() {
        @Override
        public void onConsumptionStateReadSuccess(ConsumptionStateReadHolder pData) {
          final ArrayList<ConsumptionStateReadHolder.ConsumptionStateReadEntry> entries = pData.getEntries();
          final List<StateEntry> resultEntries = new ArrayList<>(entries.size());

          for (ConsumptionStateReadHolder.ConsumptionStateReadEntry entry : entries) {
            final StateEntry stateEntry = new StateEntry(entry.getMediaId(), entry.getMediaKind(), entry.getLocation());
            resultEntries.add(stateEntry);
          }
          if (!entries.isEmpty()) {
            Logger.debug(TAG, "readEntryState: onConsumptionStateReadSuccess -> location:" + entries.get(0).getLocation());
          }
          pCallback.onSuccess(resultEntries);
        }

        @Override
        public void onConsumptionStateReadFailure() {
          pCallback.onError();
          Logger.debug(TAG, "readEntryState: onConsumptionStateReadFailure");
        }
      });
    } catch (Exception e) {
      pCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Asks for the single consumer tag "personalization_profile" and passes its value on. A null or
   * empty tag map gives onError. A non-empty map without that key passes null to onSuccess.
   */
  @Override
  public void readUserProfile(final ReadUserProfileCallback pCallback) {
    try {
      CMSDKManager.getInstance().readAllConsumerTags(Collections.singletonList("personalization_profile"), new TagReadCallback() {
        @Override
        public void onTagsReadSuccess(BaseReadHolder baseReadHolder) {
          try {
            if (baseReadHolder instanceof ConsumerTagReadAllHolder) {
              final ConsumerTagReadAllHolder readAllHolder = (ConsumerTagReadAllHolder) baseReadHolder;
              final HashMap<String, String> tags = readAllHolder.getTags();
              if (tags != null && !tags.isEmpty()) {
                pCallback.onSuccess(tags.get("personalization_profile"));
              } else {
                pCallback.onError();
              }
              Logger.debug(TAG, "readUserProfile: onTagsReadSuccess");
            }
          } catch (Exception e) {
            // Also reached when onSuccess itself throws, so the callback can get onSuccess
            // followed by onError.
            pCallback.onError();
            e.printStackTrace();
          }
        }

        @Override
        public void onTagsReadFailure() {
          pCallback.onError();
          Logger.debug(TAG, "readUserProfile: onTagsReadFailure");
        }
      });
    } catch (Exception e) {
      pCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Answers from a copy of a non-empty cache. Otherwise it reads all consumer tags and keeps the
   * keys that start with "product_". The tag values are discarded.
   */
  @Override
  public void readProducts(final ReadProductsCallback pCallback) {
    try {
      if (productItems != null && !productItems.isEmpty()) {
        pCallback.onSuccess(new ArrayList<>(productItems));
      } else {
        CMSDKManager.getInstance().readAllConsumerTags(new TagReadCallback() {
          @Override
          public void onTagsReadSuccess(BaseReadHolder baseReadHolder) {
            try {
              if (baseReadHolder instanceof ConsumerTagReadAllHolder) {
                final ConsumerTagReadAllHolder allHolder = (ConsumerTagReadAllHolder) baseReadHolder;
                final HashMap<String, String> tags = allHolder.getTags();
                final ArrayList<String> readProductItems = new ArrayList<>();
                // HashMap iteration has no fixed order, so product order can differ between reads.
                // For example, {product_42:"-1", operator_id:"7"} yields ["product_42"]. A null
                // map throws here and ends in onError.
                for (Map.Entry<String, String> tag : tags.entrySet()) {
                  if (tag.getKey().startsWith("product_")) {
                    readProductItems.add(tag.getKey());
                  }
                }
                pCallback.onSuccess(readProductItems);
                // An empty result is stored too, which leaves the cache empty, so the next call
                // reads from the server again.
                productItems = new ArrayList<>(readProductItems);
                Logger.debug(TAG, "readProducts: onTagsReadSuccess, count: " + readProductItems.size());
              }
            } catch (Exception e) {
              pCallback.onError();
              e.printStackTrace();
            }
          }

          @Override
          public void onTagsReadFailure() {
            pCallback.onError();
            Logger.debug(TAG, "readProducts: onTagsReadFailure");
          }
        });
      }
    } catch (Exception e) {
      pCallback.onError();
      e.printStackTrace();
    }
  }

  /**
   * Refreshes productItems from all consumer tags. Unlike the favorite and recent refreshes, an
   * empty result overwrites the existing cache.
   */
  @Override
  public void readProducts() {
    try {
      CMSDKManager.getInstance().readAllConsumerTags(new TagReadCallback() {
        @Override
        public void onTagsReadSuccess(BaseReadHolder baseReadHolder) {
          try {
            if (baseReadHolder instanceof ConsumerTagReadAllHolder) {
              final ConsumerTagReadAllHolder allHolder = (ConsumerTagReadAllHolder) baseReadHolder;
              final HashMap<String, String> tags = allHolder.getTags();
              final List<String> readProductItems = new ArrayList<>();
              for (Map.Entry<String, String> tag : tags.entrySet()) {
                if (tag.getKey().startsWith("product_")) {
                  readProductItems.add(tag.getKey());
                }
              }
              productItems = new ArrayList<>(readProductItems);
              Logger.debug(TAG, "readProducts: onTagsReadSuccess, count: " + readProductItems.size());
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void onTagsReadFailure() {
          Logger.debug(TAG, "readProducts: onTagsReadFailure");
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void clearProducts() {
    productItems.clear();
    Logger.debug(TAG, "clearProducts");
  }

  /**
   * Stores the language under the "prefferred_audio_language" consumer tag.
   */
  @Override
  public void setPrefferedAudio(String pLanguageId) {
    try {
      CMSDKManager.getInstance().createConsumerTag("prefferred_audio_language", pLanguageId);
      Logger.debug(TAG, "setPrefferedAudio, languageId: " + pLanguageId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the language is stored. pIsOn is not sent.
   */
  @Override
  public void setPrefferedSubtitles(String pLanguageId, boolean pIsOn) {
    try {
      CMSDKManager.getInstance().createConsumerTag("prefferred_subtitle_language", pLanguageId);
      Logger.debug(TAG, "setPrefferedSubtitles, languageId: " + pLanguageId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Prefixes the id, so "42" becomes key "product_42". TextUtils.isEmpty treats both null and ""
   * as empty, and either is stored as "-1". No duplicate check is made, so adding the same product
   * twice puts the key in the cache twice.
   */
  @Override
  public void addProduct(String pProductId, String pProductPurchaseParam) {
    try {
      final String productId = "product_" + pProductId;
      productItems.add(productId);
      CMSDKManager.getInstance().createConsumerTag(productId, TextUtils.isEmpty(pProductPurchaseParam) ? "-1" : pProductPurchaseParam);
      Logger.debug(TAG, "addProduct, productId: " + pProductId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * No prefix is added here, so the caller must pass the full key such as "product_42" for both
   * the cache removal and the SDK delete. List.remove removes only the first matching entry.
   */
  @Override
  public void deleteProduct(String pProductId) {
    try {
      productItems.remove(pProductId);
      CMSDKManager.getInstance().deleteConsumerTag(pProductId);
      Logger.debug(TAG, "deleteProduct, productId: " + pProductId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores the id under the "operator_id" consumer tag. readProducts skips this tag because its
   * key lacks the "product_" prefix.
   */
  @Override
  public void setOperatorId(String pId) {
    try {
      CMSDKManager.getInstance().createConsumerTag("operator_id", pId);
      Logger.debug(TAG, "operatorId: " + pId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
