package systeminfo;

import mvp.View2;

/**
 * View of the system info screen.
 */
public interface SysteminfoView extends View2 {
}
