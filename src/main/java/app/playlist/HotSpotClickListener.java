/*
 * Click handler that picks its action from the constructor's type code and casts target and data
 * to match. Type 0 requests a track download, and type 1 turns on an article detail controller's
 * switch and passes it the chosen RegioSwitchItem. Types 2 to 4 and every other value pass target,
 * data and the clicked view to static methods of hot spot view classes.
 */
package app.playlist;

import android.view.View;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.Objects;

import app.article.ArticleDetailController;
import items.RegioSwitchItem;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.hot_spot_view.BannerHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.LinkHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.SeekHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.coming_up_next.ComingUpNextTextHotSpotView;

public final class HotSpotClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		switch (this.type) {
		case 0: {
			PlaylistTrackViewHolder holder = (PlaylistTrackViewHolder) this.target;
			PlaylistItem item = (PlaylistItem) this.data;
			Objects.requireNonNull(holder);
			// The download is keyed by threeQdataId and is posted through the holder's event bus
			// request.
			holder.downloadArticle(item.articleMetaData.threeQdataId);
			break;
		}
		case 1: {
			ArticleDetailController controller = (ArticleDetailController) this.target;
			RegioSwitchItem model = (RegioSwitchItem) this.data;
			// The switch is turned on before the controller receives the selected item.
			controller.switchView.setChecked(true);
			controller.onSwitchSelected(model);
			break;
		}
		case 2:
			BannerHotSpotView.b((BannerHotSpotView) this.target, (HotSpotData) this.data, view);
			break;
		case 3:
			LinkHotSpotView.b((LinkHotSpotView) this.target, (HotSpotData) this.data, view);
			break;
		case 4:
			SeekHotSpotView.b((SeekHotSpotView) this.target, (HotSpotData) this.data, view);
			break;
		// Any type code above 4 or below 0 lands here.
		default:
			ComingUpNextTextHotSpotView.c((ComingUpNextTextHotSpotView) this.target, (HotSpotData) this.data, view);
			break;
		}
	}

	public HotSpotClickListener(final Object target, final Object data, final int type) {
		this.type = type;
		this.target = target;
		this.data = data;
	}

	public final Object data;
	public final Object target;
	public final int type;
}
