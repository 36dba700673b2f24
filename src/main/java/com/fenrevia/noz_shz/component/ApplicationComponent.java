/*
 * Each synchronized getter builds its module on the first call and returns that same object
 * afterwards, so there is one module of each kind per component. Modules that need other modules
 * get them through these getters, so they are built on demand whatever order the first calls come
 * in. DataModule pulls in JsonModule and SharedPreferencesModule, and BillingHelper pulls in
 * DataModule for its event bus.
 */
package com.fenrevia.noz_shz.component;

import android.content.Context;

import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.fenrevia.noz_shz.component.module.C1Component;
import com.fenrevia.noz_shz.component.module.DataModule;
import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.froomle.FroomleNetworkModule;

/**
 * Holds the app's modules. Each module is built on its first use and kept.
 */
public class ApplicationComponent {

    private final Context context;

    private SharedPreferencesModule sharedPreferencesModule;
    private ThreadingModule threadingModule;
    private DataModule dataModule;
    private JsonModule jsonModule;
    private C1Component c1Component;
    private BillingHelper billingHelper;

    /**
     * The Froomle recommendation tracking; null while no Froomle config is given, and then no
     * Froomle event is sent.
     */
    public FroomleNetworkModule froomleNetworkModule;

    public ApplicationComponent(Context context) {
        // Modules keep this context as long as the component lives, so the application context is
        // used whenever it is available. The given context is the fallback only when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that two threads asking at the same moment share one module instead of each
     * building its own.
     */
    public synchronized SharedPreferencesModule getSharedPreferencesModule() {
        if (null == sharedPreferencesModule) {
            sharedPreferencesModule = new SharedPreferencesModule(context);
        }

        return sharedPreferencesModule;
    }

    public synchronized ThreadingModule getThreadingModule() {
        if (null == threadingModule) {
            threadingModule = new ThreadingModule();
        }

        return threadingModule;
    }

    public synchronized DataModule getDataModule() {
        if (null == dataModule) {
            // The nested getters lock the same object, which Java's reentrant monitors allow. They
            // build the JSON and preferences modules first if they are still missing.
            dataModule = new DataModule(context, getJsonModule(), getSharedPreferencesModule());
        }

        return dataModule;
    }

    public synchronized JsonModule getJsonModule() {
        if (null == jsonModule) {
            jsonModule = new JsonModule();
        }

        return jsonModule;
    }

    public synchronized C1Component getC1Component() {
        if (null == c1Component) {
            c1Component = new C1Component();
        }

        return c1Component;
    }

    public synchronized BillingHelper getBillingHelper() {
        if (null == billingHelper) {
            // Building the helper subscribes it to the bus and starts the store connection. The
            // first call of this getter is therefore what starts billing.
            billingHelper = new BillingHelper(context, getDataModule().getAppEventBus());
        }

        return billingHelper;
    }
}
