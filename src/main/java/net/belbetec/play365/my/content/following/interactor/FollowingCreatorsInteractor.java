/*
 * Turns the data source's following-creators response into a paginated view model. The response is
 * validated, its head supplies both the pagination info and the subscription flag, and its items
 * are filtered into CreatorCircleViewModel entries that the presenter later reorders.
 */
package net.belbetec.play365.my.content.following.interactor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.subscription.FollowingCreatorsResponse;
import net.belbetec.api.play365.subscription.item.FollowingCreatorItem;
import net.belbetec.core.adapter.model.creator.CreatorCircleViewModel;
import net.belbetec.core.interactor.pagination.PaginationInteractor;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationInfo;
import net.belbetec.play365.my.content.following.model.FollowingCreatorsViewModel;

public class FollowingCreatorsInteractor extends PaginationInteractor {

    public Flowable<PaginationInteractorModel<FollowingCreatorsViewModel>> getFollowingCreators(String url, int page, boolean refresh) {
        return play365DataSource.getFollowingCreators(url, page, refresh)
                .map(this::validateResponse)
                .map(this::getPaginationViewModel);
    }

    private PaginationInteractorModel<FollowingCreatorsViewModel> getPaginationViewModel(FollowingCreatorsResponse response) {
        // Pagination and the has-subscription flag both come from the same head, so the head must
        // be present.
        PaginationInfo paginationInfo = getPaginationInfo(response.getHead());
        FollowingCreatorsViewModel model = getSubscribedCreatorsViewModels(response.getItems(), response.getHead().getHasSubscription());
        return new PaginationInteractorModel<>(model, paginationInfo);
    }

    // Keeps only items with an id that are creators
    private FollowingCreatorsViewModel getSubscribedCreatorsViewModels(List<FollowingCreatorItem> items, boolean hasSubscriptions) {
        // A missing item list is treated as empty, so the result is then a model with no creators.
        if (items == null) {
            items = Collections.emptyList();
        }
        ArrayList<CreatorCircleViewModel> results = new ArrayList<>();
        for (FollowingCreatorItem item : items) {
            String id = item.getId();
            // Items without an id are dropped before their type is even read.
            if (id != null) {
                // Only items of the creator type are kept; other types with an id are skipped.
                boolean isCreator = item.getItype().equals(IType.CREATOR);
                if (isCreator) {
                    results.add(new CreatorCircleViewModel(
                            id,
                            item.getBackdrop(),
                            item.isActive(),
                            item.getProviderId(),
                            item.getName(),
                            item.getLink(),
                            item.getPicture(),
                            item.isLive(),
                            item.hasNewContent()));
                }
            }
        }
        // The order of the response items is kept; live-first sorting happens in the presenter.
        return new FollowingCreatorsViewModel(results, hasSubscriptions);
    }
}
