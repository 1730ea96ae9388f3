/*
 * Stand-in for the game's C++ side (libfanren.so): every native method of the Java code.
 * Each call logs its name and arguments through android.util.Log under the tag "native".
 */
#include <jni.h>
#include <string.h>

static void report(JNIEnv *env, const char *name, int argc, jobject *args) {
	char buffer[4096];
	size_t length = strlen(name);
	jclass stringClass = (*env)->FindClass(env, "java/lang/String");
	jmethodID valueOf = (*env)->GetStaticMethodID(env, stringClass, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;");
	strncpy(buffer, name, sizeof(buffer) - 1);
	for (int i = 0; i < argc && length < sizeof(buffer) - 2; i++) {
		jstring text = (jstring) (*env)->CallStaticObjectMethod(env, stringClass, valueOf, args[i]);
		const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
		buffer[length++] = ' ';
		strncpy(buffer + length, chars, sizeof(buffer) - 1 - length);
		buffer[sizeof(buffer) - 1] = '\0';
		length = strlen(buffer);
		(*env)->ReleaseStringUTFChars(env, text, chars);
	}
	buffer[length] = '\0';
	jclass logClass = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, logClass, info, (*env)->NewStringUTF(env, "native"), (*env)->NewStringUTF(env, buffer));
}

JNIEXPORT void JNICALL Java_com_veltevio_utils_UtilsHelper_nativeInit(JNIEnv *env, jclass cls, jobject activity) {
	report(env, "nativeInit", 1, &activity);
}

JNIEXPORT void JNICALL Java_com_veltevio_utils_UtilsHelper_nativeMemoryWaring(JNIEnv *env, jclass cls) {
	report(env, "nativeMemoryWaring", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_veltevio_jni_analyze_JHStatJNIWrapper_nativeOnResume(JNIEnv *env, jclass cls, jstring page) {
	report(env, "nativeOnResume", 1, &page);
}

JNIEXPORT void JNICALL Java_com_veltevio_jni_analyze_JHStatJNIWrapper_nativeOnPause(JNIEnv *env, jclass cls, jstring page) {
	report(env, "nativeOnPause", 1, &page);
}

JNIEXPORT void JNICALL Java_com_veltevio_jni_camera_CameraManager_nativeCapturedNotify(JNIEnv *env, jclass cls, jstring path) {
	report(env, "nativeCapturedNotify", 1, &path);
}

JNIEXPORT void JNICALL Java_com_veltevio_view_textinput_TextInputPanel_nativeOnTextInput(JNIEnv *env, jclass cls, jstring text) {
	report(env, "nativeOnTextInput", 1, &text);
}

JNIEXPORT void JNICALL Java_com_veltevio_jni_usersystem_UserSystemCallback_nativeCallback(JNIEnv *env, jobject self,
		jobject action, jobject code, jstring msg) {
	jobject args[] = { action, code, msg };
	report(env, "nativeCallback", 3, args);
}
