/*
 * View type for the login screen that adds nothing to View2; LoginPresenter casts it to
 * LoginFragment.
 */
package login;

import mvp.View2;

public interface LoginView extends View2 {

}
