/*
 * Shared click handler that dispatches on the constructor's type code and casts target and data to
 * the types each branch expects. Type 0 requests a track download, type 1 opens a link in a view
 * intent from a paywall dialog fragment, and type 3 forwards a consent message action to the
 * consent library. Types 2 and 4 to 7 and every other value pass target, data and the clicked view
 * to static methods of other classes. A type paired with objects of other types throws
 * ClassCastException.
 */
package app.playlist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort;
import com.fenrevia.noz_shz.presentation.page.quickmenu.QuickmenuController;
import com.sourcepoint.gdpr_cmplibrary.NativeMessage;
import com.sourcepoint.gdpr_cmplibrary.GDPRConsentLib;

import java.util.List;
import java.util.Objects;

import com.sourcepoint.gdpr_cmplibrary.ConsentAction;
import paywall.PaywallDialogFragment;

import tv.calbeto.android.play.apiv3.responses.impls.HotSpotData;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.control.VideoControllerView;
import tv.calbeto.android.play.control.hot_spot_view.SceneHotSpotView;
import tv.calbeto.android.play.control.hot_spot_view.VideoHotSpotView;
import tv.calbeto.android.play.logic.PodcastButton;

public final class PlaylistClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		switch (this.type) {
			case 0: {
				final PlaylistTrackViewHolder target = (PlaylistTrackViewHolder) this.target;
				final PlaylistItem item = (PlaylistItem) this.data;
				Objects.requireNonNull(target);
				// This is the same download request as HotSpotClickListener type 0, keyed by
				// threeQdataId.
				target.downloadArticle(item.articleMetaData.threeQdataId);
				break;
			}
			case 1: {
				final String link = (String) this.target;
				final Fragment fragment = (PaywallDialogFragment) this.data;
				// startActivity throws if the fragment is not attached or if no app handles the
				// view intent for the parsed link.
				fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
				break;
			}
			case 2:
				QuickmenuController.removeItemClicked(
						(QuickmenuController) this.target,
						(ConfigMenuRessort) this.data,
						view);
				break;
			case 3: {
				final GDPRConsentLib consentClient = (GDPRConsentLib) this.target;
				final NativeMessage.MessageAction action = (NativeMessage.MessageAction) this.data;
				// Only the choice type and the string form of the choice id are passed on. The other choice
				// fields are null or false.
				consentClient.onAction(new ConsentAction(action.choiceType, String.valueOf(action.choiceId), null, null, false, null, null));
				break;
			}
			case 4:
				VideoControllerView.Z(
						(VideoControllerView) this.target,
						(List) this.data,
						view);
				break;
			case 5:
				VideoControllerView.y0(
						(ImageView) this.target,
						(NexxLayout.OnClickListener) this.data,
						view);
				break;
			case 6:
				VideoControllerView.i1(
						(VideoControllerView) this.target,
						(PodcastButton) this.data,
						view);
				break;
			case 7:
				SceneHotSpotView.c(
						(SceneHotSpotView) this.target,
						(HotSpotData) this.data,
						view);
				break;
			// Every type above 7, and any negative type, reaches this branch.
			default:
				VideoHotSpotView.b(
						(VideoHotSpotView) this.target,
						(HotSpotData) this.data,
						view);
		}
	}

	public PlaylistClickListener(final Object target, final Object data, final int type) {
		this.type = type;
		this.target = target;
		this.data = data;
	}

	public final Object data;
	public final Object target;
	public final int type;
}
