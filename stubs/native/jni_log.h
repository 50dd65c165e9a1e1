/*
 * Shared by the stand-in native libraries: writes a formatted line to Android's log
 * (android.util.Log.d) through JNI, so that a run or a test can see what native code received.
 */
#ifndef JNI_LOG_H
#define JNI_LOG_H

#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void jni_log(JNIEnv *env, const char *tag, const char *fmt, ...)
{
    char msg[1024];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(msg, sizeof msg, fmt, ap);
    va_end(ap);

    /* FindClass in a native method uses the loader of the method's class, so this is the app's Log. */
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring jtag = (*env)->NewStringUTF(env, tag);
    jstring jmsg = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticIntMethod(env, log, d, jtag, jmsg);
    (*env)->DeleteLocalRef(env, jmsg);
    (*env)->DeleteLocalRef(env, jtag);
    (*env)->DeleteLocalRef(env, log);
}

#endif
