/*
 * Stand-in for the game's native half (libgame, the cocos2d-x C++ game): the three JNI functions that
 * MainActivity declares. nativeGetID answers the game's settings from a table (its web pages on this
 * machine); the purchase callbacks print name(itemID, ok) through Java's System.out.
 */
#include <jni.h>
#include <stdio.h>

static const struct { int id; const char *value; } settings[] = {
	{ 0x10014, "ca-app-pub-iceskiing" },	/* PARAMETER_ADMOB_ID */
	{ 65557, "mobilecore-iceskiing" },	/* PARAMETER_MOBILE_CORE_ID */
	{ 65558, "iceskiing" },	/* PARAMETER_GAME_ID */
	{ 65559, "http://localhost/more" },	/* PARAMETER_MORE_URL */
	{ 65560, "http://localhost/notice" },	/* PARAMETER_NOTI_URL */
	{ 65561, "play" },	/* PARAMETER_CURRENT_VERSION */
	{ 65562, "iap-key-iceskiing" },	/* PARAMETER_ANDROID_IAP_KEY */
	{ 0x10024, "chartboost-app-iceskiing" },	/* PARAMETER_CHARTBOOST_APPID */
	{ 0x10025, "chartboost-signature-iceskiing" },	/* PARAMETER_CHARTBOOST_APPSIGNATURE */
};

JNIEXPORT jstring JNICALL Java_com_garlavia_iceskiing_MainActivity_nativeGetID(JNIEnv *env, jclass cls, jint id)
{
	for (size_t i = 0; i < sizeof settings / sizeof settings[0]; i++)
		if (settings[i].id == id)
			return (*env)->NewStringUTF(env, settings[i].value);
	return NULL;
}

static void print(JNIEnv *env, const char *name, jint id, jboolean ok)
{
	char line[128];
	snprintf(line, sizeof line, "%s(%d, %s)", name, (int)id, ok ? "true" : "false");
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_garlavia_iceskiing_MainActivity_nativeBuyConsumableItemFinishedCallback(JNIEnv *env, jclass cls, jint id, jboolean ok)
{
	print(env, "nativeBuyConsumableItemFinishedCallback", id, ok);
}

JNIEXPORT void JNICALL Java_com_garlavia_iceskiing_MainActivity_nativeBuyNonConsumableItemFinishedCallback(JNIEnv *env, jclass cls, jint id, jboolean ok)
{
	print(env, "nativeBuyNonConsumableItemFinishedCallback", id, ok);
}
