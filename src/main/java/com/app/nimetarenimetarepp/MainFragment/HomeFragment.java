/*
 * Shows a home screen of anime items scraped from the site in BuildConfig.SITE: a three-column
 * grid of newest entries, a horizontal strip of popular entries and a horizontal strip of genres.
 * ParsePageTask downloads a page off the main thread and appends parsed items to the two shared
 * lists in onPostExecute. Scrolling to the bottom requests the next numbered page, and
 * pull-to-refresh clears both lists and reloads the root page. The pageView and isScrolling fields
 * tie these paths together: pageView picks the next page and whether the popular strip is filled,
 * and isScrolling lets only one paged request run at a time.
 */
package com.app.nimetarenimetarepp.MainFragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.nimetarenimetarepp.Activity.SearchActivity;
import com.app.nimetarenimetarepp.Adapter.genre_adapter;
import com.app.nimetarenimetarepp.Adapter.post_adapter;
import com.app.nimetarenimetarepp.Adapter.post_adapter_popular;
import com.app.nimetarenimetarepp.Model.Item;
import com.app.nimetarenimetarepp.Model.Item_Popular;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class HomeFragment extends Fragment {

    // recycler view horizontal
    private RecyclerView recyclerViewPopular;
    /**
     * Popular entries, appended only when a parsed page finishes while pageView is still 2.
     */
    private ArrayList<Item_Popular> item_populars;
    private post_adapter_popular post_adapter_popular;
    private LinearLayoutManager linearLayoutManager;

    //recycler view vertical
    private RecyclerView recyclerViewTerbaru;
    /**
     * Newest entries; each finished page appends to it, so it grows page by page until a refresh
     * clears it.
     */
    private ArrayList<Item> itemTerbaru;
    private post_adapter post_adapter;
    private GridLayoutManager gridLayoutManager;

    private SwipeRefreshLayout swipe;
    private EditText etSearch;
    private SearchView searchView;
    private NestedScrollView nestedScrollView;
    private FloatingActionButton floatActionButton;


    /**
     * Number of the next page to request on scroll. It starts at 2 because the initial load
     * fetches the site root, which acts as page one.
     */
    int pageView = 2;
    /**
     * Guards paged loading: set false when a page request starts and true again in onPostExecute,
     * so repeated scroll events at the bottom start at most one request.
     */
    Boolean isScrolling = true;

    /**
     * Snapshot of the grid layout manager taken on each bottom-reaching scroll to decide whether
     * the last item is on screen.
     */
    int currentItems, totalItems, scrollOutItems;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = layoutInflater.inflate(R.layout.fragment_home, container, false);

        etSearch = view.findViewById(R.id.etSearch);
        // Opens SearchActivity when the search field is tapped, passing its trimmed text as the
        // "keyword" extra; typing alone starts no search.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SearchActivity.class);
                i.putExtra("keyword", etSearch.getText().toString().trim());
                startActivity(i);
            }
        });

        recyclerViewTerbaru = view.findViewById(R.id.recyclerViewTerbaru);
        floatActionButton = view.findViewById(R.id.floatActionButton);
        itemTerbaru = new ArrayList<>();

        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        swipe = view.findViewById(R.id.swipe);
        // The spinner stays on until the first ParsePageTask reaches onPostExecute.
        swipe.setRefreshing(true);

        //proses adaptr ke recyle view
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // Receives the list that ParsePageTask fills, so notifying this adapter after appends
        // shows the new items.
        post_adapter = new post_adapter(getActivity(), itemTerbaru, false);

        recyclerViewTerbaru.setLayoutManager(gridLayoutManager);
        recyclerViewTerbaru.setAdapter(post_adapter);

        recyclerViewPopular = view.findViewById(R.id.recyclerViewPopular);
        item_populars = new ArrayList<>();

        post_adapter_popular = new post_adapter_popular(getActivity(), item_populars);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPopular.setAdapter(post_adapter_popular);
        recyclerViewPopular.setLayoutManager(linearLayoutManager);


        // Resets pageView to 2 so the next scroll asks for page 2 again and the popular strip is
        // refilled. Both lists are cleared and adapters notified before the request, so old items
        // vanish at once instead of being mixed with the reloaded ones.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageView = 2;
                itemTerbaru.clear();
                item_populars.clear();
                post_adapter.notifyDataSetChanged();
                post_adapter_popular.notifyDataSetChanged();
                new ParsePageTask().execute(BuildConfig.SITE);
            }
        });


        // Scrolling drives two things: the floating button hides while moving down and shows
        // otherwise, and reaching the bottom while moving down triggers the next page load.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // on scrool change method will be called when the scroll position of a scroll view changes.
                // on below line we are checking if scrollY is
                // greater than old scrollY and we are hiding our fab.
                if (scrollY > oldScrollY) {
                    floatActionButton.hide();
                } else {
                    floatActionButton.show();
                }

                // Guards against an empty scroll view before measuring its last child.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Bottom is reached when the scroll offset covers the content height minus the
                    // visible height, e.g. content 3000 and view 1200 means scrollY >= 1800.
                    if (scrollY >= v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight() && scrollY > oldScrollY) {
                        currentItems = gridLayoutManager.getChildCount();
                        totalItems = gridLayoutManager.getItemCount();
                        scrollOutItems = gridLayoutManager.findFirstVisibleItemPosition();
                        if (isScrolling) {
                            // Loads only when the visible grid items reach the end, e.g. 12
                            // children from position 0 with 12 items gives 12 + 0 == 12.
                            if ((currentItems + scrollOutItems == totalItems)) {
                                Toast.makeText(getActivity(), "Memuat Anime Lainya...", Toast.LENGTH_SHORT).show();
                                swipe.setRefreshing(true);
                                // Post-increment sends the current number and then advances it:
                                // the first bottom load asks for "/page/2/" and leaves pageView at
                                // 3.
                                new ParsePageTask().execute(BuildConfig.SITE + "/page/" + pageView++ + "/");
                                isScrolling = false;

                            }
                        }
                    }
                }

            }


        });
        // Returns to the top of the whole scroll view, which holds all three lists.
        floatActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // on below line we are scrolling our nested
                // scroll view to to 0.0
                nestedScrollView.scrollTo(0, 0);

            }
        });

        // Initial load of the root page; pageView is still 2 here, so its result also fills the
        // popular strip.
        new ParsePageTask().execute(BuildConfig.SITE + "/");
        setupGenreList(view);
        return view;
    }

    /**
     * These lists live on the fragment rather than the view, which is why setupGenreList clears
     * them first.
     */
    private ArrayList<String> arrayCategory = new ArrayList<>();
    private ArrayList<String> arrayLinkCategory = new ArrayList<>();

    private void setupGenreList(View view) {
        RecyclerView recyclerViewGenre = view.findViewById(R.id.recyclerViewGenre);
        recyclerViewGenre.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The fragment can outlive its view, so a new view starts the strip again.
        arrayCategory.clear();
        arrayLinkCategory.clear();

        // Fixed genre markup parsed locally instead of fetched, so the genre strip does not depend
        // on the network.
        String genreList = "<div class=\"list-genre\"><div class=\"letter\" style=\"background:#fff;color:#000\">A</div><div class=\"bungkus\"><a href=\"/genres/action/\"> Action</a><a href=\"/genres/adventure/\"> Adventure</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">C</div><div class=\"bungkus\"><a href=\"/genres/cars/\"> Cars</a><a href=\"/genres/comedy/\"> Comedy</a><a href=\"/genres/crime/\"> Crime</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">D</div><div class=\"bungkus\"><a href=\"/genres/dementia/\"> Dementia</a><a href=\"/genres/demons/\"> Demons</a><a href=\"/genres/detective/\"> Detective</a><a href=\"/genres/donghua/\"> Donghua</a><a href=\"/genres/drama/\"> Drama</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">E</div><div class=\"bungkus\"><a href=\"/genres//\"> </a></div><div class=\"letter\" style=\"background:#fff;color:#000\">F</div><div class=\"bungkus\"><a href=\"/genres/family/\"> Family</a><a href=\"/genres/fantasy/\"> Fantasy</a><a href=\"/genres/friendship/\"> Friendship</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">G</div><div class=\"bungkus\"><a href=\"/genres/game/\"> Game</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">H</div><div class=\"bungkus\"><a href=\"/genres//\"> </a><a href=\"/genres/historical/\"> Historical</a><a href=\"/genres/horror/\"> Horror</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">J</div><div class=\"bungkus\"><a href=\"/genres/josei/\"> Josei</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">K</div><div class=\"bungkus\"><a href=\"/genres/kids/\"> Kids</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">L</div><div class=\"bungkus\"><a href=\"/genres/life/\"> Life</a><a href=\"/genres/live-action/\"> Live Action</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">M</div><div class=\"bungkus\"><a href=\"/genres/magic/\"> Magic</a><a href=\"/genres/martial-arts/\"> Martial Arts</a><a href=\"/genres/mecha/\"> Mecha</a><a href=\"/genres/melodrama/\"> Melodrama</a><a href=\"/genres/military/\"> Military</a><a href=\"/genres/movie/\"> Movie</a><a href=\"/genres/music/\"> Music</a><a href=\"/genres/mystery/\"> Mystery</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">P</div><div class=\"bungkus\"><a href=\"/genres/parody/\"> Parody</a><a href=\"/genres/police/\"> Police</a><a href=\"/genres/psychological/\"> Psychological</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">R</div><div class=\"bungkus\"><a href=\"/genres/romance/\"> Romance</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">S</div><div class=\"bungkus\"><a href=\"/genres/samurai/\"> Samurai</a><a href=\"/genres/school/\"> School</a><a href=\"/genres/sci-fi/\"> Sci-Fi</a><a href=\"/genres/seinen/\"> Seinen</a><a href=\"/genres/shoujo/\"> Shoujo</a><a href=\"/genres/shoujo-ai/\"> Shoujo Ai</a><a href=\"/genres/shounen/\"> Shounen</a><a href=\"/genres/shounen-ai/\"> Shounen Ai</a><a href=\"/genres/slice-of-lice/\"> Slice of Lice</a><a href=\"/genres/slice-of-life/\"> Slice of Life</a><a href=\"/genres/space/\"> Space</a><a href=\"/genres/sport/\"> Sport</a><a href=\"/genres/sports/\"> Sports</a><a href=\"/genres/super-power/\"> Super Power</a><a href=\"/genres/supernatural/\"> Supernatural</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">T</div><div class=\"bungkus\"><a href=\"/genres/thriller/\"> Thriller</a><a href=\"/genres/tokusatsu/\"> Tokusatsu</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">V</div><div class=\"bungkus\"><a href=\"/genres/vampire/\"> Vampire</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">Y</div><div class=\"bungkus\"><a href=\"/genres/youth/\"> Youth</a></div></div>";
        Document document = Jsoup.parse(genreList);
        // Takes every anchor inside the list-genre container, across all letter groups, in
        // document order.
        Elements allGenre = document.getElementsByClass("list-genre").select("a");
        for (int i = 0; i < allGenre.size(); i++) {
            // Jsoup's text() trims whitespace, so anchors holding only a space give "" and are
            // skipped. Name and link are added together or not at all, so the two lists stay
            // index-aligned for the adapter.
            if (!allGenre.get(i).text().equals("")) {
                arrayCategory.add(allGenre.get(i).text());
                arrayLinkCategory.add(allGenre.get(i).attr("href"));
            }
        }

        genre_adapter genreAdapter = new genre_adapter(arrayCategory, arrayLinkCategory, getActivity());
        recyclerViewGenre.setAdapter(genreAdapter);

    }


    /**
     * Declared as an inner class so onPostExecute can reach the fragment's lists, adapters, views
     * and paging fields. Only url[0] is used.
     */
    class ParsePageTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            try {
                // Fetches the page with a plain "Mozilla" user agent.
                Document doc = Jsoup.connect(url[0])
                        .userAgent("Mozilla")
                        .get();
                // Returns the body as markup text, which onPostExecute parses again on the main
                // thread.
                return doc.select("body").toString();
            } catch (Exception e) {
                // Any failure becomes an empty string, which onPostExecute shows as a load-failure
                // toast.
                return "";
            }
        }

        /**
         * Runs on the main thread, so views and adapters can be touched here. isScrolling is reset
         * before the parse, so a parse error still re-enables loading.
         */
        @Override
        protected void onPostExecute(String html) {
            isScrolling = true;
            Log.i("getHtml", html);
            try {
                // The scroll view is made visible and the spinner stopped whether the load worked
                // or not.
                nestedScrollView.setVisibility(View.VISIBLE);
                swipe.setRefreshing(false);
                // An empty result still goes on to parse; it yields no matching elements, so both
                // lists stay as they were.
                if (html.isEmpty()) {
                    Toast.makeText(getActivity(), R.string.gagal_memuat, Toast.LENGTH_SHORT).show();
                }

                Document doc = Jsoup.parse(html);
                // Each link inside a menu block of the ngiri section is one newest entry.
                Elements data = doc.getElementsByClass("ngiri").select("div.menu").select("a");

                for (int i = 0; i < data.size(); i++){
                    // Title, image, episode text and link come from the link's p, the img
                    // data-original attribute, span and href; a missing part yields an empty
                    // string.
                    String animeTitle   = data.get(i).select("p").text();
                    String animeImage   = data.get(i).select("img").attr("data-original");
                    String animeEps     = data.get(i).select("span").text();
                    String animeLink    = data.get(i).attr("href");

                    itemTerbaru.add(new Item(animeTitle, animeImage, animeEps, animeLink));
                    post_adapter.notifyDataSetChanged();
                }

                // the popular list is only filled on the first page
                if (pageView == 2){
                    // Each table in the menu block of the nganan section is one popular entry; its
                    // title comes from the zvidesc cell and its image and link from the zvithumb
                    // cell.
                    Elements animePopular = doc.getElementsByClass("nganan").select("div.menu").select("table");
                    for (int j = 0; j < animePopular.size(); j++){
                        String animeTitle   = animePopular.get(j).select("tr").select("td.zvidesc").select("a").text();
                        String animeImage   = animePopular.get(j).select("tr").select("td.zvithumb").select("a").select("img").attr("src");
                        String animeLink   = animePopular.get(j).select("tr").select("td.zvithumb").select("a").attr("href");

                        item_populars.add(new Item_Popular(
                                animeTitle,
                                animeImage,
                                animeLink
                        ));

                    }

                    post_adapter_popular.notifyDataSetChanged();

                }

            } catch (NullPointerException | IndexOutOfBoundsException npio) {
                npio.getMessage();
            }

        }
    }

}
