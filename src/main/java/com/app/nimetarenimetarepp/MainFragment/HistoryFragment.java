/*
 * Lists the viewing history rows from the local database in a vertical list. onCreateView creates
 * the helper, the list and History_Adapter, attaches them to the RecyclerView and loads the data
 * before returning the view. The list, adapter and RecyclerView are public static and are replaced
 * on each onCreateView.
 */
package com.app.nimetarenimetarepp.MainFragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Adapter.History_Adapter;
import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;
import com.app.nimetarenimetarepp.Model.History;
import com.app.nimetarenimetarepp.R;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {

    public static ArrayList<History> histories;
    public static History_Adapter history_adapter;

    private MyDatabaseHelper myDatabaseHelper;
    public static RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        myDatabaseHelper = new MyDatabaseHelper(getActivity());

        histories = new ArrayList<>();
        history_adapter = new History_Adapter(getActivity(), histories);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(history_adapter);
        getData();
        return view;
    }

    private void getData() {
        Cursor cursor = myDatabaseHelper.readAllDataHistory();
        if (cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                // Columns are read by position in the history table's order: _id at 0, parsed from
                // its text into an Integer, then title, eps, gambar and link at 1 to 4.
                histories.add(new History(
                                Integer.valueOf(cursor.getString(0)),
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4)
                        )
                );
            }
            // Notifies once after all rows are added; an empty table adds nothing and skips the
            // refresh.
            history_adapter.notifyDataSetChanged();
        }
        cursor.close();
    }
}
