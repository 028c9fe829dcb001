/*
 * Reads and writes double, float and boolean values at offset j inside an object through the
 * inherited zza member. Doubles and floats travel as their raw bit patterns; boolean access goes
 * to zzhj, choosing between two routines by the flag zzhj.zza.
 */
package com.google.android.gms.internal.auth;

import sun.misc.Unsafe;

final class zzhg extends zzhi {
    zzhg(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final double zza(Object object, long j) {
        // doubleToLongBits in zzd collapses every NaN to one canonical bit pattern, so only that
        // NaN reads back here.
        return Double.longBitsToDouble(this.zza.getLong(object, j));
    }

    @Override
    public final float zzb(Object object, long j) {
        return Float.intBitsToFloat(this.zza.getInt(object, j));
    }

    @Override
    public final void zzc(Object object, long j, boolean z) {
        if (zzhj.zza) {
            zzhj.access$8700(object, j, z);
        } else {
            zzhj.access$9300(object, j, z);
        }
    }

    @Override
    public final void zzd(Object object, long j, double d) {
        this.zza.putLong(object, j, Double.doubleToLongBits(d));
    }

    @Override
    public final void zze(Object object, long j, float f) {
        // floatToIntBits maps any NaN to one canonical pattern, so zzb returns that NaN rather
        // than the original bits.
        this.zza.putInt(object, j, Float.floatToIntBits(f));
    }

    @Override
    public final boolean zzf(Object object, long j) {
        if (zzhj.zza) {
            return zzhj.zzq(object, j);
        }
        return zzhj.zzr(object, j);
    }
}
