/*
 * Stand-in for libcallmodule, the meeting engine's native call module (signalling, media, JNI bridge); the real
 * library is a device-side media engine that can't be had. It implements the `native` methods of the Java classes
 * that rely on it: vulture.module.call.sdk.CallSdkJni (which loads it) and vulture.module.call.nativemedia.*.
 *
 * CallSdkJni.java2sdk(method, json) answers the call paths the way the Java side's handlers expect, through the
 * static callback CallSdkJni.sdk2java(method, json), synchronously, with success answers:
 *   generateCallIndex, prepareCall   -> returns {"callIndex":N} (N = 1, 2, ...)
 *   startCall, acceptCall            -> sdk2java("onCallStateUpdated", state CALL_STATE_CONNECTED)  (io.jalrovik.rtc)
 *   makeCall, answerCall             -> sdk2java("onCallStateChanged", state CALL_STATE_CONNECTED)  (older callers)
 *   endCall / dropCall               -> the same callbacks with state CALL_STATE_DISCONNECTED
 *   requestStartRecording / requestStopRecording
 *                                    -> sdk2java("onRecordingStateChanged", state RECORDING_STATE_ACTING / _IDLE,
 *                                       isStart "true" / "false", reason "STATE:200")  (the meeting's recorder)
 *   initSDK                          -> keeps its "logPath"; uilog ("level,text") appends the line to that file
 *                                       (the SDK's log, which android.log.upload.UploadLogUtil collects)
 *   whiteboardStart / whiteboardStop -> sdk2java("onWhiteboardStateChanged", action start / stop, the sharing address of
 *                                       the connected meeting's board, owner = the device uri of the last setConfig)
 *   startAnnotation / stopAnnotation -> sdk2java("onAnnotationStateChanged", state ANNOTATION_STATE_SENDING / _IDLE, isStart, url
 *                                       the sharing address of the connected meeting's annotation board, as for the whiteboard)
 *   setRequestCapability             -> sdk2java("onUpdateCapability", {callIndex 0, mergeCapability: the set asked for})
 *                                       (the module has no capabilities of its own to merge in)
 *   notifyCallMsgReceived            -> a signalling frame from the push socket (Base64 "message": 0xE1, then the
 *                                       cloud stand-in's JSON, stubs/cloudstub/CallRoutes.java): an "invite" gets
 *                                       a new call index, kept with its callId, and is reported as
 *                                       sdk2java("onCallInvitation", {callIndex, callInfo})
 *   acceptCall / endCall of such a call -> first answers the cloud through sdk2java("onCallMsgSendRequest", "{}",
 *                                       0xE1 + {"sig":"accept"|"decline","callId","reason"}), sent on the push socket
 *   dialDtmf, farEndHardwareControl  -> nothing goes out (no far end); each is kept as a line "<method> <param>",
 *                                       and sentToFarEnd returns the lines kept so far (for a test to see)
 *   openExtraMediaSession, closeExtraMediaSession -> the same (the interpretation channel's audio: no media here)
 *   startCall / endCall of a conference (callee N@CONFNO) -> tells the cloud through onCallMsgSendRequest (0xE1 +
 *                                       {"sig":"join"|"leave","meetingId":N}) that this device joined / left it, and on
 *                                       joining first reports sdk2java("onConfInfoChanged", the conference as this call knows
 *                                       it: this device the one endpoint and people session, sending audio / video as
 *                                       startCall's muteFlags say, no chairman, 1 participant); the cloud's
 *                                       {"sig":"conference","meetingId":N,"participantCount":P} reports it again with P
 *                                       participants, its {"sig":"end","meetingId":N} (notifyCallMsgReceived) disconnects that call,
 *                                       its {"sig":"information","information":{...}} (a speak request) is reported as
 *                                       sdk2java("onInformation", {callIndex, information: that object as a string})
 *   addOtherCallee                   -> asks the cloud through onCallMsgSendRequest (0xE1 + {"sig":"addCallee","meetingId":N,
 *                                       "callees":[the call_added_uris' uris]}) to ring the people invited into the
 *                                       conference in board_room; nothing is reported back
 *   startWatchLive / stopWatchLive   -> sdk2java("onCallStateUpdated", callIndex 0, state CALL_STATE_LIVE_CONNECTED (the
 *                                       asked confNum as remote URI) / CALL_STATE_LIVE_DISCONNECTED); no stream comes
 *   dualStreamStart / dualStreamStop  -> sdk2java("onDualStreamStateChanged", {callIndex, dualStreamState 2 (the
 *                                       content channel sends) / 0 (closed), the asked dualStreamMode and dualStreamType})
 *   videoEffects                     -> the effects NativeDataSourceManager.setVideoEffect put in force, one
 *                                       "<type> <level>" line each (the latest level of a type; for a test to see)
 * Every other method returns "" and calls nothing back. There is no media: no picture, no audio data, renderers
 * draw nothing; control calls (start, stop, mute, init) report success.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static int last_call_index = 0;
static char board_room[128] = "";
/* The call index of the conference call in board_room. */
static char conference_call[32] = "";
static char device_uri[256] = "";
static char log_path[1024] = "";
/* The cloud's callId of each incoming call still to be answered, by call index (modulo the table). */
#define INCOMING_CALLS 16
static char incoming_call_id[INCOMING_CALLS][64];
/* What was sent to the far end (DTMF tones, camera commands), one "<method> <param>" line each. */
static char far_end_sent[8192] = "";
/* The video effects in force (NativeDataSourceManager.setVideoEffect): type and level. */
#define VIDEO_EFFECTS 16
static char video_effect_type[VIDEO_EFFECTS][64];
static int video_effect_level[VIDEO_EFFECTS];

