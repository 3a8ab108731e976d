/*
 * facedetector: the native side of com.alvoro.facedetector.FaceDetector, on OpenCV's Haar cascade
 * classifier. nativeInit loads the cascade file the Java side copied; the sync form returns the
 * face rectangles, the async form hands them to FaceDetector.notifyCallback.
 */
#include <jni.h>
#include <mutex>
#include <vector>
#include <opencv2/imgproc.hpp>
#include <opencv2/objdetect.hpp>

// One cascade for every detector: a new detector replaces it while another may detect, so it is
// loaded, replaced and used under this lock.
static cv::CascadeClassifier *cascade = nullptr;
static std::mutex cascadeLock;

static jobject detect(JNIEnv *env, jobject bmp)
{
    jclass listCls = env->FindClass("java/util/ArrayList");
    jobject list = env->NewObject(listCls, env->GetMethodID(listCls, "<init>", "()V"));
    std::lock_guard<std::mutex> hold(cascadeLock);
    if (bmp == nullptr || cascade == nullptr) return list;
    jclass cls = env->GetObjectClass(bmp);
    jint w = env->CallIntMethod(bmp, env->GetMethodID(cls, "getWidth", "()I"));
    jint h = env->CallIntMethod(bmp, env->GetMethodID(cls, "getHeight", "()I"));
    jintArray arr = env->NewIntArray(w * h);
    env->CallVoidMethod(bmp, env->GetMethodID(cls, "getPixels", "([IIIIIII)V"), arr, 0, w, 0, 0, w, h);
    if (env->ExceptionCheck()) return list;
    jint *px = env->GetIntArrayElements(arr, nullptr);
    cv::Mat gray(h, w, CV_8UC1);
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            jint p = px[y * w + x];
            gray.at<uchar>(y, x) = (uchar) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
    env->ReleaseIntArrayElements(arr, px, JNI_ABORT);
    cv::equalizeHist(gray, gray);
    std::vector<cv::Rect> faces;
    cascade->detectMultiScale(gray, faces, 1.1, 3, 0, cv::Size(24, 24));
    jclass rectCls = env->FindClass("android/graphics/Rect");
    jmethodID rectInit = env->GetMethodID(rectCls, "<init>", "(IIII)V");
    jmethodID add = env->GetMethodID(listCls, "add", "(Ljava/lang/Object;)Z");
    for (const cv::Rect &f : faces) {
        jobject r = env->NewObject(rectCls, rectInit, f.x, f.y, f.x + f.width, f.y + f.height);
        env->CallBooleanMethod(list, add, r);
        env->DeleteLocalRef(r);
    }
    return list;
}

extern "C" {

JNIEXPORT void JNICALL Java_com_alvoro_facedetector_FaceDetector_nativeInit(JNIEnv *env, jobject self, jstring path)
{
    const char *p = env->GetStringUTFChars(path, nullptr);
    std::lock_guard<std::mutex> hold(cascadeLock);
    delete cascade;
    cascade = new cv::CascadeClassifier();
    if (!cascade->load(p)) {
        delete cascade;
        cascade = nullptr;
    }
    env->ReleaseStringUTFChars(path, p);
}

JNIEXPORT void JNICALL Java_com_alvoro_facedetector_FaceDetector_nativeRelease(JNIEnv *env, jobject self)
{
    std::lock_guard<std::mutex> hold(cascadeLock);
    delete cascade;
    cascade = nullptr;
}

JNIEXPORT jobject JNICALL Java_com_alvoro_facedetector_FaceDetector_nativeFaceDetectingSync(JNIEnv *env, jobject self, jobject bmp)
{
    return detect(env, bmp);
}

JNIEXPORT void JNICALL Java_com_alvoro_facedetector_FaceDetector_nativeFaceDetectingAsync(JNIEnv *env, jobject self, jobject bmp)
{
    jobject list = detect(env, bmp);
    jclass cls = env->GetObjectClass(self);
    env->CallStaticVoidMethod(cls, env->GetStaticMethodID(cls, "notifyCallback", "(Ljava/util/ArrayList;)V"), list);
}

}
