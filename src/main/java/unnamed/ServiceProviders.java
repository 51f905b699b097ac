/*
 * Supplies fixed iterators of kotlinx.coroutines service implementations. Each method wraps one
 * newly constructed Android implementation in a one-element list and returns that list's iterator.
 * Any throwable raised while building the list is rethrown as a ServiceConfigurationError that
 * keeps the original message and cause.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

public final class ServiceProviders {
    /**
     * Explicit list of the available MainDispatcherFactory implementations.
     */
    public static Iterator loadMainDispatcherFactories() {
        // Each call constructs a fresh factory, so separate iterators never share an instance.
        try {
            return Arrays.
                    <MainDispatcherFactory>asList(
                            new AndroidDispatcherFactory()
                    ).
                    iterator();
        } catch (final Throwable anything) {
            // Errors as well as exceptions are caught here, so every failure reaches callers as
            // this one error type.
            throw new ServiceConfigurationError(anything.getMessage(), anything);
        }
    }

    /**
     * Explicit list of the available CoroutineExceptionHandler implementations.
     */
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.
                    <CoroutineExceptionHandler>asList(
                            new AndroidExceptionPreHandler()
                    ).
                    iterator();
        } catch (final Throwable anything) {
            // getMessage may return null, which passes through unchanged.
            throw new ServiceConfigurationError(anything.getMessage(), anything);
        }
    }
}
