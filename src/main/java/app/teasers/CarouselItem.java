package app.teasers;

import com.fenrevia.noz_shz.data.api.model.story.StoryTeaser;

import java.util.List;

/**
 * A tap on a story of the stories carousel: the carousel's stories and the position of the one
 * tapped. The carousel hands it to the list's click listener as the tile's tag.
 */
public final class CarouselItem {
    public final List<StoryTeaser> teasers;
    public final int position;

    public CarouselItem(List<StoryTeaser> teasers, int position) {
        this.teasers = teasers;
        this.position = position;
    }
}
