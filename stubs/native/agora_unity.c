/* Stand-in for the Unity Agora plugin's native library (not served here). It receives
 * io.agora.unity.AgoraEventHandler.sendMessage, prints each message to stderr (stdout is the test runner's channel) and keeps the last one
 * and a count, which io.agora.unity.AgoraUnityPlugin reads back. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *last;
static jint count;

JNIEXPORT void JNICALL Java_io_agora_unity_AgoraEventHandler_sendMessage(JNIEnv *env, jobject self, jstring msg) {
    (void) self;
    const char *text = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    if (msg && !text) return; /* OutOfMemoryError pending */
    char *copy = text ? strdup(text) : NULL;
    if (text) (*env)->ReleaseStringUTFChars(env, msg, text);
    pthread_mutex_lock(&lock);
    free(last);
    last = copy;
    count++;
    fprintf(stderr, "[agora-unity] %s\n", copy ? copy : "(null)");
    fflush(stderr);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_io_agora_unity_AgoraUnityPlugin_lastMessage(JNIEnv *env, jclass cls) {
    (void) cls;
    pthread_mutex_lock(&lock);
    jstring s = last ? (*env)->NewStringUTF(env, last) : NULL;
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT jint JNICALL Java_io_agora_unity_AgoraUnityPlugin_messageCount(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
    pthread_mutex_lock(&lock);
    jint n = count;
    pthread_mutex_unlock(&lock);
    return n;
}
