package com.fenrevia.noz_shz.data.api.model.story;

/**
 * One story of the stories carousel; link opens it.
 */
public class StoryTeaser {

    public String link;
}
