/*
 * Shows the saved favourites in the same cells as post_adapter but replaces its binding entirely.
 * The stored link already holds the host, so a tap passes it unchanged to EpisodeActivity with the
 * title and from "fav". A long press deletes the database rows with that link, takes the item out
 * of the list and redraws it.
 */
package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.nimetarenimetarepp.Activity.EpisodeActivity;
import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;
import com.app.nimetarenimetarepp.Model.Item;

import java.util.ArrayList;

/**
 * The favourites grid. A tap opens the saved episode; a long press removes the favourite.
 */
public class post_adapter_favorite extends post_adapter {

    public post_adapter_favorite(Context context, ArrayList<Item> items) {
        super(context, items, false);
    }

    /**
     * super is not called, so post_adapter's tap handler, which would add BuildConfig.SITE to the
     * link, is never set on these cells.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Item item = items.get(position);
        holder.bind(context, item.getImage(), item.getTitle(), item.getEps());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourite keeps the whole episode link.
                Intent intent = new Intent(context, EpisodeActivity.class);
                intent.putExtra("link", item.getLink());
                intent.putExtra("judul", item.getTitle());
                intent.putExtra("from", "fav");
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The delete matches on link, so every stored copy of this episode leaves the
                // database, while only this one item leaves the list.
                new MyDatabaseHelper(context).deleteOneRowFavorite(item.getLink());
                items.remove(item);
                notifyDataSetChanged();
                return true;
            }
        });
    }
}
