// Stand-in for the maker's commons library (not served): static String-keyed EventBus with @ReceiveEvents dispatch.
package com.nd.hy.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Receivers are objects whose @ReceiveEvents methods (declared on the class or its superclasses,
 * any visibility, 0 or 1 parameter) are called for the named keys, always on the main thread: at
 * once when posted there, otherwise through the main looper. A sticky payload is kept per key
 * (the last one) and also handed to receivers that register later, until cleared.
 */
public class EventBus {

    private static final List<Receiver> sReceivers = new ArrayList<>();
    private static final Map<String, Object> sSticky = new HashMap<>();

    private static class Receiver {
        final Object mTarget;
        final Map<String, List<Method>> mMethods = new HashMap<>();

        Receiver(Object target) {
            mTarget = target;
            Set<String> seen = new HashSet<>();
            for (Class<?> c = target.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    ReceiveEvents ann = m.getAnnotation(ReceiveEvents.class);
                    // An overridden method is taken once (from the subclass); private ones never override.
                    String sig = (Modifier.isPrivate(m.getModifiers()) ? c.getName() : "")
                            + m.getName() + Arrays.toString(m.getParameterTypes());
                    if (ann == null || m.isBridge() || !seen.add(sig)) {
                        continue;
                    }
                    m.setAccessible(true);
                    for (String name : ann.name()) {
                        List<Method> list = mMethods.get(name);
                        if (list == null) {
                            mMethods.put(name, list = new ArrayList<>());
                        }
                        list.add(m);
                    }
                }
            }
        }

        private static boolean isFramework(Class<?> c) {
            String n = c.getName();
            return n.startsWith("android.") || n.startsWith("java.");
        }
    }

    /**
     * Called on the main thread (lifecycle callbacks). Registering an object twice has no effect;
     * the current sticky payloads are delivered to it at once.
     */
    public static void registerAnnotatedReceiver(Object receiver) {
        Receiver r;
        Map<String, Object> sticky;
        synchronized (EventBus.class) {
            if (find(receiver) != null) {
                return;
            }
            r = new Receiver(receiver);
            sReceivers.add(r);
            sticky = new HashMap<>(sSticky);
        }
        for (Map.Entry<String, Object> e : sticky.entrySet()) {
            // A receiver earlier in this loop may have cleared the key.
            synchronized (EventBus.class) {
                if (!sSticky.containsKey(e.getKey())) {
                    continue;
                }
            }
            deliver(r, e.getKey(), e.getValue());
        }
    }

    public static synchronized void unregisterAnnotatedReceiver(Object receiver) {
        sReceivers.remove(find(receiver));
    }

    public static void postEvent(String key) {
        postEvent(key, null);
    }

    public static void postEvent(final String key, final Object payload) {
        if (!isMainThread()) {
            mainHandler().post(() -> postEvent(key, payload));
            return;
        }
        List<Receiver> receivers;
        synchronized (EventBus.class) {
            receivers = new ArrayList<>(sReceivers);
        }
        for (Receiver r : receivers) {
            deliver(r, key, payload);
        }
    }

    /** Keeps payload as the key's sticky event, then posts it. */
    public static void postEventSticky(final String key, final Object payload) {
        if (!isMainThread()) {
            mainHandler().post(() -> postEventSticky(key, payload));
            return;
        }
        synchronized (EventBus.class) {
            sSticky.put(key, payload);
        }
        postEvent(key, payload);
    }

    public static synchronized void clearStickyEvents(String key) {
        sSticky.remove(key);
    }

    private static Receiver find(Object receiver) {
        for (Receiver r : sReceivers) {
            if (r.mTarget == receiver) {
                return r;
            }
        }
        return null;
    }

    private static void deliver(Receiver r, String key, Object payload) {
        List<Method> methods = r.mMethods.get(key);
        if (methods == null) {
            return;
        }
        for (Method m : methods) {
            // Skips receivers unregistered by an earlier receiver of the same event.
            synchronized (EventBus.class) {
                if (!sReceivers.contains(r)) {
                    return;
                }
            }
            try {
                if (m.getParameterTypes().length == 0) {
                    m.invoke(r.mTarget);
                } else {
                    m.invoke(r.mTarget, payload);
                }
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                }
                if (t instanceof Error) {
                    throw (Error) t;
                }
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
