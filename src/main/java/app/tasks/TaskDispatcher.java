/*
 * Pairs one callback target with an Executor and decides, from kind and a task's state, whether
 * dispatch queues work for that task on the executor. The listener constructors fix kind at 2
 * (canceled), 3 (complete), 4 (failure) or 5 (success). The continuation constructor takes kind
 * from its caller and keeps the continuation in lock. Acting as a listener itself, it forwards
 * success, failure and cancellation to target, cast to a TaskCompletionSource.
 */
package app.tasks;

import app.analytics.TaskRunnable;
import app.util.DispatchRunnable;

import java.util.concurrent.Executor;

public final class TaskDispatcher implements OnSuccessListener, OnFailureListener, OnCanceledListener {
    public final Executor executor;
    public final Object target;
    /**
     * Selects the branch in dispatch; any value other than 0 to 4 takes the success branch.
     */
    public final int kind;
    // Holds the continuation for kinds 0 and 1, otherwise a monitor object
    public final Object lock;

    public TaskDispatcher(Executor executor, Continuation continuation, TaskCompletionSource task, int kind) {
        this.kind = kind;
        this.executor = executor;
        lock = continuation;
        // Only this constructor stores a TaskCompletionSource as target, which is what onSuccess,
        // onFailure and onCanceled cast it to.
        this.target = task;
    }

    public TaskDispatcher(Executor executor, OnSuccessListener onSuccessListener) {
        this.kind = 5;
        lock = new Object();
        this.executor = executor;
        this.target = onSuccessListener;
    }

    public TaskDispatcher(Executor executor, OnFailureListener onFailureListener) {
        kind = 4;
        lock = new Object();
        this.executor = executor;
        target = onFailureListener;
    }

    public TaskDispatcher(Executor executor, OnCanceledListener onCanceledListener) {
        kind = 2;
        lock = new Object();
        this.executor = executor;
        this.target = onCanceledListener;
    }

    public TaskDispatcher(Executor executor, OnCompleteListener onCompleteListener) {
        kind = 3;
        lock = new Object();
        this.executor = executor;
        this.target = onCompleteListener;
    }


    /**
     * target must be a TaskCompletionSource here, or the cast throws ClassCastException; the same
     * holds for onCanceled and onFailure.
     */
    @Override
    public void onSuccess(Object result) {
        ((TaskCompletionSource) target).setResult(result);
    }

    /**
     * Kinds 0, 1 and 3 always queue a runnable. Kinds 2, 4 and the default branch queue one only
     * for a canceled, failed or successful task, respectively. Apart from these checks, nothing
     * runs on the calling thread.
     */
    public final void dispatch(final TaskCompletionSource task) {
        switch (kind) {
            case 0:
                executor.execute(new TaskRunnable(7, this, task, false));
                return;
            case 1:
                executor.execute(new TaskRunnable(8, this, task, false));
                return;
            case 2:
                if (task.canceled) {
                    synchronized (lock) {}
                    executor.execute(new DispatchRunnable(24, this));
                }
                return;
            case 3:
                synchronized (lock) {}
                executor.execute(new TaskRunnable(9, this, task, false));
                return;
            case 4:
                // A task counts as failed when it is neither successful nor canceled.
                if (!task.isSuccessful() && !task.canceled) {
                    synchronized (lock) {}
                    executor.execute(new TaskRunnable(10, this, task, false));
                }
                return;
            default:
                if (task.isSuccessful()) {
                    synchronized (lock) {}
                    executor.execute(new TaskRunnable(11, this, task, false));
                }
                return;
        }
    }

    @Override
    public void onCanceled() {
        ((TaskCompletionSource) target).setCanceled();
    }

    @Override
    public void onFailure(Exception exception) {
        ((TaskCompletionSource) target).setException(exception);
    }
}
