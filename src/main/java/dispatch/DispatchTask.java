package dispatch;

import menu.DrawerStep;

/**
 * A step of the paywall flow that opens a link from outside the app's lists: a deeplink, a push
 * or an inbox article. The main screen hands it to its DrawerMenu; its target opens on access.
 */
public interface DispatchTask extends DrawerStep {
}
