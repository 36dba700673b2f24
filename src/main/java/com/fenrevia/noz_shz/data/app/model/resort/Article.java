/*
 * Plain data holder for one article. Gson and the static factories fill its public fields, and
 * helpers turn comma-joined strings into arrays and pick a sub-brand logo URL. An Article counts
 * as empty exactly when ampLink is null. So the id-only instance from getEmptyArticle is empty,
 * while one built from a non-null URL is not.
 */
package com.fenrevia.noz_shz.data.app.model.resort;

import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.config.SubBrands;

import java.util.List;

import app.login.AppUtils;

import features.FeatureFlags;

public class Article {
    public String type;
    public String category;
    public String image;
    public String ampLink;
    public String shareLink;
    public String title;
    public String subtitle;
    public String teaser;
    public String imageSmall;
    public String pubDate;
    public String lastModifiedDate;
    public List<ArticleLabel> labels;
    public String logo;
    /**
     * Gson maps the JSON key "3qDataId" to this field because a Java field name cannot begin with
     * a digit.
     */
    @SerializedName("3qDataId")
    public String threeQdataId;

    public int articleId;
    public Boolean paid;

    public String article_cuId;
    public String article_iabCategory;
    public String article_length;
    public String article_containerId;
    public String article_keywords;

    public String froomle_version;
    public String froomle_user_group;
    public String froomle_request_id;

    public Boolean withLogo;

    public static Article getEmptyArticle(int articleId) {
        Article article = new Article();
        article.articleId = articleId;
        return article;
    }

    public static Article createArticle(String url){
        Article article = new Article();
        // The id is parsed out of the URL by AppUtils.parseIdFromUrl, and the same URL becomes
        // ampLink, so the result is not empty.
        article.articleId = AppUtils.parseIdFromUrl(url);
        article.ampLink = url;
        return article;
    }

    public static Article createArticle(String url, boolean hasAccess){
        Article article = new Article();
        article.articleId = AppUtils.parseIdFromUrl(url);
        article.ampLink = url;
        article.paid = hasAccess;
        return article;
    }

    public String[] getCategoryAsArray(){
        // String.split drops trailing empty strings but keeps spaces, so "a, b," yields ["a", "
        // b"]; a null field gives an empty array rather than null.
        if(category != null){
            return category.split(",");
        }
        return new String[0];
    }

    public String[] getKeywordsAsArray(){
        if(article_keywords != null){
            return article_keywords.split(",");
        }
        return new String[0];
    }

    public int getLengthAsInt(){
        try{
            // A null or non-numeric length makes parseInt throw NumberFormatException, which is
            // caught so callers get 0; "1200" gives 1200.
            return Integer.parseInt(article_length);
        } catch(Exception e){
            return 0;
        }
    }

    public boolean isEmpty(){
        return ampLink == null;
    }

    public static String getLogoUrl(boolean withLogo, String urlTitle) {
        String imageLogo = "";
        SubBrands subBrands = FeatureFlags.subBrands;
        // Returns "" unless withLogo is set, the sub-brand config is present and urlTitle matches
        // one of the four keys exactly, case included. urlTitle must be non-null on this path
        // because switching on a null String throws NullPointerException.
        if (withLogo && subBrands != null) {
            switch (urlTitle) {
                case "kiwi":
                    imageLogo = subBrands.getKiwi();
                    break;
                case "klima":
                    imageLogo = subBrands.getKlima();
                    break;
                case "neo":
                    imageLogo = subBrands.getNeo();
                    break;
                case "xl":
                    imageLogo = subBrands.getXl();
                    break;
            }
        }
        return imageLogo;
    }
}
