/*
 * Holds two shared executors: one for the main thread and a BackgroundExecutor constructed with 1.
 */
package app.tasks;

import app.concurrent.BackgroundExecutor;
import app.os.MainThreadExecutor;

public abstract class Tasks {
    public static final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();
    public static final BackgroundExecutor backgroundExecutor = new BackgroundExecutor(1);
}
