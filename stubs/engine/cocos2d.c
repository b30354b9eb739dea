/*
 * Stand-in for the game's native engine (libcocos2d.so): the engine itself is not part of
 * this project. It implements only the natives that the Java side calls, returns 0, keeps
 * what it is given and prints each call on one line to stderr. The server and user ids it
 * reports are its own.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(name) JNICALL Java_com_sq_jni_jni_##name
#define SERVER_ID 1
#define USER_ID 10001

static char run_path[1024];
static char proxy_host[256];
static int proxy_port;
static int width, height;

static jint say(const char *format, ...) {
	va_list args;
	va_start(args, format);
	fputs("engine: ", stderr);
	vfprintf(stderr, format, args);
	fputc('\n', stderr);
	fflush(stderr);
	va_end(args);
	return 0;
}

static void keep_string(JNIEnv *env, jstring s, char *into, size_t size) {
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(into, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
}

JNIEXPORT jint FN(nativeOnCreate)(JNIEnv *env, jclass c, jint w, jint h) {
	width = w;
	height = h;
	return say("nativeOnCreate %dx%d", w, h);
}

JNIEXPORT jint FN(nativeOnSize)(JNIEnv *env, jclass c, jint w, jint h) {
	width = w;
	height = h;
	return say("nativeOnSize %dx%d", w, h);
}

JNIEXPORT jint FN(nativeOnRender)(JNIEnv *env, jclass c) {
	return say("nativeOnRender %dx%d", width, height);
}

JNIEXPORT jint FN(nativeOnExit)(JNIEnv *env, jclass c) {
	return say("nativeOnExit");
}

JNIEXPORT jint FN(nativeOnKeyDown)(JNIEnv *env, jclass c, jint key) {
	return say("nativeOnKeyDown %d", key);
}

JNIEXPORT jint FN(nativeTouchesBegin)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) {
	return say("nativeTouchesBegin %d %.1f %.1f", id, x, y);
}

JNIEXPORT jint FN(nativeTouchesEnd)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) {
	return say("nativeTouchesEnd %d %.1f %.1f", id, x, y);
}

JNIEXPORT jint FN(nativeTouchesMove)(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) {
	return say("nativeTouchesMove %d touches", (int)(*env)->GetArrayLength(env, ids));
}

JNIEXPORT jint FN(nativeTouchesCancel)(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) {
	return say("nativeTouchesCancel %d touches", (int)(*env)->GetArrayLength(env, ids));
}

JNIEXPORT jint FN(getServerID)(JNIEnv *env, jclass c) {
	say("getServerID %d", SERVER_ID);
	return SERVER_ID;
}

JNIEXPORT jint FN(getUserID)(JNIEnv *env, jclass c) {
	say("getUserID %d", USER_ID);
	return USER_ID;
}

JNIEXPORT jint FN(nativeSetProxy)(JNIEnv *env, jclass c, jstring host, jint port) {
	keep_string(env, host, proxy_host, sizeof proxy_host);
	proxy_port = port;
	return say("nativeSetProxy %s:%d", proxy_host, proxy_port);
}

JNIEXPORT jint FN(nativeSetRunPath)(JNIEnv *env, jclass c, jstring path) {
	keep_string(env, path, run_path, sizeof run_path);
	return say("nativeSetRunPath %s", run_path);
}
