// Stand-in for the MSA device id SDK (com.bun): holds no id.
package com.bun.supplier;

public class IdSupplier {
    public String getOAID() {
        return "";
    }
}
