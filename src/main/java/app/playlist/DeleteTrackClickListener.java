/*
 * Click handler whose branch is fixed by the constructor's type code: type 0 deletes a playlist
 * track, while type 1 and every other value pass the stored objects and the clicked view to static
 * methods of VideoControllerView. Each branch casts the Object fields, so a type paired with
 * objects of other types throws ClassCastException.
 */
package app.playlist;

import android.os.Bundle;
import android.view.View;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;

import java.util.List;

import audio.AudioPlayerManager;
import playlist.PlaylistPresenter;
import playlist.PlaylistView;
import app.login.AppUtils;

import app.tracking.ui.BaseTrackingFragment;

import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;

public final class DeleteTrackClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		switch (this.type) {
		case 0: {
			PlaylistTrackViewHolder holder = (PlaylistTrackViewHolder) this.holder;
			PlaylistItem item = (PlaylistItem) this.item;
			AudioPlayerManager playerManager = (AudioPlayerManager) this.player;
			PlaylistPresenter presenter = holder.presenter;
			int articleId = item.articleMetaData.articleId;
			PlaylistView playlistView = presenter.view;
			// The event's label is the article id as a string, and the cast below requires the
			// presenter's view to be a BaseTrackingFragment.
			Bundle bundle = AppUtils.createBundle("event_category", "playlist", "event_action", "delete", "event_label",
					String.valueOf(articleId));
			((BaseTrackingFragment) playlistView).logFirebaseEvent("playlist", bundle);
			PlaylistPresenter currentPresenter = holder.presenter;
			int removedArticleId = item.articleMetaData.articleId;
			// Queue removal runs on every delete, before the player state is checked.
			currentPresenter.playbackController.removeFromQueue(removedArticleId);
			// With no player, the article is removed from the manager and its download is removed
			// too. With a player, downloads are left as they are.
			if (playerManager.getPlayer() == null) {
				playerManager.removeArticle(item.articleMetaData.articleId, false, false);
				holder.presenter.downloads.removeItem(item);
			} else {
				PlaylistItem currentPlayingItem = App.instance.audioPlayerWidget.getCurrentPlayingItem();
				// Deleting the track that is playing only stops playback. Any other track is
				// removed from the manager with the third flag true.
				if (currentPlayingItem != null
						&& currentPlayingItem.articleMetaData.articleId == item.articleMetaData.articleId) {
					holder.presenter.playbackController.stop();
				} else {
					playerManager.removeArticle(item.articleMetaData.articleId, false, true);
				}
			}
			break;
		}
		case 1:
			VideoControllerView.c0((VideoControllerView) this.holder, (NexxLayout.OnClickListener) this.item, (String) this.player, view);
			break;
		default:
			VideoControllerView.t0((VideoControllerView) this.holder, (String) this.item, (List) this.player, view);
			break;
		}
	}

	public DeleteTrackClickListener(final Object holder, final Object item, final Object player, final int type) {
		this.type = type;
		this.holder = holder;
		this.item = item;
		this.player = player;
	}

	public final Object holder;
	public final Object item;
	public final Object player;
	public final int type;
}
