/*
 * Uncaught exception handler that records the throwable and a fixed message in the owner's error
 * log; it does not rethrow, so the thread still ends.
 */
package app.analytics;

public final class UncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final StateHolder owner;
    public final String message;

    public UncaughtHandler(StateHolder owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        EventLogger logger = ((AppState) this.owner.host).logger;
        AppState.checkLogger(logger);
        logger.errorLog.logValue(throwable, this.message);
    }
}
