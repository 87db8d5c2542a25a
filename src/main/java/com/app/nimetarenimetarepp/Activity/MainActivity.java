/*
 * Hosts the app's four top-level screens in one container and swaps them as items of the bottom
 * navigation bar are picked. Each selection builds a new fragment and replaces whatever the
 * container held, so a tab keeps no state once the user switches away. Any item id other than
 * Genre, Bookmark or History falls back to Home.
 */
package com.app.nimetarenimetarepp.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.nimetarenimetarepp.MainFragment.BookmarkFragment;
import com.app.nimetarenimetarepp.MainFragment.GenreFragment;
import com.app.nimetarenimetarepp.MainFragment.HistoryFragment;
import com.app.nimetarenimetarepp.MainFragment.HomeFragment;
import com.app.nimetarenimetarepp.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The launcher: the four tabs Home, Genre, Bookmark and History under a bottom navigation bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView bottomNavigation = findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menuGenre) {
                    showFragment(new GenreFragment());
                } else if (id == R.id.menuBookmark) {
                    showFragment(new BookmarkFragment());
                } else if (id == R.id.menuHistory) {
                    showFragment(new HistoryFragment());
                } else {
                    showFragment(new HomeFragment());
                }
                // Returning true marks the tapped item as selected in the bar.
                return true;
            }
        });
        // Home is added only on a fresh start. After recreation the fragment manager restores the
        // last shown fragment itself, and adding Home here would replace it.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    /**
     * replace removes any fragment already in R.id.container before adding this one. commit
     * schedules the change instead of running it at once.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
