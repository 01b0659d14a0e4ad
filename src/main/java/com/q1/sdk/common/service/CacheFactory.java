/*
 * Hands out one lazily created instance per class, kept in a shared static map for the life of the
 * process.
 */
package com.q1.sdk.common.service;

import java.util.HashMap;
import java.util.Map;

/** One cached repository per class, created through its no-arg constructor. */
public final class CacheFactory {
    private static final Map<Class<?>, Object> REPOSITORIES = new HashMap<>();

    private CacheFactory() {
    }

    /**
     * Synchronized, so two threads asking for the same class get one instance. setAccessible lets
     * even a private no-arg constructor work. A reflection failure becomes an
     * IllegalStateException with nothing stored, so the next call tries again.
     */
    public static synchronized <T> T obtainRepository(Class<T> type) {
        Object repo = REPOSITORIES.get(type);
        if (repo == null) {
            try {
                java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
                c.setAccessible(true);
                repo = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create repository " + type.getName(), e);
            }
            REPOSITORIES.put(type, repo);
        }
        return type.cast(repo);
    }
}
