package com.app.nimetarenimetarepp.Model;

/**
 * One watched episode, as a row of the history table; id is its _id.
 */
public class History {
    private int id;
    private String title, eps, gambar, link;

    public History(int id, String title, String eps, String gambar, String link) {
        this.id = id;
        this.title = title;
        this.eps = eps;
        this.gambar = gambar;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEps() {
        return eps;
    }

    public String getGambar() {
        return gambar;
    }

    public String getLink() {
        return link;
    }
}
