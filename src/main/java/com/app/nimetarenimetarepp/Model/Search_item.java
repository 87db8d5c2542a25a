package com.app.nimetarenimetarepp.Model;

/**
 * One row of the search list: an anime's title and its site-relative link.
 */
public class Search_item {
    private String title, link;

    public Search_item(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
