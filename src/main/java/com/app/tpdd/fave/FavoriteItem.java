/*
 * Holds one favourites row in memory: a numeric id, an int type, and text fields for title,
 * content address, text body, author, duration and timestamp.
 */
package com.app.tpdd.fave;

/**
 * One row of the favourites table.
 */
public class FavoriteItem {

    private long id;
    /**
     * type is a plain int with no allowed values declared in this class, so its meaning rests on
     * the code that sets it.
     */
    private int type;
    private String title;
    private String contentUrl;
    private String textContent;
    private String author;
    /**
     * duration and timestamp are kept as strings, so any formatting or parsing is up to the code
     * that sets and reads them.
     */
    private String duration;
    private String timestamp;

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
