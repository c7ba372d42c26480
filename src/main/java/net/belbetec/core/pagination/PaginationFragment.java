package net.belbetec.core.pagination;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.net.lib_play365.R;

import java.util.ArrayList;
import java.util.List;

import net.belbetec.core.Base365Fragment;
import net.belbetec.core.adapter.RendererRecyclerViewAdapter;
import net.belbetec.core.adapter.model.base.BaseItemModel;
import net.belbetec.core.adapter.pagination.PaginationScrollListener;

/**
 * Fragment of a paged list: the layout holds a RecyclerView with the id recyclerView; the adapter
 * comes from {@link #makeAdapter()}, and scrolling near the end asks the presenter for the next
 * page. The query of the list is the ARG_QUERY argument.
 */
public abstract class PaginationFragment<P extends PaginationPresenter> extends Base365Fragment<P>
        implements PaginationView {

    protected static final String ARG_QUERY = "ARG_QUERY";

    protected RecyclerView recyclerView;
    protected RendererRecyclerViewAdapter adapter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout must hold a view with this id; without it recyclerView is null and the next
        // two lines throw.
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter only exists from here on, so the presenter must not call showItems or
        // addNewItems before onViewCreated.
        adapter = makeAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(presenter));
    }

    protected abstract RendererRecyclerViewAdapter makeAdapter();

    protected String getQuery() {
        // With no arguments, or no ARG_QUERY among them, the query is null.
        return getArguments() != null ? getArguments().getString(ARG_QUERY) : null;
    }

    @Override
    public void showItems(List<? extends BaseItemModel> models) {
        // The adapter gets its own copy, so later changes to the presenter's list do not reach it.
        adapter.setItems(new ArrayList<>(models));
    }

    @Override
    public void addNewItems(List<? extends BaseItemModel> models) {
        adapter.addItems(new ArrayList<>(models));
    }
}
