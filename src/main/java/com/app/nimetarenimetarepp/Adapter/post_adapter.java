/*
 * Binds Item entries into list_item cells. Its nested ViewHolder is the cell that cover_adapter
 * inflates for all its subclasses. The isAnime flag, fixed at construction, picks the screen a tap
 * opens: DetailActivity with the link only, or EpisodeActivity with the title and from "main" as
 * well. Either way the item's link is a path, and BuildConfig.SITE is put in front of it.
 */
package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Activity.DetailActivity;
import com.app.nimetarenimetarepp.Activity.EpisodeActivity;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.Model.Item;
import com.app.nimetarenimetarepp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of covers with title and eps. With isAnime a tap opens the anime's DetailActivity,
 * otherwise the item is a new episode and a tap opens EpisodeActivity.
 */
public class post_adapter extends cover_adapter<Item> {
    /**
     * The flag is set once in the constructor and decides, for every row, which screen a tap
     * starts.
     */
    private boolean isAnime;

    public post_adapter(Context context, ArrayList<Item> items, boolean isAnime) {
        super(context, items);
        this.isAnime = isAnime;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Item item = items.get(position);
        holder.bind(context, item.getImage(), item.getTitle(), item.getEps());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                if (isAnime) {
                    intent = new Intent(context, DetailActivity.class);
                } else {
                    intent = new Intent(context, EpisodeActivity.class);
                    intent.putExtra("judul", item.getTitle());
                    intent.putExtra("from", "main");
                }
                // Both screens get BuildConfig.SITE followed by the item's link, so the links
                // given to this adapter must be paths without the host.
                intent.putExtra("link", BuildConfig.SITE + item.getLink());
                context.startActivity(intent);
            }
        });
    }

    /**
     * The cell of list_item: cover, title and eps. post_adapter_favorite and History_Adapter use it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once per inflated cell, so later binds don't search the view
         * tree again.
         */
        ImageView imageView;
        TextView textViewTitle, textViewEps;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewEps = itemView.findViewById(R.id.textViewEps);
        }

        /**
         * This factory is package-private so cover_adapter can inflate the cell without repeating
         * the layout id. Passing false leaves attaching the view to RecyclerView.
         */
        static ViewHolder create(ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
        }

        /**
         * Glide loads the cover asynchronously. Calling into on a recycled ImageView replaces any
         * request still pending for it. An empty eps leaves the episode line blank.
         */
        void bind(Context context, String image, String title, String eps) {
            Glide.with(context).load(image).into(imageView);
            textViewTitle.setText(title);
            textViewEps.setText(eps);
        }
    }
}
