/*
 * Shows one title's detail page, scraped from the "link" extra: poster, title, genres, description
 * and a grid of episode buttons that open EpisodeActivity. onCreate wires the views, loads a
 * banner and an interstitial ad, and builds ListAdapter over two parallel lists. ParsePageTask
 * fetches the HTML off the main thread, and onPostExecute fills the views and rebuilds the lists.
 * ListAdapter takes labels from arrayepisode and links from arrayLinkEpisode at the same position,
 * so the two lists must keep the same length and order. Pull-to-refresh reruns the same task.
 */
package com.app.nimetarenimetarepp.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailActivity extends AppCompatActivity {

    private ImageView imageView,imageViewheader;
    private TextView textViewJudul,textViewGenre,textViewDeskripsi,textViewMore;
    private RelativeLayout relative;
    private RecyclerView recyclerView;
    /**
     * Parallel lists: index i of each describes the same episode. The adapter keeps these same
     * instances, so they are only cleared and refilled.
     */
    private ArrayList<String> arrayepisode = new ArrayList<>();
    private ArrayList<String> arrayLinkEpisode = new ArrayList<>();
    private ListAdapter listAdapter;
    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout swipe;

    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.mNativeAds);
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.tidak_ada));
        mInterstitialAd.loadAd(adRequest);
        // The interstitial is shown as soon as it finishes loading, with no user action.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });


        imageView = findViewById(R.id.imageView);
        relative = findViewById(R.id.relative);

        swipe = findViewById(R.id.swipe);
        swipe.setRefreshing(true);

        imageViewheader = findViewById(R.id.imageViewheader);
        textViewJudul = findViewById(R.id.textViewJudul);
        textViewGenre = findViewById(R.id.textViewGenre);
        textViewDeskripsi = findViewById(R.id.textViewDeskripsi);

        recyclerView = findViewById(R.id.recyclerView);
        listAdapter = new ListAdapter(arrayepisode,arrayLinkEpisode);
        gridLayoutManager = new GridLayoutManager(this,3);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);


        textViewMore = findViewById(R.id.textViewMore);
        textViewMore.setOnClickListener(new View.OnClickListener() {
            // Each tap flips this flag; it starts false, so the first tap expands the description
            // and the next collapses it.
            boolean isTextViewClicked = false;
            @Override
            public void onClick(View v) {
                if (isTextViewClicked){
                    //This will shrink textview to 2 lines if it is expanded.
                    textViewDeskripsi.setMaxLines(2);
                    isTextViewClicked = false;
                    textViewMore.setText("More");
                }
                else {
                    //This will expand the textview to show all lines.
                    textViewDeskripsi.setMaxLines(Integer.MAX_VALUE);
                    isTextViewClicked = true;
                    textViewMore.setText("Less");
                }
            }
        });

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new ParsePageTask().execute(getIntent().getStringExtra("link"));

            }
        });

        new ParsePageTask().execute(getIntent().getStringExtra("link"));

    }

    class ParsePageTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                Document document = Jsoup.connect(strings[0]).userAgent("Mozilla").get();
                Element body = document.getElementById("wasu");
                Elements elements = body.select("div#content-wrap");
                // Same scrape as CategoryActivity but keeps div.ngirix, and gives an empty string
                // on any failure.
                return elements.select("div.ngirix").toString();
            } catch (Exception e) {
                return "";
            }

        }

        @Override
        protected void onPostExecute(String html) {
            try{
                swipe.setRefreshing(false);
                // The content area is made visible even when the page failed, so the views show
                // blank or earlier values.
                relative.setVisibility(View.VISIBLE);
                if (html.isEmpty()) {
                    Toast.makeText(DetailActivity.this, R.string.gagal_memuat, Toast.LENGTH_SHORT).show();
                }
                Document document = Jsoup.parse(html);
                Elements detail = document.getElementsByClass("detail");
                Elements getImage = detail.select("img");
                String getAttr = getImage.attr("src");
                // The same poster src, prefixed with BuildConfig.SITE, goes into both the main
                // image and the header image.
                Glide.with(DetailActivity.this).load(BuildConfig.SITE+getAttr).into(imageView);
                Glide.with(DetailActivity.this).load(BuildConfig.SITE+getAttr).into(imageViewheader);

                String getText = detail.select("h2").text();
                textViewJudul.setText(getText);

                Elements getGenre = detail.select("li");
                // Clearing first stops a refresh from piling genres onto the old ones; each li is
                // followed by a space, so "Action" and "Comedy" become "Action Comedy ".
                textViewGenre.setText("");
                for (int i = 0; i < getGenre.size(); i++) {
                    String genre = getGenre.get(i).text();
                    textViewGenre.append(genre+" ");
                }

                String deskripsi = detail.select("p").text();
                Log.i("getHtml",deskripsi);
                textViewDeskripsi.setText(deskripsi);

                Elements getEpisode = document.getElementsByClass("ep").select("a");
                arrayepisode.clear();
                arrayLinkEpisode.clear();
                // Notifying right after the clear keeps the adapter in step with the empty lists
                // if an exception ends the method before the refill.
                listAdapter.notifyDataSetChanged();
                // The loop walks from the last anchor down to index 1, and index 0 is appended
                // after it, so the page order is fully reversed: anchors A, B, C end up as C, B,
                // A.
                for (int i = getEpisode.size() - 1; i > 0; i--) {
                    String getJudulEpisode = getEpisode.get(i).text();
                    String getLinkEpisode = getEpisode.get(i).select("a").attr("href");
                    arrayepisode.add(getJudulEpisode);
                    arrayLinkEpisode.add(getLinkEpisode);
                }
                // With no episode anchors first() returns null; the catch below then ends the
                // method with both lists cleared and the adapter already told.
                arrayepisode.add(getEpisode.first().text());
                arrayLinkEpisode.add(getEpisode.first().select("a").attr("href"));
                // A second notify shows the refilled lists.
                listAdapter.notifyDataSetChanged();
            }catch (NullPointerException | IndexOutOfBoundsException | IllegalArgumentException  e){
                e.getMessage();
            }
        }
    }

    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        /**
         * Position of the last tapped row, or -1 before any tap; onBindViewHolder uses it to pick
         * the highlight colour.
         */
        int row_index = -1;
        private ArrayList<String> episode;
        private ArrayList<String> linkEpisode;
        public ListAdapter(ArrayList<String> episode,ArrayList<String> linkEpisode) {
            this.episode = episode;
            this.linkEpisode = linkEpisode;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_episode, parent, false);
            return new ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.textViewText.setText(episode.get(position));
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position is recorded and every row is rebound, so the highlight
                    // moves to this row before the next screen opens.
                    row_index=position;
                    notifyDataSetChanged();
                    Intent i = new Intent(DetailActivity.this,EpisodeActivity.class);
                    // The stored href is made absolute with BuildConfig.SITE, and the current
                    // title is passed trimmed alongside it.
                    i.putExtra("link",BuildConfig.SITE+linkEpisode.get(position));
                    i.putExtra("judul",textViewJudul.getText().toString().trim());
                    i.putExtra("from","main");
                    startActivity(i);
                }
            });
            // Both branches set a colour because holders are recycled; a row bound without one
            // would keep a previous row's highlight.
            if(row_index==position){
                holder.rowLayout.setBackgroundColor(Color.parseColor("#03DAC5"));
            }
            else
            {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#E177D2"));
            }
        }
        @Override
        public int getItemCount() {
            // The count comes from the label list alone, so linkEpisode must be at least as long
            // for the click handler's get(position) to succeed.
            return episode.size();
        }
        /**
         * Caches the label and row container found in the list_episode layout, so binding does not
         * search the view again.
         */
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
}
