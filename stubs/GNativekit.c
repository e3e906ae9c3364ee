/* STAND-IN for the game's native kit libGNativekit.so (not to be had): JeMainActivity loads it,
 * and GNativeHelper's native members are answered here. */
#include <jni.h>

/* The asset manager the Java side handed over, kept as the kit keeps it to read packed files. */
static jobject g_assetManager;

JNIEXPORT void JNICALL Java_com_je_paisdk_GNativeHelper_SetAssetManager(JNIEnv *env, jclass cls, jobject assetManager) {
    if (g_assetManager != NULL) {
        (*env)->DeleteGlobalRef(env, g_assetManager);
    }
    g_assetManager = assetManager != NULL ? (*env)->NewGlobalRef(env, assetManager) : NULL;
}
