/*
 * Plain data holder with one public title string and no logic.
 */
package com.fenrevia.noz_shz.data.app.model.resort;

public class ArticleLabel {

    public String title;
}
