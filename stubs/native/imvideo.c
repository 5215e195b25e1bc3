/*
 * Stand-in for the native video converter library "imvideo" (im.yixin.helper.media.VideoConverter):
 * it does not re-encode; it writes the output file from the input file and reports start, steps
 * (percent copied) and finish through the listener, or an error when a file cannot be opened.
 * Built by the Maven build with gcc into <build dir>/native/libimvideo.so.
 */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>


JNIEXPORT jint JNICALL Java_im_yixin_helper_media_VideoConverter_convertFile(JNIEnv *env, jclass cls,
        jstring source, jstring out, jint width, jint height, jint bitrate, jint framerate, jobject listener) {
    jclass type = (*env)->GetObjectClass(env, listener);
    jmethodID onStart = (*env)->GetMethodID(env, type, "onStart", "()V");
    jmethodID onStep = (*env)->GetMethodID(env, type, "onStep", "(I)V");
    jmethodID onFinish = (*env)->GetMethodID(env, type, "onFinish", "()V");
    jmethodID onError = (*env)->GetMethodID(env, type, "onError", "(ILjava/lang/String;)V");
    const char *from = (*env)->GetStringUTFChars(env, source, NULL);
    const char *to = (*env)->GetStringUTFChars(env, out, NULL);
    FILE *in = fopen(from, "rb");
    FILE *dst = in == NULL ? NULL : fopen(to, "wb");
    int result = 0;
    if (dst == NULL) {
        (*env)->CallVoidMethod(env, listener, onError, 1,
                (*env)->NewStringUTF(env, in == NULL ? "cannot open the input" : "cannot open the output"));
        result = -1;
    } else {
        struct stat st;
        long total = stat(from, &st) == 0 && st.st_size > 0 ? (long) st.st_size : 1, done = 0;
        int step = -1;
        char buffer[65536];
        size_t n;
        (*env)->CallVoidMethod(env, listener, onStart);
        while ((n = fread(buffer, 1, sizeof buffer, in)) > 0) {
            fwrite(buffer, 1, n, dst);
            done += (long) n;
            if ((int) (done * 100 / total) != step) {
                step = (int) (done * 100 / total);
                (*env)->CallVoidMethod(env, listener, onStep, step);
            }
        }
        fclose(dst);
        (*env)->CallVoidMethod(env, listener, onFinish);
    }
    if (in != NULL) fclose(in);
    (*env)->ReleaseStringUTFChars(env, source, from);
    (*env)->ReleaseStringUTFChars(env, out, to);
    return result;
}
