/*
 * Plays one episode. The page named by the launching intent's "link" extra is downloaded with
 * Jsoup on a background task, and its server list, poster, episode label, description and series
 * link are read from the HTML into the views. The first suitable server's data-video URL is loaded
 * into an ad-filtered WebView, and the spinner lets the user switch servers, with each choice
 * going back through loadVideo. A successful parse also writes a history row through
 * MyDatabaseHelper, and the favourite button saves the same fields. WebChromeClientCustom handles
 * fullscreen video by moving the player into the window's decor view and forcing landscape, while
 * banner and interstitial ads load at start.
 */
package com.app.nimetarenimetarepp.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.nimetarenimetarepp.Database.MyDatabaseHelper;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;
import com.bumptech.glide.Glide;
import com.chivorn.smartmaterialspinner.SmartMaterialSpinner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.monstertechno.adblocker.AdBlockerWebView;
import com.monstertechno.adblocker.util.AdBlocker;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class EpisodeActivity extends AppCompatActivity {


    private WebView webView;
    private TextView textView, textViewEpisode, textViewDeskripsi, textViewMore, textvIewSemuaEpisode;
    private ImageView imageView;
    /**
     * detail holds the series path taken from the page's nav links, which ParsePageTask sets
     * through getLinkDetail, and it stays null until a parse gets that far. gambar is the poster
     * path from the page and is reused for favourites and history.
     */
    private String detail = null, gambar = null;
    private FloatingActionButton fabFav;
    private RelativeLayout relative;
    private SwipeRefreshLayout swipe;

    //Database SQLite
    MyDatabaseHelper myDB = new MyDatabaseHelper(EpisodeActivity.this);


    //Layout Full Screen
    private static final int FULL_SCREEN_SETTING = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    public static final String mypreference = "mypref";
    SharedPreferences sharedpreferences;

    int pageView = 1;

    private InterstitialAd mInterstitialAd;

    private AdView mAdView;

    /**
     * Lists the server names in page order; setUpLayoutListServerStream fills it.
     */
    SmartMaterialSpinner spinner1;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episode);


        // One AdRequest is built and shared by the banner and the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.mNativeAds);
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        mInterstitialAd.loadAd(adRequest);
        // Show the ad as soon as it is loaded

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });

        spinner1 = findViewById(R.id.spinner1);
        swipe = findViewById(R.id.swipe);
        // The refresh indicator spins from the start. ParsePageTask.onPostExecute turns it off,
        // and WebChromeClientCustom turns it off again once the player page passes 50 percent
        // progress.
        swipe.setRefreshing(true);
        relative = findViewById(R.id.relative);
        fabFav = findViewById(R.id.fabFav);
        webView = findViewById(R.id.webView);

        textView = findViewById(R.id.textView);
        textvIewSemuaEpisode = findViewById(R.id.textvIewSemuaEpisode);
        imageView = findViewById(R.id.imageView);
        textViewEpisode = findViewById(R.id.textViewEpisode);
        textViewDeskripsi = findViewById(R.id.textViewDeskripsi);
        textViewMore = findViewById(R.id.textViewMore);


        createExpandCollapse();
        textvIewSemuaEpisode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // detail is null until a page has been parsed, so taps before then do nothing.
                // Afterwards it is a site-relative path joined onto BuildConfig.SITE.
                if (detail != null) {
                    //   buka detail anime
                    Intent intent = new Intent(EpisodeActivity.this, DetailActivity.class);
                    intent.putExtra("link", BuildConfig.SITE+ detail);
                    startActivity(intent);
                }
            }
        });


        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh downloads the same episode link again, which reparses every
                // field and reloads the player.
                new ParsePageTask().execute(getIntent().getStringExtra("link"));

            }
        });
        textView.setText(getIntent().getStringExtra("judul"));

        // The launching intent must carry a "from" extra, since a missing one makes equals throw.
        // Episodes opened with "fav" hide the save button.
        if (getIntent().getStringExtra("from").equals("fav")) {
            fabFav.hide();
        } else {
            fabFav.show();
        }
        fabFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is hidden at once, so one visit saves from this screen only once. The
                // row takes the title and episode text shown at that moment, so tapping before the
                // parse finishes stores whatever the views hold then, with gambar still null.
                fabFav.hide();
                simpanFavorite("", textView.getText().toString().trim(), textViewEpisode.getText().toString().trim(), gambar, getIntent().getStringExtra("link"));
            }
        });
        // Starts the first download. Its result reaches onPostExecute on the main thread after
        // onCreate returns.
        new ParsePageTask().execute(getIntent().getStringExtra("link"));

        showInterAds();
        showAds();

    }


    /**
     * Counts visits to this screen in the "view_e" preference, cycling 0, 1, 2, 3 and back to 0.
     * For example, with 2 stored it writes 3, and with 3 stored it writes 0.
     */
    private void showInterAds(){
        if (getPageView() != 3) {
            Log.i("adsInterShow", "nott");

            setPageView(getPageView() + 1);
        } else {
            setPageView(0);

        }
    }

    /**
     * Writes the counter to the private "myPref" file with apply, which returns before the write
     * reaches disk. getPageView reads the same file and key and returns 0 when nothing is stored
     * yet.
     */
    private void setPageView(int view) {
        SharedPreferences sharedPref = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("view_e", view);
        editor.apply();
    }

    private int getPageView() {
        SharedPreferences pref = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        return pref.getInt("view_e", 0);
    }

    private void createExpandCollapse() {

        // The expanded state lives in the anonymous listener's own field, so it starts collapsed
        // for each new activity instance and flips on every tap.
        textViewMore.setOnClickListener(new View.OnClickListener() {

            boolean isTextViewClicked = false;

            @Override
            public void onClick(View v) {

                //This will check if TextView is clicked or not
                if (isTextViewClicked) {
                    //This will shrink textview to 5 lines if it is expanded.
                    textViewDeskripsi.setMaxLines(5);

                    isTextViewClicked = false;
                    textViewMore.setText("More");
                } else {
                    //This will expand the textview to show all lines
                    textViewDeskripsi.setMaxLines(Integer.MAX_VALUE);
                    isTextViewClicked = true;
                    textViewMore.setText("Less");
                }
            }
        });
    }

    /**
     * link fills both the first and the last argument of tambahFavourite.
     */
    private void simpanFavorite(String idFavorite, String judul, String eps, String gambar, String link) {
        myDB.tambahFavourite(link, judul, eps, gambar, link);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpLayoutListServerStream(Elements elements){
        // serverLinks and serverNames are parallel lists: spinner label i belongs to data-video i,
        // so both must be filled in the same order.
        List<String> serverLinks = new ArrayList<String>();
        List<String> serverNames = new ArrayList<String>();
        for (int i = 0; i < elements.size(); i++) {
            serverLinks.add(elements.get(i).attr("data-video"));
            serverNames.add(elements.get(i).text());
        }
        spinner1.setItem(serverNames);
        // position indexes serverLinks directly, which holds because both lists were filled in one
        // loop. Each selection reloads the player and restarts the refresh indicator, which
        // WebChromeClientCustom stops past 50 percent progress.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadVideo(serverLinks.get(position));
                swipe.setRefreshing(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Returns the nav link's path unless it is the bare "/anime//". In that case the path is
     * rebuilt from the episode link. Example: with an intent link of BuildConfig.SITE followed by
     * "/foo-episode-3/", removing SITE leaves "/foo-episode-3/", the part before "-episode-" is
     * "/foo", and the result is "/foo/". replaceAll treats SITE as a regular expression, and a
     * link without "-episode-" keeps its whole remainder as parts[0].
     */
    private String getLinkDetail(String detail) {
        if (detail.equals("/anime//")) {
            // build the detail link from the episode link
            String link = getIntent().getStringExtra("link").replaceAll(BuildConfig.SITE,"");
            String parts[] = link.split("-episode-");
            detail = parts[0];
            String getdetail = detail.replaceAll(BuildConfig.SITE + "/", "/anime");
            Log.i("hasilSplit", getdetail + "/");
            return getdetail + "/";
        } else
            return detail;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadVideo(String url) {

        // Reinitialises the shared WebView for ad blocking and sets a desktop Safari user agent on
        // every call, including each spinner selection.
        new AdBlockerWebView.init(this).initializeWebView(webView);
        String newUA = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12) AppleWebKit/602.1.50 (KHTML, like Gecko) Version/10.0 Safari/602.1.50";
        webView.getSettings().setUserAgentString(newUA);
        Log.i("getUrlPutar", url);

        // data-video values come in three shapes. Protocol-relative ones such as
        // "//gdriveplayer..." get "https:" in front, site-relative ones under /btube2 or /yup get
        // BuildConfig.SITE in front, and anything else is loaded as given. linkEmbed records the
        // exact URL that was loaded.
        if (url.startsWith("//gdriveplayer")) {
            webView.loadUrl("https:" + url);
            linkEmbed = "https:" + url;

        } else if (url.startsWith("/btube2") || url.startsWith("/yup")) {
            webView.loadUrl(BuildConfig.SITE + url);
            linkEmbed = BuildConfig.SITE + url;


        } else {
            webView.loadUrl(url);
            linkEmbed = url;

        }

        //Enable Javascript

        webView.getSettings().setJavaScriptEnabled(true);
        //Create new class to handle the WebView client requests
        final WebChromeClientCustom chrome_client = new WebChromeClientCustom();

        //Set the custom Web Chrome Client
        webView.setWebChromeClient(chrome_client);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("getsssssssurl", url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Log.i("urlpenganggu" ,url);
                if (url.equals(linkEmbed)) {
                    Toast.makeText(EpisodeActivity.this,"ke sama", Toast.LENGTH_SHORT).show();
                    view.getSettings().setJavaScriptEnabled(false);
                    view.loadUrl(url);
                    Log.i("urlpengangguTrue" ,url);
                    return true;
                }
                else {
                    Toast.makeText(EpisodeActivity.this,"ke beda", Toast.LENGTH_SHORT).show();
                    view.getSettings().setJavaScriptEnabled(false);
                    Log.i("urlpengangguFalse" ,url);

                    return false;
                }

            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                webView.reload();
                super.onReceivedError(view, request, error);
            }



        });
        //Set the WebView client to Browser_home class
        webView.setWebViewClient(new Browser_home());


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //Automatically detect if the screen was rotated
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Saving the WebView state into the bundle, and restoring it in onRestoreInstanceState, brings
     * the player page back when the activity is recreated, for example on rotation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Save the web view
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //Restore State on rotation
        super.onRestoreInstanceState(savedInstanceState);
        //Restore the web view
        webView.restoreState(savedInstanceState);
    }

    /********************************************************************************************************/
    /* Class to complete custom actions for the WebView */
    private class WebChromeClientCustom extends WebChromeClient {
        //The view shown in full screen
        private View mCustomView;
        //Callback to notify when the full screen view is hidden
        private CustomViewCallback mCustomViewCallback;
        //Orientation before going full screen
        private int mOriginalOrientation;
        //System UI visibility before going full screen
        private int mOriginalSystemUiVisibility;

        public WebChromeClientCustom() {
        }

        //Empty poster shown before the video starts
        public Bitmap getDefaultVideoPoster() {
            // A blank 10 by 10 bitmap serves as the poster, so the video element shows an empty
            // frame until playback starts.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }


        //Method for hiding a custom view
        @SuppressLint("SourceLockedOrientationActivity")
        public void onHideCustomView() {
            //Remove the custom view from the view hierarchy.
            ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
            // Clearing the view marks fullscreen as off, which onShowCustomView checks. The saved
            // flags and orientation are then restored, but the last setRequestedOrientation call
            // leaves the activity in portrait whatever orientation was saved.
            this.mCustomView = null;
            //Restores the original system UI visibility
            getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            //Restores the original orientation the user was in.
            setRequestedOrientation(this.mOriginalOrientation);
            //Inform the client the view is hidden
            this.mCustomViewCallback.onCustomViewHidden();
            //Set the view call back to empty
            this.mCustomViewCallback = null;
            //Go back to portrait mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        //Method for showing a custom view
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            //Check if the custom view is showing
            if (this.mCustomView != null) {
                //Call the View is Hidden
                onHideCustomView();
                // A second show request while a view is still attached only tears down the current
                // one and returns, so the new view is not shown on that call.
                return;
            }
            //Remember the custom view
            this.mCustomView = paramView;
            //Remember the original system ui visibility
            this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            //Remember what was the original orientation
            this.mOriginalOrientation = getRequestedOrientation();
            //Remember the WebChrome Client Callback object
            this.mCustomViewCallback = paramCustomViewCallback;
            //Add the view to a layout object
            ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            //Do the Immersive mode
            getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_SETTING);
            //Request to go into landscape mode
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // On every system UI visibility change, such as the bars coming back after an edge
            // swipe, updateControls reapplies the immersive flags.
            this.mCustomView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    updateControls();
                }
            });
        }

        /**
         * Resets the fullscreen view to fill the decor view with no margins and reapplies
         * FULL_SCREEN_SETTING. It reads mCustomView, so it needs a fullscreen view to be attached.
         */
        void updateControls() {
            FrameLayout.LayoutParams relParams = (FrameLayout.LayoutParams) mCustomView.getLayoutParams();

            // the following settings will give the 'proper' fullscreen
            relParams.bottomMargin = 0;
            relParams.topMargin = 0;
            relParams.leftMargin = 0;
            relParams.rightMargin = 0;
            relParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            relParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            mCustomView.setLayoutParams(relParams);

            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(FULL_SCREEN_SETTING);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Stops the refresh indicator at 51 percent or more, before the player page has
            // finished loading.
            if (newProgress > 50) {
                swipe.setRefreshing(false);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    //Browser Home
    private class Browser_home extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Requests that AdBlockerWebView flags get an empty resource from AdBlocker instead of
            // being fetched. All other requests fall through to the default handling.
            if(AdBlockerWebView.blockAds(view,url)){
                return AdBlocker.createEmptyResource();
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("urlpenganggu" ,url);
            // Returning true for every URL cancels navigations started inside the loaded page, so
            // the WebView stays on the URL that loadVideo loaded.
            return true;
        }
    }

    /**
     * Set by loadVideo to the exact URL last loaded into the WebView.
     */
    private String linkEmbed = null;

    /**
     * Downloads one page and returns the HTML of div.ngiri inside div#content-wrap within the
     * element with id "wasu". It returns "" on any exception, including a missing "wasu" element,
     * and onPostExecute treats "" as a failed load.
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
                swipe.setRefreshing(false);
                relative.setVisibility(View.VISIBLE);
                // An empty result only shows a toast. Parsing then continues on the empty document
                // and ends in a caught NullPointerException before history is written.
                if (html.isEmpty()) {
                    Toast.makeText(EpisodeActivity.this, R.string.gagal_memuat, Toast.LENGTH_SHORT).show();
                }

                Document document = Jsoup.parse(html);
                String getAkses = document.getElementsByClass("menu")
                        .select("iframe").attr("src");
                Log.i("getFrame", getAkses);
                Elements elements = document.getElementsByClass("menu")
                        .select("div.servers").select("a");

                // Loads the first server whose data-video starts with "/yup" or "//gdriveplayer"
                // and then stops, but each server checked before that match loads element 0 first.
                // Example: with servers A and then B (a /yup link), A is loaded, then B, and B
                // stays in the player. With no match, element 0 is loaded once per server.
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).attr("data-video").startsWith("/yup")){
                        loadVideo(elements.get(i).attr("data-video"));
                        break;
                    } else if (elements.get(i).attr("data-video").startsWith("//gdriveplayer")){
                        loadVideo(elements.get(i).attr("data-video"));
                        break;
                    }else {
                        loadVideo(elements.get(0).attr("data-video"));
                        Log.i("frameget", elements.get(i).attr("data-video"));
                    }

                }

                // Fills the spinner from the same elements in the same order, so spinner position
                // i plays element i.
                setUpLayoutListServerStream(elements);

                Elements detailanime = document.getElementsByClass("detail");
                gambar = detailanime.select("img").attr("src");
                // gambar is a site-relative path. It gets BuildConfig.SITE in front for Glide but
                // is stored unchanged in history and favourites.
                Glide.with(EpisodeActivity.this).load(BuildConfig.SITE + gambar).into(imageView);

                // The episode label is the bold text with the intent's title removed. The
                // description is the whole detail text with that bold text removed. Example: bold
                // "Foo Episode 3" with title "Foo" gives " Episode 3", which is trimmed when
                // saved.
                textViewEpisode.setText(detailanime.select("strong").text().replace(getIntent().getStringExtra("judul"), ""));
                textViewDeskripsi.setText(detailanime.text().replace(detailanime.select("strong").text(),""));
                Log.i("getHtml", detailanime.toString());


                Elements link = document.getElementsByClass("menu")
                        .select("div.nav").select("a");

                // The second nav anchor is used when there are at least two, otherwise the first.
                // With none, first() returns null and the update ends in the caught
                // NullPointerException.
                if (link.size() > 1) {
                    detail = getLinkDetail(link.get(1).attr("href"));
                } else {
                    detail = getLinkDetail(link.first().attr("href"));
                }

                // History is written only after every field above has been set, using the trimmed
                // title and episode text from the views.
                myDB.tambahHistory(textView.getText().toString().trim(),
                        textViewEpisode.getText().toString().trim(), gambar,
                        getIntent().getStringExtra("link"));


            } catch (NullPointerException | IndexOutOfBoundsException|
                          IllegalArgumentException e) {
                // A page missing expected elements lands here, and the remaining steps are skipped
                // without any message to the user.
                e.getMessage();
            }
        }
    }

    private void showAds(){

    }
}
