/*
 * Builds the main screen's category model and reads the ids of followed creators.
 * getMyPlay365Screen validates the response, takes its items and turns each one that has both an
 * id and a link into a category. Link-filter categories get the comma-joined subscription ids
 * appended to their link. readFollowers passes on only the creator ids from the response info.
 */
package net.belbetec.play365.my.interactor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.my365.MyPlay365ScreenResponse;
import net.belbetec.api.play365.my365.item.CreatorsContentCategoryItem;
import net.belbetec.api.play365.subscription.FollowingCreatorsResponse;
import net.belbetec.core.interactor.BaseInteractor;
import net.belbetec.play365.my.model.CreatorsCategoryContentViewModel;
import net.belbetec.play365.my.model.MyPlay365ViewModel;

public class MyPlay365Interactor extends BaseInteractor {

    public Flowable<MyPlay365ViewModel> getMyPlay365Screen(String url) {
        return play365DataSource.getMyPlay365Screen(url)
                .map(this::validateResponse)
                .map(MyPlay365ScreenResponse::getItems)
                .map(this::getMyPlay365ScreenViewModel);
    }

    public Flowable<List<String>> readFollowers() {
        // Only the creator id list is passed on; the rest of the response is dropped after
        // validation.
        return play365DataSource.readFollowers()
                .map(this::validateResponse)
                .map(FollowingCreatorsResponse::getInfo)
                .map(FollowingCreatorsResponse.Info::getCreatorIds);
    }

    // The first category is taken out as the main one, the rest stay as the list
    private MyPlay365ViewModel getMyPlay365ScreenViewModel(List<CreatorsContentCategoryItem> creatorsContentCategoryItemList) {
        ArrayList<CreatorsCategoryContentViewModel> categoriesViewModels = getCategoriesViewModels(creatorsContentCategoryItemList);
        // The first valid category becomes the main one; with no item that has both an id and a
        // link there is no main category.
        return new MyPlay365ViewModel(categoriesViewModels.isEmpty() ? null : categoriesViewModels.remove(0), categoriesViewModels);
    }

    private ArrayList<CreatorsCategoryContentViewModel> getCategoriesViewModels(List<CreatorsContentCategoryItem> items) {
        ArrayList<CreatorsCategoryContentViewModel> models = new ArrayList<>();
        // The item list is iterated directly, so it must not be null.
        for (CreatorsContentCategoryItem item : items) {
            String id = item.getId();
            String link = item.getLink();
            // Items missing either an id or a link are skipped, which also decides which item
            // becomes the main category.
            if (id != null && link != null) {
                if (item.getItype() == IType.UGC_SECTION_LINK_FILTER) {
                    // The ids are appended straight to the link, e.g. a link ending in "ids=" with
                    // subscriptions [4, 8] becomes "ids=4,8"; with no subscriptions the text
                    // "null" is appended.
                    link = link + subscription();
                }
                CreatorsCategoryContentViewModel creatorsCategoryContentViewModel =
                        new CreatorsCategoryContentViewModel(id, item.getTitle(), link);
                models.add(creatorsCategoryContentViewModel);
            }
        }
        return models;
    }

    // Comma-separated subscription ids, or null when there are none
    private String subscription() {
        // The ids come from the application's current subscription handler, so the result reflects
        // whichever handler was installed last.
        List<String> allSubscription = getSubscriptionHandler().getAllSubscription();
        if (allSubscription != null && !allSubscription.isEmpty()) {
            StringBuilder allSub = new StringBuilder();
            for (String id : allSubscription) {
                allSub.append(id).append(",");
            }
            String subscriptionIds = allSub.toString();
            // The trailing comma left by the loop is removed, e.g. [4, 8] gives "4,8," and then
            // "4,8".
            subscriptionIds = subscriptionIds.substring(0, subscriptionIds.length() - 1);
            return subscriptionIds;
        }
        return null;
    }
}
