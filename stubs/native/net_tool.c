/*
 * Stand-in for libnet_tool, the network diagnosis engine behind vulture.nettool.NNTJni; the real library can't be
 * had. It measures what a plain socket can: on "start" it connects, on a thread of its own, to the net test server
 * it is given (serverIp, serverPort; the cloud stand-in's is an echo server), sends 1 KB probes for a second at
 * the asked rate (sendMaxBw, bit/s), times each round trip and answers through NNTJni.sdk2java: onStat, then
 * onResult (one round-trip measurement, given for both directions: delay, jitter, loss, throughput, and a quality
 * 1 (best) to 5 from them) or onException (errCode "1": the server is not reachable for that second), then
 * onComplete. "stop" ends the probing early; what was measured is reported.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <time.h>
#include <unistd.h>

#define PROBE_SIZE 1024

static JavaVM *vm;
static jclass nntjni; /* global ref, taken on the caller's thread (a native thread can't find the class) */
static volatile int stopping;

static void callback(JNIEnv *env, const char *function, const char *message) {
    jclass cls = nntjni;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "sdk2java", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring f = (*env)->NewStringUTF(env, function);
    jstring msg = (*env)->NewStringUTF(env, message);
    (*env)->CallStaticObjectMethod(env, cls, m, f, msg);
    (*env)->DeleteLocalRef(env, f);
    (*env)->DeleteLocalRef(env, msg);
}

/* The text after "key": in the flat JSON object NativeDiagnoseEngine sends (quotes dropped). */
static void json_value(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\":", key);
    const char *p = strstr(json, pattern);
    out[0] = 0;
    if (p == NULL) {
        return;
    }
    p += strlen(pattern);
    if (*p == '"') {
        p++;
    }
    size_t n = strcspn(p, "\",}");
    n = n < size ? n : size - 1;
    memcpy(out, p, n);
    out[n] = 0;
}

static double now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000.0 + t.tv_nsec / 1e6;
}

static void measure(JNIEnv *env, const char *params) {
    char ip[64], port[16], rate[16];
    json_value(params, "serverIp", ip, sizeof ip);
    json_value(params, "serverPort", port, sizeof port);
    json_value(params, "sendMaxBw", rate, sizeof rate);
    int probes = atoi(rate) / (PROBE_SIZE * 8);
    probes = probes > 0 ? probes : 20;
    callback(env, "onStat", "{}");

    struct sockaddr_in addr;
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_port = htons((unsigned short) atoi(port));
    struct timeval timeout = {1, 0};
    int fd = -1;
    /* a server that doesn't answer is tried again for the probing second before it is reported */
    for (int tries = 0; fd < 0 && tries < 10 && !stopping; tries++) {
        usleep(tries > 0 ? 100000 : 0);
        fd = socket(AF_INET, SOCK_STREAM, 0);
        if (fd >= 0) {
            setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
        }
        if (fd >= 0 && (inet_pton(AF_INET, ip, &addr.sin_addr) != 1 || connect(fd, (struct sockaddr *) &addr, sizeof addr) != 0)) {
            close(fd);
            fd = -1;
        }
    }
    if (fd < 0) {
        callback(env, "onException", "{\"content\":{\"errCode\":\"1\",\"errMsg\":\"net test server not reachable\"}}");
        callback(env, "onComplete", "{}");
        return;
    }

    char probe[PROBE_SIZE], back[PROBE_SIZE];
    memset(probe, 'p', sizeof probe);
    double last = 0, total = 0, jitter = 0, start = now_ms();
    int got = 0, tried = 0;
    for (int i = 0; i < probes && !stopping; i++, tried++) {
        while (now_ms() < start + i * 1000.0 / probes) {
            usleep(500);
        }
        double sent = now_ms();
        if (send(fd, probe, sizeof probe, 0) != (ssize_t) sizeof probe) {
            break;
        }
        size_t n = 0;
        for (ssize_t r; n < sizeof back && (r = recv(fd, back + n, sizeof back - n, 0)) > 0; n += (size_t) r) {
        }
        if (n < sizeof back) {
            break; /* timed out or hung up: this probe and the rest are lost */
        }
        double rtt = now_ms() - sent;
        total += rtt;
        jitter += got > 0 ? (rtt > last ? rtt - last : last - rtt) : 0;
        last = rtt;
        got++;
    }
    double elapsed = now_ms() - start;
    close(fd);

    int lost = tried > 0 ? (tried - got) * 100 / tried : 0;
    int delay = got > 0 ? (int) (total / got + 0.5) : 0;
    int jit = got > 1 ? (int) (jitter / (got - 1) + 0.5) : 0;
    double bits = elapsed > 0 ? got * PROBE_SIZE * 8 * 1000.0 / elapsed : 0;
    int bandwidth = bits > INT_MAX ? INT_MAX : (int) bits;
    int quality = lost > 10 || delay >= 400 ? 5 : lost > 5 || delay >= 200 ? 4 : lost > 0 || delay >= 100 ? 3 : delay >= 50 ? 2 : 1;
    char detail[256], result[640];
    snprintf(detail, sizeof detail, "[{\"setBandwidth\":%d,\"lostRate\":%d,\"jitter\":%d,\"rtt\":%d,\"pktNum\":%d,\"missorder\":0}]",
             bandwidth, lost, jit, delay, tried);
    snprintf(result, sizeof result, "{\"content\":{\"sendQuality\":%d,\"recvQuality\":%d,\"sendResult\":%s,\"recvResult\":%s}}",
             quality, quality, detail, detail);
    callback(env, "onResult", result);
    callback(env, "onComplete", "{}");
}

static void *run(void *params) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    measure(env, params);
    free(params);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

JNIEXPORT jstring JNICALL Java_vulture_nettool_NNTJni_java2sdk(JNIEnv *env, jclass clazz, jstring function,
                                                              jstring message) {
    const char *f = (*env)->GetStringUTFChars(env, function, NULL);
    if (strcmp(f, "start") == 0) {
        const char *m = (*env)->GetStringUTFChars(env, message, NULL);
        pthread_t thread;
        if (nntjni == NULL) {
            (*env)->GetJavaVM(env, &vm);
            nntjni = (*env)->NewGlobalRef(env, clazz);
        }
        stopping = 0;
        if (pthread_create(&thread, NULL, run, strdup(m)) == 0) {
            pthread_detach(thread);
        }
        (*env)->ReleaseStringUTFChars(env, message, m);
    } else if (strcmp(f, "stop") == 0) {
        stopping = 1;
    }
    (*env)->ReleaseStringUTFChars(env, function, f);
    return (*env)->NewStringUTF(env, "");
}