/* Copies the value of "key" in a flat JSON object into out: a string's characters (escapes kept as written) or a
 * bare number/literal. Returns 1 when the key is there. */
static int json_field(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    const char *p;
    size_t n = 0;
    out[0] = '\0';
    if (json == NULL) {
        return 0;
    }
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    p = strstr(json, pattern);
    if (p == NULL) {
        return 0;
    }
    p += strlen(pattern);
    while (*p == ' ' || *p == ':') {
        p++;
    }
    if (*p == '"') {
        p++;
        while (*p != '\0' && *p != '"' && n + 2 < size) {
            if (*p == '\\' && p[1] != '\0') {
                out[n++] = *p++;
            }
            out[n++] = *p++;
        }
    } else {
        while (*p != '\0' && *p != ',' && *p != '}' && *p != ' ' && n + 1 < size) {
            out[n++] = *p++;
        }
    }
    out[n] = '\0';
    return 1;
}

/* The conference number of a callee URI "<number>[**<password>]@CONFNO"; "" for any other callee. */
static void conference_number(const char *uri, char *out, size_t size) {
    size_t n = 0;
    out[0] = '\0';
    if (strstr(uri, "@CONFNO") == NULL) {
        return;
    }
    while (uri[n] != '\0' && uri[n] != '*' && uri[n] != '@' && n + 1 < size) {
        out[n] = uri[n];
        n++;
    }
    out[n] = '\0';
}

/* Calls the static CallSdkJni.sdk2java(method, json). A Java exception stays pending for the caller. */
static void sdk2java(JNIEnv *env, jclass clazz, const char *method, const char *json) {
    jmethodID mid = (*env)->GetStaticMethodID(env, clazz, "sdk2java",
                                              "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring jmethod;
    jstring jjson;
    jobject result;
    if (mid == NULL) {
        return;
    }
    jmethod = (*env)->NewStringUTF(env, method);
    jjson = (*env)->NewStringUTF(env, json);
    result = (*env)->CallStaticObjectMethod(env, clazz, mid, jmethod, jjson);
    if (result != NULL) {
        (*env)->DeleteLocalRef(env, result);
    }
    (*env)->DeleteLocalRef(env, jmethod);
    (*env)->DeleteLocalRef(env, jjson);
}

/* Decodes Base64 text up to its first non-alphabet character (padding, or a JSON escape of it). Returns the length. */
static size_t base64_decode(const char *in, unsigned char *out, size_t size) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    unsigned int bits = 0;
    int count = 0;
    size_t n = 0;
    const char *p;
    for (; *in != '\0' && (p = strchr(alphabet, *in)) != NULL; in++) {
        bits = (bits << 6) | (unsigned int) (p - alphabet);
        count += 6;
        if (count >= 8 && n < size) {
            count -= 8;
            out[n++] = (unsigned char) ((bits >> count) & 0xFF);
        }
    }
    return n;
}

