/*
 * Stand-in for the app's missing native URL library (libnative-lib.so). Its three methods return
 * the addresses of the server from System properties, read through JNI, so that a run here
 * points at the stand-in server on this machine:
 *   getAllUrl()     -> "app.server.url"
 *   getAllUrlLast() -> "app.server.url.last", else "app.server.url"
 *   getImgURL()     -> "app.image.url", else "app.server.url" + "/images/"
 */
#include <jni.h>
#include <stdio.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

static jstring server_url(JNIEnv *env) {
    jstring url = property(env, "app.server.url");
    return url ? url : (*env)->NewStringUTF(env, "");
}

static jstring all_url_last(JNIEnv *env) {
    jstring url = property(env, "app.server.url.last");
    return url ? url : server_url(env);
}

static jstring img_url(JNIEnv *env) {
    jstring url = property(env, "app.image.url");
    if (url) return url;
    jstring server = server_url(env);
    const char *base = (*env)->GetStringUTFChars(env, server, NULL);
    char buf[1024];
    snprintf(buf, sizeof buf, "%s/images/", base);
    (*env)->ReleaseStringUTFChars(env, server, base);
    return (*env)->NewStringUTF(env, buf);
}

#define CLASS(name) Java_com_daltebex_activity_SplashActivity_##name

JNIEXPORT jstring JNICALL CLASS(getAllUrl)(JNIEnv *env, jobject self) { return server_url(env); }
JNIEXPORT jstring JNICALL CLASS(getAllUrlLast)(JNIEnv *env, jobject self) { return all_url_last(env); }
JNIEXPORT jstring JNICALL CLASS(getImgURL)(JNIEnv *env, jclass cls) { return img_url(env); }
