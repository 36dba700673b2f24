package services;

import g2.h_2;

import hosts.BaseServiceHost;

import java.util.LinkedHashMap;

import providers.ServiceProvider;

/**
 * Passes the provider to BaseServiceHost and keeps no state of its own.
 */
public final class ServiceHost extends BaseServiceHost {

    public ServiceHost(ServiceProvider serviceProvider) {
        super(serviceProvider);
        h_2.i(serviceProvider, "serviceProvider");
        new LinkedHashMap();
    }
}
