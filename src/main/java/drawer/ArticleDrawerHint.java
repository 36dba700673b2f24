package drawer;

import app.paywall.flow.BaseLoadStep;

/**
 * The paywall's hint over a web page of the home pager (release drawer, front-page drawer on):
 * the drawer checks the page as an article step against the paywall, and a user without access
 * gets the paywall. With access nothing more opens, since the page already shows.
 */
public final class ArticleDrawerHint extends BaseLoadStep {

    @Override
    public void open() {
    }
}
