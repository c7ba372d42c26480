/*
 * Fetches one page of creators for a link and page index and turns the response into a pagination
 * model that pairs a page view model with pagination info. Each response passes through the
 * inherited validateResponse before mapping. Items that are not CreatorContentItem are dropped.
 * Each creator becomes a CreatorAutoPlayViewModel that carries its subscription state and the
 * autoplay delay and duration from the response head.
 */
package net.belbetec.play365.creators.interactor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.play365.creators.CreatorsResponse;
import net.belbetec.api.play365.creators.item.BaseCreatorItem;
import net.belbetec.api.play365.creators.item.CreatorContentItem;
import net.belbetec.core.adapter.model.creator.CreatorAutoPlayViewModel;
import net.belbetec.core.interactor.pagination.PaginationInteractor;
import net.belbetec.core.interactor.pagination.PaginationInteractorModel;
import net.belbetec.core.pagination.PaginationInfo;
import net.belbetec.play365.creators.model.CreatorsPageViewModel;

public class CreatorsInteractor extends PaginationInteractor {

    /**
     * Nothing runs until the returned Flowable is subscribed. Each emitted response is validated
     * first and then mapped, so the mapping only sees responses that validateResponse let through.
     */
    public Flowable<PaginationInteractorModel<CreatorsPageViewModel>> getCreators(String link, int index) {
        return play365DataSource.getCreators(link, index)
                .map(creatorsResponse -> validateResponse(creatorsResponse))
                .map(this::getPaginationViewModel);
    }

    private PaginationInteractorModel<CreatorsPageViewModel> getPaginationViewModel(CreatorsResponse response) {
        // The response head is read twice: once for the autoplay settings of every creator and
        // once for the pagination info.
        CreatorsPageViewModel creatorsPageViewModel = getResponseToViewModels(response.getItems(), response.getHead());
        PaginationInfo paginationInfo = getPaginationInfo(response.getHead());
        return new PaginationInteractorModel<>(
                creatorsPageViewModel,
                paginationInfo
        );
    }

    private CreatorsPageViewModel getResponseToViewModels(List<BaseCreatorItem> items, CreatorsResponse.AutoplayHead autoplayHead) {

        List<CreatorAutoPlayViewModel> models = new ArrayList<>();

        // A null item list is treated as empty, so the result is a page with no creators rather
        // than an exception.
        if (items == null) {
            items = Collections.emptyList();
        }
        for (BaseCreatorItem item : items) {
            // Only CreatorContentItem entries produce a model, so the page can hold fewer models
            // than the response had items.
            if (item instanceof CreatorContentItem) {
                CreatorContentItem creator = (CreatorContentItem) item;
                // The subscription is looked up per provider id. The ninth argument is always
                // false here. When the head or its default autoplay info is missing, delay and
                // duration fall back to 2 and 20.
                models.add(new CreatorAutoPlayViewModel(creator.getId(), creator.getLeadItem(),
                        creator.getLink(), creator.getPicture(), creator.getMid(), creator.getBackdrop(),
                        creator.getName(), creator.isLive(), false, getSubscriptionHandler().getSubscription(
                        creator.getProviderId()), creator.getProviderId(), creator.getLiveMid(),
                        autoplayHead == null || autoplayHead.getAutoplayInfoDefault() == null ? 2 : autoplayHead.getAutoplayInfoDefault().getApDelay(),
                        autoplayHead == null || autoplayHead.getAutoplayInfoDefault() == null? 20 : autoplayHead.getAutoplayInfoDefault().getApDuration()));
            }
        }

        return new CreatorsPageViewModel(models);
    }
}
