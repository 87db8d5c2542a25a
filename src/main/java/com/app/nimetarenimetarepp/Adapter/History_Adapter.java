package com.app.nimetarenimetarepp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Activity.EpisodeActivity;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;
import com.app.nimetarenimetarepp.Model.History;
import com.app.nimetarenimetarepp.R;

import java.util.ArrayList;

/**
 * The watch history. A tap opens the episode again; a long press removes the entry by its id.
 */
public class History_Adapter extends RecyclerView.Adapter<post_adapter.ViewHolder> {
    private Context context;
    private ArrayList<History> histories;

    public History_Adapter(Context context, ArrayList<History> histories) {
        this.context = context;
        this.histories = histories;
    }

    @NonNull
    @Override
    public post_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new post_adapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull post_adapter.ViewHolder holder, int position) {
        final History history = histories.get(position);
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
                new MyDatabaseHelper(context).deleteHistory(history.getId());
                histories.remove(history);
                notifyDataSetChanged();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }
}
