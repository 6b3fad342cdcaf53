/*
 * Stand-in for easycrypt, which no registry here serves. The app uses it to hide its meanings, so
 * it holds no cipher: encrypt and decrypt both answer onFailure.
 */
package com.pvryan.easycrypt;

public interface ECResultListener {
    void onProgress(int newBytes, long bytesProcessed, long totalBytes);

    <T> void onSuccess(T result);

    void onFailure(String message, Exception e);
}
