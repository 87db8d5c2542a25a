/*
 * Shows genre names in list_episode cells from two parallel lists. Index i of names labels a row
 * and index i of links is the path of that genre's page. A tap puts BuildConfig.SITE in front of
 * the path and starts CategoryActivity with the result as the link extra. The row count follows
 * names, so links needs an entry for every name.
 */
package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Activity.CategoryActivity;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;

import java.util.ArrayList;

/**
 * Home's horizontal genre strip; a tap opens that genre's CategoryActivity.
 */
public class genre_adapter extends RecyclerView.Adapter<genre_adapter.ViewHolder> {
    private ArrayList<String> names;
    private ArrayList<String> links;
    private Context context;

    public genre_adapter(ArrayList<String> names, ArrayList<String> links, Context context) {
        this.names = names;
        this.links = links;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This reuses the list_episode layout, whose only looked-up view is R.id.textView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.textView.setText(names.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryActivity.class);
                // The position captured at bind time picks the link. The path is read from links
                // only when the tap happens.
                intent.putExtra("link", BuildConfig.SITE + links.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from names alone. Tapping a row whose index has no entry in links
        // throws.
        return names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
