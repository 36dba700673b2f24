package items;

import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.data.app.model.config.Config;
import com.fenrevia.noz_shz.presentation.lib.ui.ItemAdapter;

import app.welrevan.MainViewModel;
import menu.DrawerMenu;

/**
 * An iframe of the config within a ressort list: the page at src, as high as its width divided by
 * ratio. Links tapped in it open through the list's DrawerMenu as a URL screen.
 */
public final class IframeItem extends ItemAdapter.Item {
    public final String src;
    public final float ratio;
    public final MainViewModel mainViewModel;
    public final Config config;
    public final DrawerMenu drawerMenu;

    public IframeItem(String src, float ratio, MainViewModel mainViewModel, Config config, DrawerMenu drawerMenu,
            String teaserSize) {
        this.src = src;
        this.ratio = ratio;
        this.mainViewModel = mainViewModel;
        this.config = config;
        this.drawerMenu = drawerMenu;
        this.teaserSize = teaserSize;
    }

    @Override
    public final int getViewType() {
        return 13;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ItemAdapter adapter, ViewGroup parent) {
        return new Holder(adapter, parent);
    }

    /** The iframe's web view. */
    public static final class Holder extends RecyclerView.ViewHolder implements ItemAdapter.ItemHolder {
        public final WebView webView;
        public IframeItem item;

        public Holder(ItemAdapter adapter, ViewGroup parent) {
            super(adapter.inflater.inflate(de.dk.newsapp.R.layout.list_item_iframe, parent, false));
            this.webView = (WebView) this.itemView;
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    item.drawerMenu.getNavigator().open(request.getUrl().toString());
                    return true;
                }
            });
        }

        @Override
        public final void bind(ItemAdapter.Item boundItem, int position) {
            item = (IframeItem) boundItem;
            webView.loadUrl(item.src);
            // The height follows the width once the row is laid out; a ratio of 0 keeps it.
            webView.post(() -> {
                if (item.ratio > 0 && webView.getWidth() > 0) {
                    ViewGroup.LayoutParams params = webView.getLayoutParams();
                    params.height = (int) (webView.getWidth() / item.ratio);
                    webView.setLayoutParams(params);
                }
            });
        }
    }
}
