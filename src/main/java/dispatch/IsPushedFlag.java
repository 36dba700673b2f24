package dispatch;

import functions.NoArgFunction;

/**
 * The pushed flag of a deeplink's task: a deeplink does not come from a push.
 */
public final class IsPushedFlag implements NoArgFunction {

    public static final IsPushedFlag INSTANCE = new IsPushedFlag();

    private IsPushedFlag() {
    }

    @Override
    public Object invoke() {
        return Boolean.FALSE;
    }
}
