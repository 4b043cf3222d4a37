/*
 * Stand-in for libclientproxy, the local socket proxy that vulture.module.call.sdk.ClientProxy starts for the
 * signalling connection; the real library can't be had. startProxy reports that no proxy was started (-1), so
 * its caller keeps the direct connection; stopProxy has nothing to stop.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_vulture_module_call_sdk_ClientProxy_startProxy(JNIEnv *env, jclass clazz, jstring json) {
    return -1;
}

JNIEXPORT void JNICALL Java_vulture_module_call_sdk_ClientProxy_stopProxy(JNIEnv *env, jclass clazz) {
}
