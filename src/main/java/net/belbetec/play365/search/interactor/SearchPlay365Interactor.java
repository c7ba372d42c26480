/*
 * Turns data-source responses into view models for the search screen. search and dynamicSearch
 * send each response through validateResponse from BaseInteractor before converting it. Full
 * results become creator or video result models, and suggestions become SearchSuggestionViewModel.
 * Past queries are read from and saved to the data source. Stored entities are mapped into the
 * same suggestion type, so the view can show both kinds of list the same way.
 */
package net.belbetec.play365.search.interactor;

import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belbetec.api.play365.IType;
import net.belbetec.api.play365.search365.DynamSearchPlay365Response;
import net.belbetec.api.play365.search365.SearchPlay365Item;
import net.belbetec.api.play365.search365.SearchPlay365Response;
import net.belbetec.core.adapter.model.content.search.CreatorContentSearchResultViewModel;
import net.belbetec.core.adapter.model.creator.CreatorSearchResultViewModel;
import net.belbetec.core.adapter.model.creator.SearchSuggestionViewModel;
import net.belbetec.core.data.database.search.SearchEntity;
import net.belbetec.core.interactor.BaseInteractor;
import net.belbetec.play365.search.model.SearchPlay365ViewModel;

public class SearchPlay365Interactor extends BaseInteractor {

    public Flowable<SearchPlay365ViewModel> search(String query) {
        return play365DataSource.searchPlay365(query)
                .map(this::validateResponse)
                .map(this::convertResponseToViewModel);
    }

    public Flowable<List<SearchSuggestionViewModel>> dynamicSearch(String query) {
        return play365DataSource.dynamicSearchPlay365(query)
                .map(this::validateResponse)
                .map(this::convertDynamicResponseToViewModel)
                .doOnNext(list -> Log.d("ITERABLE", "t " + String.valueOf(list)));
    }


    public Flowable<List<SearchSuggestionViewModel>> getLastSearchQueries(){
        return play365DataSource.getLastSearchQueries()
                .map(this::entitiesToViewModels);
    }

    /**
     * The entity id becomes a string and the picture is left empty, because stored queries have no
     * image; for example, id 7 with query "cats" becomes ("7", "", "cats").
     */
    private List<SearchSuggestionViewModel> entitiesToViewModels(List<SearchEntity> entities) {
        List<SearchSuggestionViewModel> searchSuggestionViewModels = new ArrayList<>();
        for (SearchEntity searchEntity : entities) {
            searchSuggestionViewModels.add(new SearchSuggestionViewModel(
                    String.valueOf(searchEntity.getId()),
                    "",
                    searchEntity.getQuery()
            ));
        }
        return searchSuggestionViewModels;
    }

    private List<SearchSuggestionViewModel> convertDynamicResponseToViewModel(DynamSearchPlay365Response response){
        List<SearchPlay365Item> items = response.getItems();
        // Null items give an empty list, so the view shows no suggestions instead of failing the
        // stream.
        if (items == null) {
            return Collections.emptyList();
        }

        List<SearchSuggestionViewModel> suggestionViewModels = new ArrayList<>();
        for (SearchPlay365Item item : items) {
            suggestionViewModels.add(new SearchSuggestionViewModel(
                    item.getId(),
                    checkFieldNullable(item.getPicture()),
                    item.getTitle()
            ));
        }
        return suggestionViewModels;
    }

    protected SearchPlay365ViewModel convertResponseToViewModel(SearchPlay365Response response) {
        // A raw List holds two unrelated result types, kept in the order the response gave them.
        List baseViewModels = new ArrayList<>();
        List<SearchPlay365Item> items = response.getItems();
        if(items != null) {
            for (SearchPlay365Item item : items) {
                // itype must not be null, because equals is called on it. Items that are neither
                // CREATOR nor SCREEN_VIDEO are dropped.
                if (item.getItype().equals(IType.CREATOR)) {
                    baseViewModels.add(
                            new CreatorSearchResultViewModel(
                                    item.getId(),
                                    item.getPicture(),
                                    item.getBackdrop(),
                                    item.getName(),
                                    item.getDescription(),
                                    item.getProviderId(),
                                    item.getLink()
                            )
                    );
                } else if ((item.getItype().equals(IType.SCREEN_VIDEO))) {
                    baseViewModels.add(
                            new CreatorContentSearchResultViewModel(
                                    item.getId(),
                                    item.getTitle(),
                                    item.getPoster(),
                                    item.getName(),
                                    item.getDuration(),
                                    item.getLink(),
                                    item.getCreator()
                            )
                    );
                }
            }
        }
        // Null items give a model with an empty list, not an error.
        return new SearchPlay365ViewModel(baseViewModels);
    }

    public Completable saveSearchQuery(String query) {
        // Returns the Completable without subscribing; nothing is saved until the caller
        // subscribes.
        return play365DataSource.saveSearchQuery(query);
    }

    private String checkFieldNullable(String value) {
        if (value == null) {
            return "";
        } else {
            return value;
        }
    }
}
