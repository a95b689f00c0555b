// Stand-in for the MSA device id SDK (com.bun): id result callback.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
