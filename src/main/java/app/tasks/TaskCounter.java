/*
 * Joins a fixed number of tasks into one TaskCompletionSource. It listens for success, failure and
 * cancellation, counts each outcome under lock, and completes source once the counts add up to
 * totalCount. A failure takes precedence over a cancellation, and a cancellation takes precedence
 * over success.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

public final class TaskCounter implements OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final TaskCompletionSource source;
    /**
     * Each callback updates its counter and runs checkCompletion inside one synchronized block on
     * this object, so the sum and the chosen outcome are read together.
     */
    public final Object lock = new Object();
    public final int totalCount;
    public int successCount;
    public int failureCount;
    public int cancelCount;
    /**
     * Only the most recent failure is kept as the cause; earlier exceptions are replaced.
     */
    public Exception lastException;
    public boolean hasCancellation;

    public TaskCounter(int totalCount, TaskCompletionSource source) {
        this.totalCount = totalCount;
        this.source = source;
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (lock) {
            successCount++;
            checkCompletion();
        }
    }

    // Completes the source once every counted task has finished
    public final void checkCompletion() {
        // Example: with totalCount 3 and one success, one cancel and one failure, source gets an
        // ExecutionException reading "1 out of 3 underlying tasks failed". Callbacks after the sum
        // passes totalCount don't complete source again.
        if (successCount + failureCount + cancelCount == totalCount) {
            if (lastException != null) {
                String message = this.failureCount + " out of " + totalCount + " underlying tasks failed";
                this.source.setException(new ExecutionException(message, this.lastException));
            } else if (hasCancellation) {
                this.source.setCanceled();
            } else {
                this.source.setResult(null);
            }
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            cancelCount++;
            hasCancellation = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (lock) {
            failureCount++;
            lastException = exception;
            checkCompletion();
        }
    }
}
