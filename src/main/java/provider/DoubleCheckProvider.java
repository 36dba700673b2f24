/*
 * Memoizing Provider. The first get calls the wrapped provider under a lock, stores the result and
 * drops the provider; later calls return the stored instance without locking.
 */
package provider;

import javax.inject.Provider;

public final class DoubleCheckProvider<T> implements Provider<T> {
    /**
     * A sentinel distinct from any real value, so a provider that returns null is still cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance = UNINITIALIZED;
    public volatile Provider<T> provider;

    public DoubleCheckProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <P extends Provider<T>, T> Provider<T> wrap(P provider) {
        // Returns an already caching provider as is instead of wrapping it twice.
        if (provider instanceof DoubleCheckProvider) {
            return provider;
        }
        return new DoubleCheckProvider<>(provider);
    }

    @Override
    public final T get() {
        T r3 = (T) this.instance;
        Object obj = UNINITIALIZED;
        if (r3 == obj) {
            synchronized (this) {
                r3 = (T) this.instance;
                if (r3 == obj) {
                    r3 = this.provider.get();
                    // If the wrapped provider called get recursively and a value was stored
                    // meanwhile, it must be the same object. Otherwise an IllegalStateException
                    // reports a likely circular dependency.
                    assertSameInstance(this.instance, r3);
                    this.instance = r3;
                    // After the instance is stored, the provider reference is no longer held.
                    this.provider = null;
                }
            }
        }
        return r3;
    }

    public static Object assertSameInstance(Object obj, Object obj2) {
        if ((obj != UNINITIALIZED) && obj != obj2) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + obj + " & " + obj2 + ". This is likely due to a circular dependency.");
        }
        return obj2;
    }
}
