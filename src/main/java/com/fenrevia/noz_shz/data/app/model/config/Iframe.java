package com.fenrevia.noz_shz.data.app.model.config;

/**
 * An iframe placed in the front page after the teaser at position.
 */
public class Iframe {

    public int position;

    public String src;

    public String ratio;
}
