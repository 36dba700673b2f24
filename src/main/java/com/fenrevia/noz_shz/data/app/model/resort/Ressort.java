package com.fenrevia.noz_shz.data.app.model.resort;

import java.util.List;

/**
 * One ressort (section) with its teaser articles.
 */
public class Ressort {

    public String id;

    public String title;

    public List<Article> articles;
}
