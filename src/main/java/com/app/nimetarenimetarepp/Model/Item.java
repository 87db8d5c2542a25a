/*
 * Holds one grid entry, its title, cover image, episode label and link, all set by the constructor
 * and only read afterwards. Whether the link and image include the host depends on which adapter
 * reads them.
 */
package com.app.nimetarenimetarepp.Model;

/**
 * One cell of the newest, category and favourites grids.
 */
public class Item {
    private String title, image, eps, link;

    public Item(String title, String image, String eps, String link) {
        this.title = title;
        this.image = image;
        this.eps = eps;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getEps() {
        return eps;
    }

    public String getLink() {
        return link;
    }
}
