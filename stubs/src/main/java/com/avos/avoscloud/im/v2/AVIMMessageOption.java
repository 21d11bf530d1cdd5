// Stand-in for the LeanCloud SDK's AVIMMessageOption: per-send options.
package com.avos.avoscloud.im.v2;

/**
 * This stub keeps only the transient and receipt flags. The LeanCloud SDK's option also carries
 * settings such as priority and push data.
 */
public class AVIMMessageOption {
    private boolean isTransient;
    private boolean receipt;

    public boolean isTransient() {
        return isTransient;
    }

    public void setTransient(boolean isTransient) {
        this.isTransient = isTransient;
    }

    public boolean isReceipt() {
        return receipt;
    }

    public void setReceipt(boolean receipt) {
        this.receipt = receipt;
    }
}
