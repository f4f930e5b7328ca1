/*
 * Stores a value and re-enters owner.a: n saves the value passed in, sets the top bit of label,
 * then calls owner.a with null and this object.
 */
package app.datastore;

import app.datastore.d_2;

public final class ContinuationWrapper extends j6.c_2 {
    public d_2 savedInstance;
    public Object result;
    public int label;
    public final d_2 owner;

    public ContinuationWrapper(d_2 owner, j6.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