/* Copies the object value of "key" (braces balanced, strings skipped) into out. Returns 1 when found. */
static int json_object(const char *json, const char *key, char *out, size_t size) {
    char pattern[64];
    const char *p;
    size_t n = 0;
    int depth = 0;
    int in_string = 0;
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    p = strstr(json, pattern);
    p = p != NULL ? strchr(p + strlen(pattern), '{') : NULL;
    if (p == NULL) {
        return 0;
    }
    for (; *p != '\0' && n + 1 < size; p++) {
        out[n++] = *p;
        if (in_string) {
            if (*p == '\\' && p[1] != '\0' && n + 1 < size) {
                out[n++] = *++p;
            } else if (*p == '"') {
                in_string = 0;
            }
        } else if (*p == '"') {
            in_string = 1;
        } else if (*p == '{') {
            depth++;
        } else if (*p == '}' && --depth == 0) {
            break;
        }
    }
    out[n] = '\0';
    return depth == 0;
}

/* Calls the static CallSdkJni.sdk2java(method, json, payload). */
static void sdk2java_bytes(JNIEnv *env, jclass clazz, const char *method, const char *json,
                           const unsigned char *payload, size_t length) {
    jmethodID mid = (*env)->GetStaticMethodID(env, clazz, "sdk2java",
                                              "(Ljava/lang/String;Ljava/lang/String;[B)Ljava/lang/String;");
    jstring jmethod;
    jstring jjson;
    jbyteArray jpayload;
    jobject result;
    if (mid == NULL) {
        return;
    }
    jmethod = (*env)->NewStringUTF(env, method);
    jjson = (*env)->NewStringUTF(env, json);
    jpayload = (*env)->NewByteArray(env, (jsize) length);
    (*env)->SetByteArrayRegion(env, jpayload, 0, (jsize) length, (const jbyte *) payload);
    result = (*env)->CallStaticObjectMethod(env, clazz, mid, jmethod, jjson, jpayload);
    if (result != NULL) {
        (*env)->DeleteLocalRef(env, result);
    }
    (*env)->DeleteLocalRef(env, jmethod);
    (*env)->DeleteLocalRef(env, jjson);
    (*env)->DeleteLocalRef(env, jpayload);
}

/* Whether startCall's mute flag of that procId (0 the microphone, 2 the camera) is off; a call without flags (content
 * only) sends neither. */
static int sends(const char *param, int proc) {
    char pattern[32];
    const char *p;
    snprintf(pattern, sizeof pattern, "\"procId\":%d", proc);
    p = param != NULL ? strstr(param, pattern) : NULL;
    p = p != NULL ? strstr(p, "\"isMute\":") : NULL;
    return p != NULL && strncmp(p + strlen("\"isMute\":"), "false", 5) == 0;
}

/* Whether the conference call sends audio and video (startCall's mute flags). */
static int conference_sends[2];

/* The conference in board_room, as this call knows it (ConferenceInfo of io.jalrovik.rtc.model.newlayout): its
 * participant count, this device the one endpoint. */
static void conference_info(JNIEnv *env, jclass clazz, int participants) {
    char json[512];
    snprintf(json, sizeof json, "{\"chairManUrl\":\"\",\"participantCount\":%d,\"totalEpCount\":1,\"displayableEpCount\":1,"
             "\"audioTxUnMuteEpCount\":%d,\"videoTxUnMuteEpCount\":%d,\"onHoldCount\":0,"
             "\"sessionList\":[{\"sessionId\":1,\"sessionType\":0,\"endpointCount\":1}]}", participants,
             conference_sends[0], conference_sends[1]);
    sdk2java(env, clazz, "onConfInfoChanged", json);
}

