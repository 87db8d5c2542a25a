/*
 * Binds each history entry into the shared cover cell, putting BuildConfig.SITE in front of the
 * stored image path, and wires its taps. A tap reopens EpisodeActivity with the stored link and
 * title and from set to "history". A long press deletes the database row by its id, takes the
 * entry out of the shared list and redraws the list.
 */
package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.nimetarenimetarepp.Activity.EpisodeActivity;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;
import com.app.nimetarenimetarepp.Model.History;

import java.util.ArrayList;

/**
 * The watch history. A tap opens the episode again; a long press removes the entry by its id.
 */
public class History_Adapter extends cover_adapter<History> {
    public History_Adapter(Context context, ArrayList<History> histories) {
        super(context, histories);
    }

    @Override
    public void onBindViewHolder(@NonNull post_adapter.ViewHolder holder, int position) {
        // The entry is final so the listeners below keep the object bound here, not a position
        // that could shift later.
        final History history = items.get(position);
        // gambar is the bare site path that EpisodeActivity stored.
        holder.bind(context, BuildConfig.SITE + history.getGambar(), history.getTitle(), history.getEps());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EpisodeActivity.class);
                intent.putExtra("link", history.getLink());
                intent.putExtra("judul", history.getTitle());
                intent.putExtra("from", "history");
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Deleting by id removes just this row, even when other entries have the same
                // title or link. A new helper is created for each press.
                new MyDatabaseHelper(context).deleteHistory(history.getId());
                // History does not override equals, so this removes the very object bound here. A
                // shifted position can't make it take out a different entry.
                items.remove(history);
                notifyDataSetChanged();
                return true;
            }
        });
    }
}
