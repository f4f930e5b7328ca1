/*
 * Callback given a TaskCompletionSource through onComplete; returns nothing.
 */
package app.tasks;

public interface OnCompleteListener {
    void onComplete(TaskCompletionSource task);
}