/* Tells the cloud (through the push socket) that this device joined or left the conference in board_room. */
static void conference_signal(JNIEnv *env, jclass clazz, const char *sig) {
    unsigned char frame[256];
    int n;
    if (board_room[0] == '\0') {
        return;
    }
    frame[0] = 0xE1;
    n = snprintf((char *) frame + 1, sizeof frame - 1, "{\"sig\":\"%s\",\"meetingId\":\"%s\"}", sig, board_room);
    sdk2java_bytes(env, clazz, "onCallMsgSendRequest", "{}", frame, (size_t) n + 1);
}

static void call_state(JNIEnv *env, jclass clazz, const char *callback, const char *index, const char *state,
                       const char *reason, const char *remote_uri);

/* Asks the cloud (through the push socket) to ring the callees added to the conference in board_room: each "uri" of
 * addOtherCallee's "call_added_uris". */
static void add_callees(JNIEnv *env, jclass clazz, const char *param) {
    unsigned char frame[4096];
    char uri[256];
    const char *p = param != NULL ? strstr(param, "\"call_added_uris\"") : NULL;
    size_t n;
    if (board_room[0] == '\0' || p == NULL) {
        return;
    }
    frame[0] = 0xE1;
    n = 1 + (size_t) snprintf((char *) frame + 1, sizeof frame - 1, "{\"sig\":\"addCallee\",\"meetingId\":\"%s\",\"callees\":[",
                              board_room);
    while ((p = strstr(p, "\"uri\"")) != NULL && n + sizeof uri + 8 < sizeof frame) {
        json_field(p, "uri", uri, sizeof uri);
        n += (size_t) snprintf((char *) frame + n, sizeof frame - n, "%s\"%s\"", frame[n - 1] == '[' ? "" : ",", uri);
        p += strlen("\"uri\"");
    }
    n += (size_t) snprintf((char *) frame + n, sizeof frame - n, "]}");
    sdk2java_bytes(env, clazz, "onCallMsgSendRequest", "{}", frame, n);
}

/* A signalling frame from the cloud: an invitation becomes an incoming call; the end of the conference in board_room
 * disconnects its call. */
static void signal_received(JNIEnv *env, jclass clazz, const char *param) {
    static char message[8192];
    static unsigned char frame[8192];
    static char info[4096];
    static char json[4200];
    char kind[32];
    char call_id[64];
    size_t length;
    json_field(param, "message", message, sizeof message);
    length = base64_decode(message, frame, sizeof frame - 1);
    if (length < 2 || frame[0] != 0xE1) {
        return;
    }
    frame[length] = '\0';
    json_field((const char *) frame + 1, "sig", kind, sizeof kind);
    json_field((const char *) frame + 1, "callId", call_id, sizeof call_id);
    if (strcmp(kind, "end") == 0) {
        json_field((const char *) frame + 1, "meetingId", info, sizeof info);
        if (board_room[0] != '\0' && strcmp(info, board_room) == 0 && conference_call[0] != '\0') {
            call_state(env, clazz, "onCallStateUpdated", conference_call, "CALL_STATE_DISCONNECTED", "", "");
            conference_call[0] = '\0';
        }
        return;
    }
    if (strcmp(kind, "conference") == 0) {
        json_field((const char *) frame + 1, "meetingId", info, sizeof info);
        if (board_room[0] != '\0' && strcmp(info, board_room) == 0 && conference_call[0] != '\0') {
            json_field((const char *) frame + 1, "participantCount", info, sizeof info);
            conference_info(env, clazz, atoi(info));
        }
        return;
    }
    if (strcmp(kind, "information") == 0 && conference_call[0] != '\0'
        && json_object((const char *) frame + 1, "information", info, sizeof info)) {
        size_t n = (size_t) snprintf(json, sizeof json, "{\"callIndex\":%s,\"information\":\"", conference_call);
        const char *p;
        for (p = info; *p != '\0' && n + 4 < sizeof json; p++) {
            if (*p == '"' || *p == '\\') {
                json[n++] = '\\';
            }
            json[n++] = *p;
        }
        snprintf(json + n, sizeof json - n, "\"}");
        sdk2java(env, clazz, "onInformation", json);
        return;
    }
    if (strcmp(kind, "invite") != 0 || !json_object((const char *) frame + 1, "callInfo", info, sizeof info)) {
        return;
    }
    ++last_call_index;
    snprintf(incoming_call_id[last_call_index % INCOMING_CALLS], sizeof incoming_call_id[0], "%s", call_id);
    snprintf(json, sizeof json, "{\"callIndex\":%d,\"callInfo\":%s}", last_call_index, info);
    sdk2java(env, clazz, "onCallInvitation", json);
}

