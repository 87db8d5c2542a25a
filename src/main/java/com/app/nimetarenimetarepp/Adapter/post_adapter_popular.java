package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Activity.DetailActivity;
import com.app.nimetarenimetarepp.Model.Item_Popular;
import com.app.nimetarenimetarepp.R;

import java.util.ArrayList;

/**
 * Home's horizontal popular strip. The site gives these covers and links whole.
 */
public class post_adapter_popular extends RecyclerView.Adapter<post_adapter.ViewHolder> {
    private Context context;
    private ArrayList<Item_Popular> items;

    public post_adapter_popular(Context context, ArrayList<Item_Popular> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public post_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new post_adapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull post_adapter.ViewHolder holder, int position) {
        final Item_Popular item = items.get(position);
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

    @Override
    public int getItemCount() {
        return items.size();
    }
}
