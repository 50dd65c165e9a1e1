/*
 * Stand-in for libtextview, which com.alsatro.seed.SeedTextView loads. SeedTextView declares no
 * native methods, so the library only has to load.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
