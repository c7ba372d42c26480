package net.belbetec.api.stock.episode;

import android.net.Uri;

import java.util.ArrayList;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * StoreDeletePlayedEpisodeRequest
 *
 * /stk/series_info/
 */
public class StoreDeletePlayedEpisodeRequest extends BaseServerDA {
  private long position;
  private String series;
  private String season;
  private String episode;


  /**
   * Creates a request for the given series.
   * @param series the ID of the series
   */
  public StoreDeletePlayedEpisodeRequest(String series) {
    // With only the series given, the POST carries no episode or position.
    super(Uri.parse("/stk/series_info/")
            .buildUpon()
            .appendQueryParameter("series", series)
            .toString());

    this.series = series;
    setForceNetwork(true);
  }


  /**
   * Creates a request storing the played position of an episode of the given series and season.
   * @param series the ID of the series
   * @param season the ID of the season
   * @param episode the ID of the episode
   * @param position the played position of the episode
   */
  public StoreDeletePlayedEpisodeRequest(String series, String season, String episode, long position) {
    // The position travels inside the episode parameter as "episode:position", e.g. episode "e1"
    // at 10110 gives "e1:10110".
    super(Uri.parse("/stk/series_info/")
            .buildUpon()
            .appendQueryParameter("series", series)
            .appendQueryParameter("season", season)
            .appendQueryParameter("episode", episode + ":" + position)
            .toString());

    this.series = series;
    this.episode = episode;
    this.season = season;
    this.position = position;
    setForceNetwork(true);
  }

  @Override
  public LastPlayedEpisodesResponse performAction() {
    // All data is in the query string; the body list is empty.
    return postRequest(LastPlayedEpisodesResponse.class, new ArrayList<>());
  }
}
