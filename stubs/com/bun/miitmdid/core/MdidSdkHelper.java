// Stand-in for the MSA device id SDK (com.bun): reports that no OAID is available.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    /** Calls back at once with isSupport false and an empty OAID; returns -1 (no id service). */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier());
        }
        return -1;
    }
}
