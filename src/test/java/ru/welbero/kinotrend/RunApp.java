package ru.welbero.kinotrend;

import filmserver.FilmServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program: the stand-in film server on port 8080 (the address the app's settings name),
 * then the app in Robolectric (LaunchMain).
 */
public class RunApp {
    public static void main(String[] args) throws Exception {
        // A fixed port, because LaunchMain does not redirect the address settings the way
        // StubServer does.
        FilmServer server = new FilmServer(8080);
        System.out.println("Film server at " + server.base());
        Result result = JUnitCore.runClasses(LaunchMain.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure + "\n" + failure.getTrace());
        }
        server.stop();
        // Exit code 1 on any failure. System.exit ends the JVM even if other threads are still
        // running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
