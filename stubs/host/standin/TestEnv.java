package standin;

import android.os.Looper;

import com.elnezo.shoujisg.utils.SecurePrefs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test plumbing: one stand-in server per JVM with the app pointed at it, the key store stand-in, and waiting for the app's threads. */
public final class TestEnv {
    private static StandInServer server;

    public static synchronized StandInServer start() {
        try {
            if (server == null) {
                server = StandInServer.start();
                System.setProperty("shoujisg.api", server.apiBase());
                System.setProperty("shoujisg.iplookup", server.baseUrl() + "/get");
            }
            server.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AndroidKeyStoreStandIn.install();
        SecurePrefs.securePrefs = null;
        return server;
    }

    public static StandInServer server() {
        return server;
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (background threads post their
     * results there); fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