/* Answers the cloud for incoming call `index`, once: sig "accept" or "decline". */
static void answer_incoming(JNIEnv *env, jclass clazz, const char *index, const char *sig, const char *reason) {
    char *call_id = incoming_call_id[atoi(index) % INCOMING_CALLS];
    unsigned char frame[512];
    int n;
    if (call_id[0] == '\0') {
        return;
    }
    frame[0] = 0xE1;
    n = snprintf((char *) frame + 1, sizeof frame - 1, "{\"sig\":\"%s\",\"callId\":\"%s\",\"reason\":\"%s\"}",
                 sig, call_id, reason);
    call_id[0] = '\0';
    sdk2java_bytes(env, clazz, "onCallMsgSendRequest", "{}", frame, (size_t) n + 1);
}

/* Tells the Java side that call `index` is now in `state`. A conference's meeting id is its number (this stand-in keeps
 * no meetings of its own; the cloud stand-in finds a meeting by either). */
static void call_state(JNIEnv *env, jclass clazz, const char *callback, const char *index, const char *state,
                       const char *reason, const char *remote_uri) {
    char vcnumber[128];
    char json[2048];
    conference_number(remote_uri, vcnumber, sizeof vcnumber);
    snprintf(json, sizeof json,
             "{\"callIndex\":%s,\"state\":\"%s\",\"reason\":\"%s\",\"remoteURI\":\"%s\",\"meetingId\":\"%s\","
             "\"vcnumber\":\"%s\",\"commonStr\":\"\"}",
             index[0] != '\0' ? index : "0", state, reason, remote_uri, vcnumber, vcnumber);
    sdk2java(env, clazz, callback, json);
}

/* The provision's "uri" (this device) from setConfig's {"config":"{...}"}, where the inner quotes are escaped. */
static void keep_device_uri(const char *param) {
    const char *key = "\\\"uri\\\":\\\"";
    const char *p = param != NULL ? strstr(param, key) : NULL;
    size_t n = 0;
    if (p == NULL) {
        return;
    }
    p += strlen(key);
    while (*p != '\0' && *p != '\\' && n + 1 < sizeof device_uri) {
        device_uri[n++] = *p++;
    }
    device_uri[n] = '\0';
}

/* This device started or stopped the whiteboard of the connected meeting: the board's sharing address (its host is
 * a placeholder; the Java side puts the server it uses in its place). */
static void whiteboard_state(JNIEnv *env, jclass clazz, const char *param, int start) {
    char index[32] = "0";
    char json[1024];
    json_field(param, "callIndex", index, sizeof index);
    snprintf(json, sizeof json,
             "{\"callIndex\":\"%s\",\"whiteboardReason\":\"\",\"whiteboardData\":\"{\\\"action\\\":\\\"%s\\\","
             "\\\"url\\\":\\\"wss://mcu.invalid/sharing/%s/whiteboard?callIndex=%s\\\",\\\"ownerUri\\\":\\\"%s\\\","
             "\\\"ownerName\\\":\\\"\\\"}\"}",
             index, start ? "start" : "stop", board_room, index, device_uri);
    sdk2java(env, clazz, "onWhiteboardStateChanged", json);
}

/* This device started or stopped annotating the connected meeting's content: the annotation board's sharing address. */
static void annotation_state(JNIEnv *env, jclass clazz, const char *param, int start) {
    char index[32] = "0";
    char json[1024];
    json_field(param, "callIndex", index, sizeof index);
    snprintf(json, sizeof json,
             "{\"callIndex\":%s,\"state\":\"%s\",\"isStart\":%s,\"reason\":\"\",\"annotationReason\":\"\","
             "\"globalReason\":\"\",\"url\":\"wss://mcu.invalid/sharing/%s/annotation?callIndex=%s\"}",
             index, start ? "ANNOTATION_STATE_SENDING" : "ANNOTATION_STATE_IDLE", start ? "true" : "false", board_room, index);
    sdk2java(env, clazz, "onAnnotationStateChanged", json);
}

