/*
 * Stand-in for libnet_tool, the network diagnosis engine behind vulture.nettool.NNTJni; the real library measures
 * the network from the device and can't be had. java2sdk takes each command (initNNT, start, stop) and answers
 * "": no measurement is made and nothing is called back.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_vulture_nettool_NNTJni_java2sdk(JNIEnv *env, jclass clazz, jstring function,
                                                              jstring message) {
    return (*env)->NewStringUTF(env, "");
}
