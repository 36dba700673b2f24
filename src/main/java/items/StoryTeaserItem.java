package items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.api.model.story.ApiRootStories;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import app.ressort.FrontpageView;
import app.teasers.CarouselItem;
import de.dk.newsapp.R;

/**
 * The stories carousel at the top of the front page: one tile per story. A tapped tile carries a
 * CarouselItem (the stories and the tile's position) as tag to the view, the list's click
 * listener, which opens the stories from there.
 */
public final class StoryTeaserItem extends ItemAdapter.Item {
    public final ApiRootStories stories;
    public final FrontpageView view;

    public StoryTeaserItem(ApiRootStories stories, FrontpageView view) {
        this.stories = stories;
        this.view = view;
    }

    @Override
    public final int getViewType() {
        return 18;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new Holder(adapter, parent);
    }

    /** The carousel row: its tiles are made anew on each bind. */
    public static final class Holder extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {
        public final LinearLayout tiles;

        public Holder(ItemAdapter adapter, ViewGroup parent) {
            super(adapter.inflater.inflate(R.layout.list_item_story_carousel, parent, false));
            this.tiles = (LinearLayout) this.itemView.findViewById(R.id.story_tiles);
        }

        @Override
        public final void bind(ItemAdapter.Item item, int position) {
            StoryTeaserItem storyItem = (StoryTeaserItem) item;
            tiles.removeAllViews();
            int size = (int) (120 * itemView.getResources().getDisplayMetrics().density);
            for (int i = 0; i < storyItem.stories.storyTeaser.size(); i++) {
                ImageView tile = new ImageView(itemView.getContext());
                tile.setImageResource(R.drawable.ic_default_image_big_teaser);
                tile.setScaleType(ImageView.ScaleType.CENTER_CROP);
                tile.setContentDescription(itemView.getResources().getString(R.string.story_tile_description, i + 1));
                tile.setTag(new CarouselItem(storyItem.stories.storyTeaser, i));
                tile.setOnClickListener((View.OnClickListener) storyItem.view);
                tiles.addView(tile, new LinearLayout.LayoutParams(size, size));
            }
        }
    }
}
