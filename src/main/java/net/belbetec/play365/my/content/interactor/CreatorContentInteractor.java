/*
 * Fetches a page of creator content and turns it into video view models with pagination info, and
 * rewrites a query so it targets the current subscriptions. The fetch validates the response, then
 * builds the video list and reads pagination from the head. updateQueryForSubscription keeps the
 * query prefix up to its first colon and appends the comma-joined ids returned by subscription().
 */
package net.belbetec.play365.my.content.interactor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.play365.my365.content.CreatorContentResponse;
import net.belbetec.api.play365.my365.content.item.CreatorsContentItem;
import net.belbetec.core.adapter.model.content.video.VideoViewModel;
import net.belbetec.core.interactor.pagination.PaginationInteractor;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationInfo;
import net.belbetec.play365.my.content.model.CreatorsContentViewModel;

public class CreatorContentInteractor extends PaginationInteractor {

    public Flowable<PaginationInteractorModel<CreatorsContentViewModel>> getCreatorContentPage(String url, int page, boolean refresh) {
        return play365DataSource.getCreatorContentPage(url, page, refresh)
                .map(this::validateResponse)
                .map(this::getPaginationViewModel);
    }

    private PaginationInteractorModel<CreatorsContentViewModel> getPaginationViewModel(CreatorContentResponse response) {
        // Items without an id are skipped, so the model can hold fewer videos than the response.
        List<VideoViewModel> videoViewModels = getVideoViewModels(response);
        CreatorsContentViewModel model = new CreatorsContentViewModel(videoViewModels);
        PaginationInfo paginationInfo = getPaginationInfo(response.getHead());
        return new PaginationInteractorModel<>(model, paginationInfo);
    }

    private List<VideoViewModel> getVideoViewModels(CreatorContentResponse response) {
        List<CreatorsContentItem> items = response.getItems();
        // A null item list becomes empty, giving a model with no videos.
        if (items == null) {
            items = Collections.emptyList();
        }
        List<VideoViewModel> models = new ArrayList<>();
        for (CreatorsContentItem item : items) {
            String id = item.getId();
            if (id != null) {
                VideoViewModel viewModel = new VideoViewModel(
                        id,
                        item.getTitle(),
                        item.getPoster(),
                        item.getViews(),
                        item.getLikes(),
                        item.getDislikes(),
                        item.getCreatedAt(),
                        item.getDuration(),
                        item.getLink(),
                        item.getName()
                );
                models.add(viewModel);
            }
        }
        return models;
    }

    // Replaces everything after the first ':' with the current subscription ids
    public String updateQueryForSubscription(String query) {
        // Everything up to and including the first colon is kept, e.g. "creators:1,2" with
        // subscriptions [7, 9] becomes "creators:7,9"; with no colon indexOf gives -1, so the
        // whole query is replaced by the ids.
        int positionColon = query.indexOf(":");
        // When subscription() returns null, string concatenation appends the text "null", e.g.
        // "creators:null".
        return query.substring(0, positionColon + 1) +
                subscription();
    }

    // Comma-separated subscription ids, or null when there are none
    private String subscription() {
        // The ids come from the handler that the following-creators presenter installs on the
        // application.
        List<String> allSubscription = getSubscriptionHandler().getAllSubscription();
        if (allSubscription != null && !allSubscription.isEmpty()) {
            StringBuilder allSub = new StringBuilder();
            for (String id : allSubscription) {
                allSub.append(id).append(",");
            }
            String subscriptionIds = allSub.toString();
            // Every id is followed by a comma, so one character is cut off the end, e.g. [a, b]
            // gives "a,b," and then "a,b"; the non-empty check keeps this from running on an empty
            // string.
            subscriptionIds = subscriptionIds.substring(0, subscriptionIds.length() - 1);
            return subscriptionIds;
        }
        return null;
    }
}
