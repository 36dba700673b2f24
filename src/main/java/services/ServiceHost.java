/*
 * Concrete BaseServiceHost that hands its ServiceProvider to the base class and then checks that
 * it is non-null.
 */
package services;

import kotlin.jvm.internal.Intrinsics;

import hosts.BaseServiceHost;

import java.util.LinkedHashMap;

import providers.ServiceProvider;

public final class ServiceHost extends BaseServiceHost {

    public ServiceHost(ServiceProvider serviceProvider) {
        super(serviceProvider);
        // The check runs after super, so the base constructor has already received the argument.
        Intrinsics.checkNotNullParameter(serviceProvider, "serviceProvider");
        new LinkedHashMap();
    }
}
