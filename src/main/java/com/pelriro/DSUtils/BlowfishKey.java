/*
 * Holds two long arrays, P and S; the constructor and setters store copies, while the getters hand
 * back the stored arrays themselves.
 */
package com.pelriro.DSUtils;

public class BlowfishKey {
    private long[] P;
    private long[] S;

    BlowfishKey(long[] p, long[] s) {
        P = (long[]) p.clone();
        S = (long[]) s.clone();
    }

    final long[] getP() {
        return P;
    }

    final long[] getS() {
        return S;
    }

    final void setS(long[] s) {
        S = (long[]) s.clone();
    }

    final void setP(long[] p) {
        P = (long[]) p.clone();
    }

}
