/*
 * The native library Keys that Config loads. The key it guards is kept out of this source, so
 * encryptionKey answers an empty string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_jalnono_tabirlari_Config_encryptionKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
