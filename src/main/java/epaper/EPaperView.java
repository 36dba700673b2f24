package epaper;

import mvp.View2;

/**
 * View of the e-paper teaser screen.
 */
public interface EPaperView extends View2 {
}
