/*
 * Exercises ServiceCenter's route-based lookup. A routed interface yields one shared instance
 * whose onCreate runs once, and stopService calls onDestroy and drops that instance, so the next
 * lookup builds a new one. An unrouted interface yields null. A route to a missing class surfaces
 * as a RuntimeException wrapping ClassNotFoundException. GreeterImpl counts lifecycle calls in
 * static fields that persist across tests.
 */
package com.q1.basebiz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.q1.base.annotation.AbsXService;

import org.junit.Test;

public class ServiceCenterTest {
    public interface Greeter { String greet(String name); }
    public interface Unrouted {}
    public interface Broken {}

    public static class GreeterImpl extends AbsXService implements Greeter {
        /**
         * These counters outlive any single test, so the test compares changes from the values it
         * read at its start rather than absolute counts.
         */
        static int created, destroyed;
        @Override public void onCreate() { created++; }
        @Override public void onDestroy() { destroyed++; }
        @Override public String greet(String name) { return "hello " + name; }
    }

    @Test
    public void registeredServiceIsCreatedOnceAndLookedUp() {
        // Stopping first removes any instance left by another test, so the next getService has to
        // create a fresh one and onCreate must run.
        ServiceCenter.stopService(Greeter.class);
        int created = GreeterImpl.created, destroyed = GreeterImpl.destroyed;
        Greeter g = ServiceCenter.getService(Greeter.class);
        assertEquals("hello bob", g.greet("bob"));
        assertSame(g, ServiceCenter.getService(Greeter.class));
        ServiceCenter.startService(Greeter.class);
        assertEquals(created + 1, GreeterImpl.created);

        ServiceCenter.stopService(Greeter.class);
        assertEquals(destroyed + 1, GreeterImpl.destroyed);
        Greeter again = ServiceCenter.getService(Greeter.class);
        assertNotSame(g, again);
        assertEquals(created + 2, GreeterImpl.created);
    }

    @Test
    public void unroutedInterfaceGivesNull() {
        assertNull(ServiceCenter.getService(Unrouted.class));
        ServiceCenter.startService(null); // ignored
    }

    @Test
    public void missingImplementationFailsToStart() {
        try {
            ServiceCenter.getService(Broken.class);
            fail();
        } catch (RuntimeException e) {
            assertEquals(ClassNotFoundException.class, e.getCause().getClass());
        }
    }
}
