/*
 * Turns an async outcome into a po0 and also stores it in the shared tv's v field. In mode 0 an
 * eg0 failure is reported and logged, and a fallback po0 is built from tv.w(). In any other mode a
 * bu result is wrapped.
 */
package com.google.android.gms.internal.ads;

public final class oo0 implements o21 {
    public final int a;
    public final tv b;

    public oo0(tv tvVar, int i) {
        this.a = i;
        this.b = tvVar;
    }

    @Override
    public final Object apply(Object obj) {
        // a selects the mapping: 0 handles a failure, otherwise a successful result
        switch (this.a) {
            case 0: {
                adclient.ErrorLogger.report("", (eg0) obj);
                adutil.AdLogger.log("Failed to get a cache key, reverting to legacy flow.");
                tv tvVar = this.b;
                po0 po0 = new po0(null, tvVar.w());
                tvVar.v = po0;
                return po0;
            }
            default: {
                bu result = (bu) obj;
                // The qq0 is built from the result's A field, and the bu itself is kept as the
                // po0's first part.
                po0 po0 = new po0(result, new qq0(result.A));
                this.b.v = po0;
                return po0;
            }
        }
    }
}
