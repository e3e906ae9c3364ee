/* STAND-IN for the game's native kit libGNativekit.so (not to be had): JeMainActivity loads it,
 * and GNativeHelper's native members are answered here. */
#include <jni.h>
