package net.belbetec.api.domain.recommendation;

import net.belbetec.api.request.Common.BaseServerDA;

/**
 * Requests recommendations for a genre and a user profile. The path template has two %s slots, and
 * getRequest receives genreId and then userProfile in that order. The reply is parsed as
 * GetRecommendationResponse.
 */
public class GetRecommendationRequest extends BaseServerDA {
  private final String genreId;
  private final String userProfile;

  public GetRecommendationRequest(final String genreId, final String userProfile) {
    super("/recommend/%s/%s/");
    this.genreId = genreId;
    this.userProfile = userProfile;
  }

  @Override
  public GetRecommendationResponse performAction() {
    return getRequest(GetRecommendationResponse.class, genreId, userProfile);
  }
}
