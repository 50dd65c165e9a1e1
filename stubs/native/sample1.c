/*
 * Stand-in for the Seed engine (libsample1), the native game engine behind com.alsatro.seed.Main.
 * It has no game logic and draws nothing: each native method of Main logs its name and arguments
 * under the tag "SeedEngine", one line a call, for example "jniOnKeyEvent 0 4 1.250000".
 */
#include "jni_log.h"

#define TAG "SeedEngine"
#define MAIN(name) JNIEXPORT void JNICALL Java_com_alsatro_seed_Main_##name
#define NO_ARGS(name) MAIN(name)(JNIEnv *env, jclass cls) { jni_log(env, TAG, #name); }

NO_ARGS(jniUninit)
NO_ARGS(jniOnCreate)
NO_ARGS(jniOnStart)
NO_ARGS(jniOnStop)
NO_ARGS(jniOnResume)
NO_ARGS(jniOnPause)
NO_ARGS(jniOnDestroy)
NO_ARGS(jniOnGetFocus)
NO_ARGS(jniOnLostFocus)
NO_ARGS(jniRenderDeviceReady)
NO_ARGS(jniViewDestroyed)
NO_ARGS(jniRenderDeviceDestroyed)

MAIN(jniInit)(JNIEnv *env, jclass cls, jobject delegate)
{
    jni_log(env, TAG, "jniInit %s", delegate ? "delegate" : "null");
}

MAIN(jniOnEnterFrame)(JNIEnv *env, jclass cls, jdouble time)
{
    jni_log(env, TAG, "jniOnEnterFrame %f", time);
}

MAIN(jniViewReady)(JNIEnv *env, jclass cls, jint w, jint h, jfloat density)
{
    jni_log(env, TAG, "jniViewReady %d %d %f", w, h, density);
}

MAIN(jniViewResized)(JNIEnv *env, jclass cls, jint w, jint h, jfloat density)
{
    jni_log(env, TAG, "jniViewResized %d %d %f", w, h, density);
}

MAIN(jniOnCreateEGLsurface)(JNIEnv *env, jclass cls, jobject holder)
{
    jni_log(env, TAG, "jniOnCreateEGLsurface %s", holder ? "holder" : "null");
}

MAIN(jniOnKeyEvent)(JNIEnv *env, jclass cls, jint act, jint key, jdouble time)
{
    jni_log(env, TAG, "jniOnKeyEvent %d %d %f", act, key, time);
}

MAIN(jniOnAccelerateEvent)(JNIEnv *env, jclass cls, jdouble x, jdouble y, jdouble g, jdouble time)
{
    jni_log(env, TAG, "jniOnAccelerateEvent %f %f %f %f", x, y, g, time);
}

MAIN(jniOnTouchEvent)(JNIEnv *env, jclass cls, jint act, jint id, jdouble time, jfloat x, jfloat y)
{
    jni_log(env, TAG, "jniOnTouchEvent %d %d %f %f %f", act, id, time, x, y);
}

MAIN(jniCallRegistedLuaFunction)(JNIEnv *env, jclass cls, jint f)
{
    jni_log(env, TAG, "jniCallRegistedLuaFunction %d", f);
}

MAIN(jniCallRegistedLuaFunctionWithStringParam)(JNIEnv *env, jclass cls, jint f, jstring param)
{
    const char *text = param ? (*env)->GetStringUTFChars(env, param, NULL) : NULL;
    jni_log(env, TAG, "jniCallRegistedLuaFunctionWithStringParam %d %s", f, text ? text : "null");
    if (text)
        (*env)->ReleaseStringUTFChars(env, param, text);
}

MAIN(jniUnrefLuaInteger)(JNIEnv *env, jclass cls, jint ref)
{
    jni_log(env, TAG, "jniUnrefLuaInteger %d", ref);
}

MAIN(jniCreateRenderThread)(JNIEnv *env, jclass cls, jobject holder, jint w, jint h, jfloat density)
{
    jni_log(env, TAG, "jniCreateRenderThread %s %d %d %f", holder ? "holder" : "null", w, h, density);
}
