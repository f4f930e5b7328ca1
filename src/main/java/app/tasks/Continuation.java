/*
 * Callback that takes a TaskCompletionSource and returns a result object.
 */
package app.tasks;

public interface Continuation {
    Object then(TaskCompletionSource task);
}
