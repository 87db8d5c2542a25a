/*
 * Shows the saved favorites in a three-column grid. onCreateView builds the list, the adapter and
 * the database helper, then onViewCreated reads every favorite row into that list, so the view
 * must exist before loading. The list and adapter are public static and are replaced on every
 * onCreateView, so other code that reaches them sees the latest instance.
 */
package com.app.nimetarenimetarepp.MainFragment;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Adapter.post_adapter_favorite;
import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;
import com.app.nimetarenimetarepp.Model.Item;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {

    public static ArrayList<Item> itemArrayList;
    public static post_adapter_favorite post_adapter_favorite;

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;

    private MyDatabaseHelper myDB;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myDB = new MyDatabaseHelper(getActivity());
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);

        itemArrayList = new ArrayList<>();

        recyclerView = view.findViewById(R.id.recyclerView);
        post_adapter_favorite = new post_adapter_favorite(getActivity(), itemArrayList);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setAdapter(post_adapter_favorite);
        recyclerView.setLayoutManager(gridLayoutManager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVideoItem();
    }

    public void initVideoItem() {
        try {
            Cursor cursor = myDB.readAllDataFavorite();
            // An empty table only shows a toast, and the grid stays empty.
            if (cursor.getCount() == 0) {
                Toast.makeText(getActivity(), "Tidak Ada Anime Yang di Tandai", Toast.LENGTH_SHORT).show();
            } else {
                while (cursor.moveToNext()) {
                    // Maps columns by position: title at 1, the image path at 3 prefixed with
                    // BuildConfig.SITE, the episode at 2 and the link at 4. The episode text loses
                    // the words Episode and Sub Indo, so "Episode 12 Sub Indo" becomes " 12 " with
                    // its spaces kept.
                    itemArrayList.add(new Item(
                            cursor.getString(1),
                            BuildConfig.SITE + cursor.getString(3),
                            cursor.getString(2).replace("Episode", "").replace("Sub Indo", ""),
                            cursor.getString(4)
                    ));
                    Log.i("getJudul", cursor.getString(3));
                    post_adapter_favorite.notifyDataSetChanged();
                }
            }
            cursor.close();
        }catch (IndexOutOfBoundsException err){
            err.getMessage();
        }
    }
}
