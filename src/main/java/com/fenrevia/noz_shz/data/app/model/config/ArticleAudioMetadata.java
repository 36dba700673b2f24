package com.fenrevia.noz_shz.data.app.model.config;

/**
 * The audio metadata the audio server returns for one article's data id.
 */
public class ArticleAudioMetadata {
}
