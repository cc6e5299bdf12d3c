package com.pribelio.glitchvideoeditorandeffects.Model;

/**
 * One row of a list: a title, a genre (font file, sound asset path or overlay image URI) and a
 * year (thumbnail asset path).
 */
public class DataItem {
    private String title, genre, year;

    public DataItem(String title, String genre, String year) {
        this.title = title;
        this.genre = genre;
        this.year = year;
    }

    public String getTitle() {
        return title;
    }

    public String getGenre() {
        return genre;
    }

    public String getYear() {
        return year;
    }
}
