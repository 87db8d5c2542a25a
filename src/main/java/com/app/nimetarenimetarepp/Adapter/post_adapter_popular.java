/*
 * Binds Item_Popular entries into the shared cover cell. Unlike post_adapter, it uses the image
 * and the link exactly as stored, with no BuildConfig.SITE in front. A tap opens DetailActivity
 * with only the link extra.
 */
package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.nimetarenimetarepp.Activity.DetailActivity;
import com.app.nimetarenimetarepp.Model.Item_Popular;

import java.util.ArrayList;

/**
 * Home's horizontal popular strip. The site gives these covers and links whole.
 */
public class post_adapter_popular extends cover_adapter<Item_Popular> {
    public post_adapter_popular(Context context, ArrayList<Item_Popular> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(@NonNull post_adapter.ViewHolder holder, int position) {
        final Item_Popular item = items.get(position);
        // An empty string clears any episode text a recycled cell still shows.
        holder.bind(context, item.getImage(), item.getTitle(), "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("link", item.getLink());
                context.startActivity(intent);
            }
        });
    }
}
