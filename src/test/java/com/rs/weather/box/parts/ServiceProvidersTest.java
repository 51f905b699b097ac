/*
 * Checks that each of ServiceProviders' two loaders returns an iterator with exactly one element:
 * the Android main-dispatcher factory and the Android exception pre-handler used by kotlinx
 * coroutines.
 */
package com.rs.weather.box.parts;

import org.junit.Test;

import java.util.Iterator;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import unnamed.ServiceProviders;

import static org.junit.Assert.*;

public class ServiceProvidersTest {
    @Test
    public void eachLoaderYieldsItsOneInstance() {
        Iterator<?> factories = ServiceProviders.loadMainDispatcherFactories();
        assertTrue(factories.next() instanceof AndroidDispatcherFactory);
        assertFalse(factories.hasNext());
        Iterator<?> handlers = ServiceProviders.loadExceptionHandlers();
        assertTrue(handlers.next() instanceof AndroidExceptionPreHandler);
        assertFalse(handlers.hasNext());
    }
}
