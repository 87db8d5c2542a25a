/*
 * Base for the adapters that show list_item cells. It holds the context and the item list,
 * inflates every cell through post_adapter.ViewHolder.create and reports the list size, leaving
 * onBindViewHolder to the subclasses.
 */
package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * What the lists of list_item cells share: the items, their context and the cell.
 */
public abstract class cover_adapter<T> extends RecyclerView.Adapter<post_adapter.ViewHolder> {
    protected Context context;
    /**
     * The caller's list is kept by reference, not copied, so removals made by subclasses change
     * that same list.
     */
    protected ArrayList<T> items;

    public cover_adapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public post_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return post_adapter.ViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
