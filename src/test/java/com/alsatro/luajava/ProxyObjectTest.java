/*
 * Exercises ProxyObject, which turns a Lua object into a Java interface instance and logs each
 * call under LuaJava with the id given at creation, the method name and its arguments. The tests
 * check that calls from the main thread and from a worker thread both arrive, that destroying a
 * proxy returns its id once and makes later calls throw, that Lua errors reach the caller as
 * exceptions, and how a Lua number is narrowed to a declared Java type.
 */
package com.alsatro.luajava;

import static android.os.Looper.getMainLooper;
import static com.alsatro.seed.GameHost.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import com.alsatro.luajava_callback.BaiDuLoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Lua objects as Java interfaces, forwarded to the Lua VM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyObjectTest {
    @Test
    public void proxyForwardsCallsFromAnyThreadUntilDestroyed() throws Exception {
        // Id 7 appears in every logged call, right after invokeProxyFunction.
        BaiDuLoginCallback callback = (BaiDuLoginCallback) ProxyObject.createProxy(
                new String[] {BaiDuLoginCallback.class.getName()}, 7);
        callback.afterLogin("main");

        // fromOtherThread returns null here because the worker thread's call threw nothing.
        assertNull(fromOtherThread(() -> callback.afterLogin("other")));
        assertEquals(List.of("invokeProxyFunction 7 afterLogin [main]", "invokeProxyFunction 7 afterLogin [other]"),
                log("LuaJava"));

        // The first destroy returns the proxy's id, 7; the second finds nothing and returns -1.
        assertEquals(7, ProxyObject.destroyProxy(callback));
        assertEquals(-1, ProxyObject.destroyProxy(callback));
        // A destroyed proxy throws an Error before anything is logged, so the log still holds two
        // lines.
        Error error = assertThrows(Error.class, () -> callback.afterLogin("late"));
        assertEquals("LuaJava: Invoking destroyed proxy object", error.getMessage());
        assertEquals(2, log("LuaJava").size());
    }

    @Test
    public void luaErrorsReachTheCallerOnEitherThread() throws Exception {
        // Calls through id -2 fail as a call to a nil Lua value, so each one throws.
        BaiDuLoginCallback noFunction = (BaiDuLoginCallback) ProxyObject.createProxy(
                new String[] {BaiDuLoginCallback.class.getName()}, -2);
        assertThrows(RuntimeException.class, () -> noFunction.afterLogin("main"));
        // On the worker thread the same failure is caught by fromOtherThread with Lua's message
        // intact.
        Throwable error = fromOtherThread(() -> noFunction.afterLogin("other"));
        assertEquals("attempt to call a nil value", error.getMessage());
    }

    /** Runs the call on another thread while the main looper serves it; returns what it threw. */
    private static Throwable fromOtherThread(Runnable call) throws InterruptedException {
        // A one-element array lets the lambda pass back what it caught.
        Throwable[] thrown = new Throwable[1];
        Thread other = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        // As a daemon, a worker that never ends cannot keep the test JVM alive.
        other.setDaemon(true);
        other.start();
        // The main looper is idled between short joins, so any work the call posts to the main
        // thread gets run while the worker waits for it.
        while (other.isAlive()) {
            shadowOf(getMainLooper()).idle();
            other.join(10);
        }
        return thrown[0];
    }

    @Test
    public void luaNumbersNarrowToTheDeclaredType() {
        Double lua = 3.9;
        // 3.9 is truncated toward zero for int, long, byte and short, kept for float and double,
        // and gives null for char.
        assertEquals(3, ProxyObject.convertLuaNumber(lua, int.class));
        assertEquals(3L, ProxyObject.convertLuaNumber(lua, long.class));
        assertEquals(3.9f, ProxyObject.convertLuaNumber(lua, float.class));
        assertEquals(3.9, ProxyObject.convertLuaNumber(lua, double.class));
        assertEquals((byte) 3, ProxyObject.convertLuaNumber(lua, byte.class));
        assertEquals((short) 3, ProxyObject.convertLuaNumber(lua, short.class));
        assertNull(ProxyObject.convertLuaNumber(lua, char.class));
        assertEquals(3, ProxyObject.convertLuaNumber(lua, Integer.class));
        assertEquals(3L, ProxyObject.convertLuaNumber(lua, Long.class));
        // Double and Object targets return the same Double, and String gives null.
        assertEquals(lua, ProxyObject.convertLuaNumber(lua, Double.class));
        assertEquals(lua, ProxyObject.convertLuaNumber(lua, Object.class));
        assertNull(ProxyObject.convertLuaNumber(lua, String.class));
    }
}
