package login;

/**
 * The injector of LoginFragment, as hilt-compiler would generate it (written by hand): the
 * fragment component implements it, and LoginFragment has nothing injected.
 */
public interface LoginFragment_GeneratedInjector {
    void injectLoginFragment();
}
