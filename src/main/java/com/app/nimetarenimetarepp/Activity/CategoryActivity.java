/*
 * Loads the page named by the "link" intent extra, scrapes its list of entries with Jsoup and
 * shows them as a three-column grid. onCreate builds post_adapter around animeList and starts
 * ParsePageTask. The task fetches and trims the HTML in doInBackground, off the main thread, then
 * rebuilds animeList in onPostExecute on the main thread and notifies the adapter. The adapter and
 * the task share that one list, so it is cleared and refilled rather than replaced.
 * Pull-to-refresh runs the same task as the first load.
 */
package com.app.nimetarenimetarepp.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.nimetarenimetarepp.Adapter.post_adapter;
import com.app.nimetarenimetarepp.Model.Item;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CategoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * The adapter holds this same instance, so it must be changed in place; assigning a new list
     * would leave the grid showing the old rows.
     */
    private ArrayList<Item> animeList;
    private SwipeRefreshLayout swipe;
    post_adapter post_adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);


        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.mNativeAds);
        adView.loadAd(adRequest);

        animeList = new ArrayList<Item>();
        recyclerView = findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(this,3);
        post_adapter = new post_adapter(this,animeList,true);
        recyclerView.setAdapter(post_adapter);
        recyclerView.setLayoutManager(gridLayoutManager);


        swipe = findViewById(R.id.swipe);
        // The spinner shows during the first load as well as on pull, and only onPostExecute turns
        // it off.
        swipe.setRefreshing(true);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the same "link" extra; onPostExecute replaces the rows.
                new ParsePageTask().execute(getIntent().getStringExtra("link"));

            }
        });

        new ParsePageTask().execute(getIntent().getStringExtra("link"));


    }

    class ParsePageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any failure, including a page without an element with id "wasu", returns an
                // empty string, so onPostExecute says so and shows no rows.
                Document document = Jsoup.connect(strings[0]).userAgent("Mozilla").get();
                Element body = document.getElementById("wasu");
                Elements elements = body.select("div#content-wrap");
                // Only the div.ngiri fragments are kept, serialized back to an HTML string that
                // onPostExecute parses again.
                return elements.select("div.ngiri").toString();
            } catch (Exception e) {
                return "";
            }

        }

        @Override
        protected void onPostExecute(String html) {
            swipe.setRefreshing(false);
            // Loading still carries on after the toast: parsing "" finds no "menu" tables, so the
            // list is cleared and the grid ends up empty.
            if (html.isEmpty()) {
                Toast.makeText(CategoryActivity.this, R.string.gagal_memuat, Toast.LENGTH_SHORT).show();
            }
            try {
                Document document = Jsoup.parse(html);

                Elements media = document.getElementsByClass("menu").select("table");

                animeList.clear();
                for (int i = 0; i < media.size(); i++) {
                    // Each table gives one row: the title is the anchor text in td.videsc, and the
                    // image src and link href come from the anchor in td.vithumb. A selector that
                    // matches nothing yields an empty string, so the row is still added.
                    String judul = media.get(i).select("tr").select("td.videsc").select("a").text();
                    String thumbnails = media.get(i).select("tr").select("td.vithumb").select("a").select("img").attr("src");
                    String linkEpisode = media.get(i).select("tr").select("td.vithumb").select("a").attr("href");
                    // The thumbnail src is prefixed with BuildConfig.SITE to make it a full URL,
                    // while the link is stored as scraped; the third field is always empty here.
                    animeList.add(new Item(judul,BuildConfig.SITE + thumbnails,"",linkEpisode));
                }
                post_adapter.notifyDataSetChanged();

                Log.i("getThumb", media.html());

            } catch (NullPointerException | IndexOutOfBoundsException e) {
                e.getMessage();
            }
        }
    }
}