JNIEXPORT jstring JNICALL Java_vulture_module_call_sdk_CallSdkJni_java2sdk(JNIEnv *env, jclass clazz,
                                                                          jstring jmethod, jstring jparam) {
    const char *method = jmethod != NULL ? (*env)->GetStringUTFChars(env, jmethod, NULL) : NULL;
    const char *param = jparam != NULL ? (*env)->GetStringUTFChars(env, jparam, NULL) : NULL;
    char reply[64] = "";
    char index[32];
    char uri[1024];
    char reason[256];
    const char *answer = reply;

    if (method == NULL) {
        /* nothing to do */
    } else if (strcmp(method, "initSDK") == 0) {
        json_field(param, "logPath", log_path, sizeof log_path);
    } else if (strcmp(method, "uilog") == 0) {
        FILE *log = log_path[0] != '\0' && param != NULL ? fopen(log_path, "a") : NULL;
        if (log != NULL) {
            fprintf(log, "%s\n", param);
            fclose(log);
        }
    } else if (strcmp(method, "setConfig") == 0) {
        keep_device_uri(param);
    } else if (strcmp(method, "whiteboardStart") == 0 || strcmp(method, "whiteboardStop") == 0) {
        whiteboard_state(env, clazz, param, strcmp(method, "whiteboardStart") == 0);
    } else if (strcmp(method, "startAnnotation") == 0 || strcmp(method, "stopAnnotation") == 0) {
        annotation_state(env, clazz, param, strcmp(method, "startAnnotation") == 0);
    } else if (strcmp(method, "setRequestCapability") == 0) {
        char caps[1024] = "[]";
        char json[1100];
        const char *from = param != NULL ? strstr(param, "\"capability\"") : NULL;
        const char *start = from != NULL ? strchr(from, '[') : NULL;
        const char *end = start != NULL ? strchr(start, ']') : NULL;
        if (end != NULL && (size_t) (end - start) + 2 < sizeof caps) {
            snprintf(caps, (size_t) (end - start) + 2, "%s", start);
        }
        snprintf(json, sizeof json, "{\"callIndex\":0,\"mergeCapability\":%s}", caps);
        sdk2java(env, clazz, "onUpdateCapability", json);
    } else if (strcmp(method, "notifyCallMsgReceived") == 0) {
        signal_received(env, clazz, param);
    } else if (strcmp(method, "generateCallIndex") == 0 || strcmp(method, "prepareCall") == 0) {
        snprintf(reply, sizeof reply, "{\"callIndex\":%d}", ++last_call_index);
    } else if (strcmp(method, "startCall") == 0 || strcmp(method, "acceptCall") == 0) {
        if (!json_field(param, "call_index", index, sizeof index)) {
            json_field(param, "callIndex", index, sizeof index);
        }
        json_field(param, "callee_uri", uri, sizeof uri);
        conference_number(uri, board_room, sizeof board_room);
        if (strcmp(method, "acceptCall") == 0) {
            answer_incoming(env, clazz, index, "accept", "");
        }
        call_state(env, clazz, "onCallStateUpdated", index, "CALL_STATE_CONNECTED", "", uri);
        if (board_room[0] != '\0') {
            snprintf(conference_call, sizeof conference_call, "%s", index);
            conference_sends[0] = sends(param, 0);
            conference_sends[1] = sends(param, 2);
            conference_info(env, clazz, 1);
            conference_signal(env, clazz, "join");
        }
    } else if (strcmp(method, "addOtherCallee") == 0) {
        add_callees(env, clazz, param);
    } else if (strcmp(method, "startWatchLive") == 0 || strcmp(method, "stopWatchLive") == 0) {
        int start = strcmp(method, "startWatchLive") == 0;
        json_field(param, "confNum", uri, sizeof uri);
        call_state(env, clazz, "onCallStateUpdated", "0", start ? "CALL_STATE_LIVE_CONNECTED" : "CALL_STATE_LIVE_DISCONNECTED",
                   "", start ? uri : "");
    } else if (strcmp(method, "makeCall") == 0 || strcmp(method, "answerCall") == 0) {
        json_field(param, "callIndex", index, sizeof index);
        json_field(param, "uri", uri, sizeof uri);
        call_state(env, clazz, "onCallStateChanged", index, "CALL_STATE_CONNECTED", "", uri);
    } else if (strcmp(method, "dualStreamStart") == 0 || strcmp(method, "dualStreamStop") == 0) {
        char mode[16];
        char type[16];
        char json[256];
        json_field(param, "callIndex", index, sizeof index);
        json_field(param, "dualStreamMode", mode, sizeof mode);
        json_field(param, "dualStreamType", type, sizeof type);
        snprintf(json, sizeof json, "{\"callIndex\":%s,\"dualStreamState\":%d,\"dualStreamMode\":%s,"
                 "\"dualStreamType\":%s,\"dualStreamReason\":\"\"}", index[0] != '\0' ? index : "0",
                 strcmp(method, "dualStreamStart") == 0 ? 2 : 0, mode[0] != '\0' ? mode : "0", type[0] != '\0' ? type : "0");
        sdk2java(env, clazz, "onDualStreamStateChanged", json);
    } else if (strcmp(method, "endCall") == 0 || strcmp(method, "dropCall") == 0) {
        if (!json_field(param, "callIndex", index, sizeof index)) {
            json_field(param, "call_index", index, sizeof index);
        }
        json_field(param, "reason", reason, sizeof reason);
        answer_incoming(env, clazz, index, "decline", reason);
        if (conference_call[0] != '\0' && strcmp(index, conference_call) == 0) {
            conference_signal(env, clazz, "leave");
            conference_call[0] = '\0';
        }
        call_state(env, clazz, strcmp(method, "endCall") == 0 ? "onCallStateUpdated" : "onCallStateChanged",
                   index, "CALL_STATE_DISCONNECTED", reason, "");
    } else if (strcmp(method, "requestStartRecording") == 0 || strcmp(method, "requestStopRecording") == 0) {
        int start = strcmp(method, "requestStartRecording") == 0;
        char json[2048];
        json_field(param, "callIndex", index, sizeof index);
        json_field(param, "remoteUri", uri, sizeof uri);
        snprintf(json, sizeof json,
                 "{\"callIndex\":\"%s\",\"remoteUri\":\"%s\",\"isStart\":\"%s\",\"state\":\"%s\",\"reason\":\"STATE:200\"}",
                 index, uri, start ? "true" : "false", start ? "RECORDING_STATE_ACTING" : "RECORDING_STATE_IDLE");
        sdk2java(env, clazz, "onRecordingStateChanged", json);
    } else if (strcmp(method, "dialDtmf") == 0 || strcmp(method, "farEndHardwareControl") == 0
               || strcmp(method, "openExtraMediaSession") == 0 || strcmp(method, "closeExtraMediaSession") == 0) {
        size_t used = strlen(far_end_sent);
        snprintf(far_end_sent + used, sizeof far_end_sent - used, "%s %s\n", method, param != NULL ? param : "");
    } else if (strcmp(method, "sentToFarEnd") == 0) {
        answer = far_end_sent;
    } else if (strcmp(method, "videoEffects") == 0) {
        static char effects[VIDEO_EFFECTS * 80];
        int i;
        effects[0] = '\0';
        for (i = 0; i < VIDEO_EFFECTS && video_effect_type[i][0] != '\0'; i++) {
            size_t used = strlen(effects);
            snprintf(effects + used, sizeof effects - used, "%s %d\n", video_effect_type[i], video_effect_level[i]);
        }
        answer = effects;
    }

    if (param != NULL) {
        (*env)->ReleaseStringUTFChars(env, jparam, param);
    }
    if (method != NULL) {
        (*env)->ReleaseStringUTFChars(env, jmethod, method);
    }
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (*env)->NewStringUTF(env, answer);
}

