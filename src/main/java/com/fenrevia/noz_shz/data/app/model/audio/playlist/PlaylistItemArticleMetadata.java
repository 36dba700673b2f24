package com.fenrevia.noz_shz.data.app.model.audio.playlist;

import com.google.gson.annotations.SerializedName;

/**
 * The article a playlist item reads aloud.
 */
public class PlaylistItemArticleMetadata {

    @SerializedName("3qDataId")
    public String threeQdataId;

    public String ampLink;

    public int articleId;

    public String title;
}
