// Stand-in (stubs/): a replacement for code that is served nowhere or a site that cannot be reached here; see README.
package org.beltalix.persij;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's dependency-injection container, which is served nowhere. It holds
 * registered instances and types and builds objects through a public constructor whose parameter
 * types are all registered; of those, the one with the most parameters is taken.
 */
public class PersiJContainer {

    private final Map<Class<?>, Object> instances = new HashMap<>();
    private final Map<Class<?>, Boolean> types = new HashMap<>();

    public PersiJContainer() {
        registerSingleton(PersiJContainer.class, this);
    }

    public <T> void registerSingleton(Class<T> type, T instance) {
        instances.put(type, instance);
    }

    public void registerType(Class<?> type) {
        registerType(type, false);
    }

    public void registerType(Class<?> type, boolean singleInstance) {
        types.put(type, singleInstance);
    }

    public <T> T resolve(Class<T> type) {
        if (instances.containsKey(type)) {
            return type.cast(instances.get(type));
        }
        T instance = build(type);
        if (Boolean.TRUE.equals(types.get(type))) {
            instances.put(type, instance);
        }
        return instance;
    }

    private <T> T build(Class<T> type) {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : type.getConstructors()) {
            if (isResolvable(constructor) && (chosen == null || constructor.getParameterCount() > chosen.getParameterCount())) {
                chosen = constructor;
            }
        }
        if (chosen == null) {
            throw new IllegalStateException("No constructor of " + type.getName() + " takes only registered types");
        }
        Class<?>[] parameterTypes = chosen.getParameterTypes();
        Object[] arguments = new Object[parameterTypes.length];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = resolve(parameterTypes[i]);
        }
        try {
            return type.cast(chosen.newInstance(arguments));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException("Could not build " + type.getName(), ex);
        }
    }

    private boolean isResolvable(Constructor<?> constructor) {
        for (Class<?> parameterType : constructor.getParameterTypes()) {
            if (!instances.containsKey(parameterType) && !types.containsKey(parameterType)) {
                return false;
            }
        }
        return true;
    }
}
