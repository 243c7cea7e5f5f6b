/*
 * Lazily creates one shared holder of a two-thread scheduled executor on the first getInstance
 * call, then returns that same holder on every later call.
 */
package app.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SharedScheduler {

    public static SharedScheduler instance = null;
    public final ScheduledExecutorService executor;

    public SharedScheduler() {
        executor = Executors.newScheduledThreadPool(2);
    }

    public static SharedScheduler getInstance() {
        if (instance == null) {
            instance = new SharedScheduler();
        }
        return instance;
    }
}
