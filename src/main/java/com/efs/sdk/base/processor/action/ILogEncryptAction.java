package com.efs.sdk.base.processor.action;

public interface ILogEncryptAction {

    /** The data encrypted with the key, or null when it cannot be. */
    byte[] encrypt(String key, byte[] data);

    /** The tag that tells the server how to decrypt. */
    String getDeVal();
}
