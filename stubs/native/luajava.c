/*
 * Stand-in for the Lua VM behind com.alsatro.luajava.ProxyObject (libluajava). It runs no Lua:
 * invokeProxyFunction logs the ref, the method name and the arguments under the tag "LuaJava",
 * for example "invokeProxyFunction 7 afterLogin [token]", and returns null, as a Lua function
 * that returns nothing. A ref below 0 names no function, so that call raises the Lua error
 * "attempt to call a nil value" as a RuntimeException.
 */
#include "jni_log.h"

JNIEXPORT jobject JNICALL Java_com_alsatro_luajava_ProxyObject_invokeProxyFunction(
        JNIEnv *env, jclass cls, jint ref, jobject proxy, jstring method, jobjectArray args)
{
    jclass arrays = (*env)->FindClass(env, "java/util/Arrays");
    jmethodID to_string = (*env)->GetStaticMethodID(env, arrays, "toString",
            "([Ljava/lang/Object;)Ljava/lang/String;");
    jstring joined = (jstring) (*env)->CallStaticObjectMethod(env, arrays, to_string, args);
    const char *name = (*env)->GetStringUTFChars(env, method, NULL);
    const char *values = (*env)->GetStringUTFChars(env, joined, NULL);
    jni_log(env, "LuaJava", "invokeProxyFunction %d %s %s", ref, name, values);
    (*env)->ReleaseStringUTFChars(env, joined, values);
    (*env)->ReleaseStringUTFChars(env, method, name);
    if (ref < 0)
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"),
                "attempt to call a nil value");
    return NULL;
}
