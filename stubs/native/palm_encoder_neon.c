/*
 * Stand-in for libpalm_encoder_neon, the media engine's video encoder (NEON build); the real library is part of a device-side media
 * engine that can't be had. No Java class declares a native method of its own (CallSdkJni loads it beside
 * libcallmodule), so it only needs to load: it reports the JNI version it uses.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
