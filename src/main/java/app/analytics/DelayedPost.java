/*
 * Base for work that runs once after a delay on the main looper: schedule posts this instance's
 * runner to a handler created lazily and shared by every instance, cancel removes that post, and
 * subclasses supply execute.
 */
package app.analytics;

import android.os.Handler;

import app.common.Checks;
import app.handler.LooperHandler;
import app.task2.TaskRunner;

public abstract class DelayedPost {

    /**
     * Wall-clock time of the last schedule call; cancel resets it to 0.
     */
    public volatile long scheduledTime;

    public final AppServices services;
    public final TaskRunner runner;
    public static volatile LooperHandler handler;

    public DelayedPost(AppServices services) {
        Checks.notNull(services);
        this.services = services;
        this.runner = new TaskRunner(21, this, services, false);
    }

    public abstract void execute();

    public final void schedule(long delay) {
        // Cancelling first keeps at most one post pending per instance, and a negative delay
        // therefore only cancels.
        cancel();
        if (delay >= 0) {
            AppServices services = this.services;
            services.clock().getClass();
            this.scheduledTime = System.currentTimeMillis();
            if (getHandler().postDelayed(this.runner, delay)) {
                return;
            }
            services.logger().error.logValue(delay, "Failed to schedule delayed post. time");
        }
    }

    public final void cancel() {
        this.scheduledTime = 0L;
        getHandler().removeCallbacks(this.runner);
    }

    public final Handler getHandler() {
        LooperHandler current;
        if (handler != null) {
            return handler;
        }
        // Double-checked locking on the volatile static field creates one handler for all
        // instances.
        synchronized (DelayedPost.class) {
            if (handler == null) {
                handler = new LooperHandler(this.services.context().getMainLooper(), 3);
            }
            current = handler;
        }
        return current;
    }
}
