/*
 * Shows a searchable list of series. ParsePageTask downloads the site's /anime-list/ page with
 * Jsoup, turns each li under div.anime-list into a Search_item of anchor text and href, and
 * refills the list that ListAdapter displays. Typing in the SearchView filters rows by title
 * through the adapter's Filter, and tapping a row opens DetailActivity with the row's link joined
 * onto BuildConfig.SITE. A pull to refresh repeats the download and reapplies the current query.
 */
package com.app.nimetarenimetarepp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.nimetarenimetarepp.Model.Search_item;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SearchActivity extends AppCompatActivity {


    private RecyclerView recyclerView;
    /**
     * The same ArrayList instance is handed to ListAdapter, which keeps it as its full list, so
     * ParsePageTask refills it in place.
     */
    private ArrayList<Search_item> searchItems;
    private ListAdapter listAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipe;
    private SearchView searchView;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchItems = new ArrayList<>();
        ///Bind Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        searchView = findViewById(R.id.searchView);
        swipe = findViewById(R.id.swipe);
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        listAdapter = new ListAdapter(searchItems);
        recyclerView.setAdapter(listAdapter);
        // Spins until the first download's onPostExecute stops it.
        swipe.setRefreshing(true);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new ParsePageTask().execute(BuildConfig.SITE + "/anime-list/");
            }
        });
        new ParsePageTask().execute(BuildConfig.SITE + "/anime-list/");
    }

    //Start Search view
    private void bukasearchview() {
        // Runs after each download, so the field is expanded and focused and gets a new listener
        // every time. Each keystroke refilters the adapter, and returning false leaves the rest of
        // the query handling to the SearchView.
        searchView.setQueryHint("Search Anime");
        searchView.performClick();
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                listAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> implements Filterable {

        /**
         * searchItems is the list on screen and may be a filtered copy. dataListfull stays the
         * activity's full list, which ParsePageTask refills.
         */
        private List<Search_item> searchItems;
        private List<Search_item> dataListfull;

        public ListAdapter(List<Search_item> searchItems) {
            this.searchItems = searchItems;
            dataListfull = searchItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_episode, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.textViewText.setText(searchItems.get(position).getTitle());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //   buka detail anime
                    final Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                    // position was captured when the row was bound, and searchItems is read at tap
                    // time, so the link comes from whichever list is displayed then.
                    intent.putExtra("link",BuildConfig.SITE + searchItems.get(position).getLink());
                    intent.putExtra("from", "MainActivity");
                    startActivity(intent);




                }
            });

        }

        @Override
        public int getItemCount() {
            return searchItems.size();
        }


        @Override
        public Filter getFilter() {
            // Taken on the main thread, so a download refilling the full list can't change it
            // while the worker thread walks it.
            final List<Search_item> rows = new ArrayList<>(dataListfull);
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    // An empty query restores the full list. Otherwise matching is a
                    // case-insensitive substring test on the title, so "run" matches "Naruto".
                    // This runs on a worker thread, so it leaves searchItems to publishResults.
                    String charString = charSequence.toString();
                    List<Search_item> result;
                    if (charString.isEmpty()) {
                        // An empty query returns the full list object itself, not a copy, so the
                        // adapter then shows the live list that ParsePageTask fills.
                        result = dataListfull;
                    } else {

                        List<Search_item> filteredList = new ArrayList<>();

                        for (Search_item row : rows) {
                            if (row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;

                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The cast holds because both branches produce an ArrayList: dataListfull is
                    // the activity's ArrayList and filteredList is new. publishResults runs on the
                    // main thread, which is why the displayed list is swapped here.
                    searchItems = (ArrayList<Search_item>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textViewText;
            RelativeLayout rowLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                textViewText = itemView.findViewById(R.id.textView);
                rowLayout = itemView.findViewById(R.id.row_linrLayout);

            }
        }
    }

    /**
     * Downloads one page and returns the HTML of div.ngiri inside div#content-wrap within the
     * element with id "wasu", or "" when any exception occurs.
     */
    class ParsePageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {

                Document document = Jsoup.connect(strings[0]).userAgent("Mozilla").get();
                return document.getElementById("wasu")
                        .select("div#content-wrap").select("div.ngiri").toString();

            } catch (Exception exception) {
                return "";

            }
        }

        @Override
        protected void onPostExecute(String html) {

            try {

                // Each finished download opens and wires the search field.
                if(html != null){
                    bukasearchview();
                }
                swipe.setRefreshing(false);
                if (html.isEmpty()) {
                    Toast.makeText(SearchActivity.this, R.string.gagal_memuat, Toast.LENGTH_SHORT).show();
                }
                // Old rows are cleared, and the list is redrawn empty, before parsing. A page that
                // fails to parse therefore leaves an empty list, and so does an empty html after
                // its toast.
                searchItems.clear();
                listAdapter.notifyDataSetChanged();
                Document document = Jsoup.parse(html);



                Elements animelist = document.getElementsByClass("menu")
                        .select("div.anime-list").select("li");

                // Each li gives one row from its anchors' combined text and the first href found.
                // An li without an anchor gives an empty title and link.
                for (int i = 0; i < animelist.size(); i++) {
                    String title = animelist.get(i).select("a").text();
                    String link = animelist.get(i).select("a").attr("href");

                    searchItems.add(new Search_item(title, link));
                }

                Log.i("getThumb", animelist.html());
                listAdapter.notifyDataSetChanged();
                // A query still in the field is run again over the new rows.
                listAdapter.getFilter().filter(searchView.getQuery());

            } catch (NullPointerException | IndexOutOfBoundsException e) {
                e.getMessage();
            }
        }
    }
}
