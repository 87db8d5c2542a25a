/*
 * Holds one entry of Home's popular strip: a title, a cover image and a link, fixed by the
 * constructor. post_adapter_popular uses them with no prefix.
 */
package com.app.nimetarenimetarepp.Model;

/**
 * One cell of Home's popular strip.
 */
public class Item_Popular {
    private String title, image, link;

    public Item_Popular(String title, String image, String link) {
        this.title = title;
        this.image = image;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
