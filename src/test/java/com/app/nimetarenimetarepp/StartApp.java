package com.app.nimetarenimetarepp;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nimetarenimetarepp.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

/**
 * The app's start here: the host's part only. Starts the site stand-in, launches MainActivity and
 * prints what the Home tab shows. Run by README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.out.println("site: " + Site.start());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView newest = activity.findViewById(R.id.recyclerViewTerbaru);
        RecyclerView popular = activity.findViewById(R.id.recyclerViewPopular);
        Site.await(() -> newest.getAdapter().getItemCount() > 0);
        print("Newest", newest, R.id.textViewTitle);
        print("Popular", popular, R.id.textViewTitle);
        print("Genres", activity.findViewById(R.id.recyclerViewGenre), R.id.textView);
    }

    private static void print(String heading, RecyclerView list, int textId) {
        StringBuilder line = new StringBuilder(heading + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            line.append(" [").append(((TextView) list.getChildAt(i).findViewById(textId)).getText()).append("]");
        }
        System.out.println(line);
    }
}
