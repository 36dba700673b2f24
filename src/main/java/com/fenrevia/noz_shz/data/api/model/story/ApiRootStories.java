package com.fenrevia.noz_shz.data.api.model.story;

import java.util.List;

/**
 * The stories document: the teasers of the stories carousel.
 */
public class ApiRootStories {

    public List<StoryTeaser> storyTeaser;
}
