package concurrent;

import kotlin.jvm.functions.Function0;

import threads.WorkerThread;

/**
 * Adapter: threads.WorkerThread (the thread that kotlin.concurrent.thread { } starts) under the
 * name SplashActivity calls.
 */
public final class TaskThread extends WorkerThread {
    public TaskThread(Function0<?> block) {
        super(block);
    }
}
