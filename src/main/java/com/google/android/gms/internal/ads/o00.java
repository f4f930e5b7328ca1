/*
 * Each c() call fetches the nr1 source's value, casts it to pw and returns its g() service.
 */
package com.google.android.gms.internal.ads;

import adutil.AdUtilService;

public final class o00 implements or1 {
    public final nr1 a;

    public o00(nr1 source) {
        this.a = source;
    }

    @Override
    public final AdUtilService c() {
        return ((pw) this.a.c()).g();
    }
}
