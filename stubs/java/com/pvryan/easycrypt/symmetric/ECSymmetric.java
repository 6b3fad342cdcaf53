/*
 * Stand-in for easycrypt, which no registry here serves. The app uses it to hide its meanings, so
 * it holds no cipher: encrypt and decrypt both answer onFailure.
 */
package com.pvryan.easycrypt.symmetric;

import com.pvryan.easycrypt.ECResultListener;

public class ECSymmetric {
    private static final String REFUSED = "easycrypt is not served here: this stand-in holds no cipher";

    /**
     * Fails always, unlike easycrypt, which encrypts.
     */
    public <T> void encrypt(T input, String password, ECResultListener listener) {
        listener.onFailure(REFUSED, new UnsupportedOperationException(REFUSED));
    }

    public <T> void decrypt(T input, String password, ECResultListener listener) {
        listener.onFailure(REFUSED, new UnsupportedOperationException(REFUSED));
    }
}