/* No picture: there is no video. */
JNIEXPORT jbyteArray JNICALL Java_vulture_module_call_sdk_CallSdkJni_takePictureBySourceId(JNIEnv *env, jclass clazz,
                                                                                         jstring target_id) {
    return NULL;
}

/* Not declared in CallSdkJni yet, but called by io.jalrovik.rtc's SdkManager: nothing to load. */
JNIEXPORT void JNICALL Java_vulture_module_call_sdk_CallSdkJni_initFaceDetectModel(JNIEnv *env, jclass clazz) {
}

/* vulture.module.call.nativemedia: audio in/out, renderer, data sources. */
JNIEXPORT void JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESInput_jniInit(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESInput_start(JNIEnv *env, jobject self,
                                                                                        jstring dictionary) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESInput_stop(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESInput_setMute(JNIEnv *env, jobject self,
                                                                                          jboolean mute) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESOutput_jniInit(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESOutput_start(JNIEnv *env, jobject self,
                                                                                         jstring source_id) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESOutput_stop(JNIEnv *env, jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenSLESOutput_setMute(JNIEnv *env, jobject self,
                                                                                           jboolean mute) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_vulture_module_call_nativemedia_NativeOpenGLES2Renderer_jniInit(JNIEnv *env, jclass clazz) {
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenGLES2Renderer_init(JNIEnv *env,
                                                                                           jobject self) {
    return JNI_TRUE;
}

/* No frame to draw. */
JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenGLES2Renderer_draw(JNIEnv *env, jobject self,
                                                                                           jstring source_id,
                                                                                           jint rotation,
                                                                                           jint fill_mode) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_vulture_module_call_nativemedia_NativeOpenGLES2Renderer_uninit(JNIEnv *env,
                                                                                         jobject self) {
}

/* No audio to give. */
JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_getAudioData(
        JNIEnv *env, jclass clazz, jstring source_id, jbyteArray data, jint offset, jint length, jlong timestamp) {
    return JNI_FALSE;
}

/* Data handed in is taken and dropped. */
JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_putAudioData(
        JNIEnv *env, jclass clazz, jstring source_id, jbyteArray data, jint offset, jint length, jlong timestamp,
        jint sample_rate_index) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_putVideoData(
        JNIEnv *env, jclass clazz, jstring source_id, jbyteArray data, jint offset, jint length, jint color_format,
        jint width, jboolean mirror) {
    return JNI_TRUE;
}

/*
 * Not declared in NativeDataSourceManager yet, but called by io.jalrovik.rtc (MediaManager, CameraHolder,
 * AudioCapture, ContentAudioCapture). They read none of their arguments; the ones whose results the callers
 * ignore report success, getAudioPeakMeters gives no meters ("").
 */
JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_putAudioData2(JNIEnv *env,
                                                                                                    jclass clazz) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_putVideoSrcData(JNIEnv *env,
                                                                                                      jclass clazz) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeOpenGLES2Renderer_drawWithBgColor(JNIEnv *env,
                                                                                                      jobject self) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_putContentData2(JNIEnv *env,
                                                                                                     jclass clazz) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_clearLocalPreviewPool(
        JNIEnv *env, jclass clazz) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_getAudioPeakMeters(
        JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_readBgImageFromPath(
        JNIEnv *env, jclass clazz) {
    return JNI_TRUE;
}

/* Keeps the level of each effect type (the latest one set), as the video pipeline would apply it. */
JNIEXPORT void JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_setVideoEffect(JNIEnv *env,
        jclass clazz, jstring jtype, jint level) {
    const char *type = jtype != NULL ? (*env)->GetStringUTFChars(env, jtype, NULL) : NULL;
    int i;
    if (type == NULL) {
        return;
    }
    for (i = 0; i < VIDEO_EFFECTS && video_effect_type[i][0] != '\0' && strcmp(video_effect_type[i], type) != 0; i++) {
    }
    if (i < VIDEO_EFFECTS) {
        snprintf(video_effect_type[i], sizeof video_effect_type[i], "%s", type);
        video_effect_level[i] = level;
    }
    (*env)->ReleaseStringUTFChars(env, jtype, type);
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_setVideoEffectLut(JNIEnv *env,
                                                                                                        jclass clazz) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_vulture_module_call_nativemedia_NativeDataSourceManager_setVirtualBgMode(JNIEnv *env,
                                                                                                       jclass clazz) {
    return JNI_TRUE;
}
