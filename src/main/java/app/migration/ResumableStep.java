/*
 * Keeps the fields of a suspended StepBase call so it can resume; invokeSuspend records the
 * incoming result and passes this object to k1_2.n.
 */
package app.migration;

import androidx.datastore.preferences.protobuf.k1_2;

import callbacks.Completion;

import coroutine.StepBase;

import store.LocalStore;

import sync.Gate;

/**
 * State of a suspended call, kept so that it can resume.
 */
public final class ResumableStep extends StepBase {
    public LocalStore owner;
    public Gate source;
    public boolean finished;
    public Object result;
    public int state;
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets bit 31 of state, making it negative, and leaves the lower bits unchanged.
        this.state |= 0x80000000;
        return k1_2.n(null, false, null, this);
    }

    public ResumableStep(Completion completion) {
        super(completion);
    }
}
