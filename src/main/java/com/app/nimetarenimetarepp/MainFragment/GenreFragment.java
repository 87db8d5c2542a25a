/*
 * Shows a fixed set of anime genres as a three-column grid and opens CategoryActivity for the
 * tapped genre. onCreateView wires the RecyclerView to ListAdapter, which shares the fragment's
 * two ArrayLists by reference. initArray then parses a hard-coded HTML block with Jsoup to fill
 * those lists and refreshes the adapter. The two lists are parallel: index i of arrayCategory is a
 * label, and index i of arrayLinkCategory is its relative path. The inner adapter also tracks the
 * last tapped position so it can highlight that cell.
 */
package com.app.nimetarenimetarepp.MainFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Activity.CategoryActivity;
import com.app.nimetarenimetarepp.BuildConfig;
import com.app.nimetarenimetarepp.R;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class GenreFragment extends Fragment {

    private RecyclerView recyclerView;
    private ListAdapter listAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Both lists are filled together and read at the same position, so their sizes must stay
     * equal; adding to one without the other would make a tap open the wrong link or fail to find
     * one.
     */
    private ArrayList<String> arrayCategory = new ArrayList<>();
    private ArrayList<String> arrayLinkCategory = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        listAdapter = new ListAdapter(arrayCategory, arrayLinkCategory);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(listAdapter);

        // Runs after setAdapter because initArray ends by notifying listAdapter, which must
        // already exist by then.
        initArray();

        return view;
    }

    private void initArray() {
        // Hard-coded genre markup. Each anchor's href is a path under /genres/ and its text is the
        // label; the letter headings are divs, not anchors, so the selector below ignores them.
        String html ="<div class=\"list-genre\"><div class=\"letter\" style=\"background:#fff;color:#000\">A</div><div class=\"bungkus\"><a href=\"/genres/action/\"> Action</a><a href=\"/genres/adventure/\"> Adventure</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">C</div><div class=\"bungkus\"><a href=\"/genres/cars/\"> Cars</a><a href=\"/genres/comedy/\"> Comedy</a><a href=\"/genres/crime/\"> Crime</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">D</div><div class=\"bungkus\"><a href=\"/genres/dementia/\"> Dementia</a><a href=\"/genres/demons/\"> Demons</a><a href=\"/genres/detective/\"> Detective</a><a href=\"/genres/donghua/\"> Donghua</a><a href=\"/genres/drama/\"> Drama</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">E</div><div class=\"bungkus\"><a href=\"/genres//\"> </a></div><div class=\"letter\" style=\"background:#fff;color:#000\">F</div><div class=\"bungkus\"><a href=\"/genres/family/\"> Family</a><a href=\"/genres/fantasy/\"> Fantasy</a><a href=\"/genres/friendship/\"> Friendship</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">G</div><div class=\"bungkus\"><a href=\"/genres/game/\"> Game</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">H</div><div class=\"bungkus\"><a href=\"/genres//\"> </a><a href=\"/genres/historical/\"> Historical</a><a href=\"/genres/horror/\"> Horror</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">J</div><div class=\"bungkus\"><a href=\"/genres/josei/\"> Josei</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">K</div><div class=\"bungkus\"><a href=\"/genres/kids/\"> Kids</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">L</div><div class=\"bungkus\"><a href=\"/genres/life/\"> Life</a><a href=\"/genres/live-action/\"> Live Action</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">M</div><div class=\"bungkus\"><a href=\"/genres/magic/\"> Magic</a><a href=\"/genres/martial-arts/\"> Martial Arts</a><a href=\"/genres/mecha/\"> Mecha</a><a href=\"/genres/melodrama/\"> Melodrama</a><a href=\"/genres/military/\"> Military</a><a href=\"/genres/movie/\"> Movie</a><a href=\"/genres/music/\"> Music</a><a href=\"/genres/mystery/\"> Mystery</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">P</div><div class=\"bungkus\"><a href=\"/genres/parody/\"> Parody</a><a href=\"/genres/police/\"> Police</a><a href=\"/genres/psychological/\"> Psychological</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">R</div><div class=\"bungkus\"><a href=\"/genres/romance/\"> Romance</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">S</div><div class=\"bungkus\"><a href=\"/genres/samurai/\"> Samurai</a><a href=\"/genres/school/\"> School</a><a href=\"/genres/sci-fi/\"> Sci-Fi</a><a href=\"/genres/seinen/\"> Seinen</a><a href=\"/genres/shoujo/\"> Shoujo</a><a href=\"/genres/shoujo-ai/\"> Shoujo Ai</a><a href=\"/genres/shounen/\"> Shounen</a><a href=\"/genres/shounen-ai/\"> Shounen Ai</a><a href=\"/genres/slice-of-lice/\"> Slice of Lice</a><a href=\"/genres/slice-of-life/\"> Slice of Life</a><a href=\"/genres/space/\"> Space</a><a href=\"/genres/sport/\"> Sport</a><a href=\"/genres/sports/\"> Sports</a><a href=\"/genres/super-power/\"> Super Power</a><a href=\"/genres/supernatural/\"> Supernatural</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">T</div><div class=\"bungkus\"><a href=\"/genres/thriller/\"> Thriller</a><a href=\"/genres/tokusatsu/\"> Tokusatsu</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">V</div><div class=\"bungkus\"><a href=\"/genres/vampire/\"> Vampire</a></div><div class=\"letter\" style=\"background:#fff;color:#000\">Y</div><div class=\"bungkus\"><a href=\"/genres/youth/\"> Youth</a></div></div>";
        Document document = Jsoup.parse(html);
        // Selects every anchor inside the list-genre element in document order, which becomes the
        // display order.
        Elements element = document.getElementsByClass("list-genre").select("a");
        for (int i=0;i<element.size();i++){
            // Jsoup's text() trims whitespace, so " Action" becomes "Action", while the two
            // anchors holding only a space with href /genres// come out empty and are skipped.
            if (!element.get(i).text().equals("")){
                arrayCategory.add(element.get(i).text());
                arrayLinkCategory.add(element.get(i).attr("href"));
            }
        }
        // One refresh after the loop is enough, since the adapter reads these same lists.
        listAdapter.notifyDataSetChanged();
    }

    /* ============= ADAPTER ================ */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private ArrayList<String> arrayCategory;
        private ArrayList<String> arrayLinkCategory;
        /**
         * Position of the last tapped cell; -1 means no cell is highlighted.
         */
        int row_index = -1;

        public ListAdapter(ArrayList<String> arrayCategory, ArrayList<String> arrayLinkCategory) {
            this.arrayCategory = arrayCategory;
            this.arrayLinkCategory = arrayLinkCategory;
        }

        @NonNull
        @Override
        public ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_episode, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ListAdapter.ViewHolder holder, final int position) {
            holder.textViewText.setText(arrayCategory.get(position));
            //klik
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing the position and then calling notifyDataSetChanged rebinds every
                    // visible cell, so the tapped one turns #212121 and the previous highlight
                    // goes back to colorPrimary. The position used is the one captured at bind
                    // time.
                    row_index = position;
                    notifyDataSetChanged();
                    Intent intent = new Intent(getActivity(), CategoryActivity.class);
                    // The relative href is appended to BuildConfig.SITE, so /genres/action/
                    // becomes SITE followed by /genres/action/, and it is passed under the extra
                    // key link.
                    intent.putExtra("link", BuildConfig.SITE  +  arrayLinkCategory.get(position));
                    startActivity(intent);
                }
            });

            // The background is set in both branches because recycled holders keep the color from
            // their previous position.
            if (row_index == position) {
                holder.rowLayout.setBackgroundColor(Color.parseColor("#212121"));
            } else {
                holder.rowLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        }

        @Override
        public int getItemCount() {
            // The label list size drives the count; the link list holds the same number of
            // entries.
            return arrayCategory.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textViewText;
            RelativeLayout rowLayout;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                textViewText = itemView.findViewById(R.id.textView);
                // Expects the list_episode layout to contain views with the ids textView and
                // row_linrLayout.
                rowLayout = itemView.findViewById(R.id.row_linrLayout);
            }
        }
    }
}
