/*
 * jniimgffect: the native side of BitmapData (a pixel store keyed by id that hands big images
 * between screens; CropActivity.slotSize reads a slot's size), UtilBmp.saveJpeg (a JPEG writer)
 * and com.alvoro.hdr.HDRProcessor (HDR tone mapping of the full image). Pixels are read and
 * written through Bitmap.getPixels/setPixels.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <jpeglib.h>

#define CHANNELS 3

typedef struct { jint *pixels; jint width; jint height; } Slot;
static Slot slots[CHANNELS];
static volatile int hdr_cancelled;

static jintArray read_pixels(JNIEnv *env, jobject bmp, jint *w, jint *h)
{
    jclass cls = (*env)->GetObjectClass(env, bmp);
    *w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    *h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray arr = (*env)->NewIntArray(env, (*w) * (*h));
    if (arr == NULL) return NULL;
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           arr, 0, *w, 0, 0, *w, *h);
    return (*env)->ExceptionCheck(env) ? NULL : arr;
}

static void write_pixels(JNIEnv *env, jobject bmp, jintArray arr, jint w, jint h)
{
    jclass cls = (*env)->GetObjectClass(env, bmp);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
                           arr, 0, w, 0, 0, w, h);
}

/* BitmapData: returns 1 when pixels were copied, 0 when not. */
JNIEXPORT jint JNICALL Java_com_alvoro_photogram_BitmapData_saveBitmap(JNIEnv *env, jobject self, jobject bmp, jint id)
{
    jint w, h;
    if (bmp == NULL || id < 0 || id >= CHANNELS) return 0;
    jintArray arr = read_pixels(env, bmp, &w, &h);
    if (arr == NULL) return 0;
    free(slots[id].pixels);
    slots[id].pixels = malloc(sizeof(jint) * (size_t) w * h);
    if (slots[id].pixels == NULL) return 0;
    (*env)->GetIntArrayRegion(env, arr, 0, w * h, slots[id].pixels);
    slots[id].width = w;
    slots[id].height = h;
    return 1;
}

JNIEXPORT jint JNICALL Java_com_alvoro_photogram_BitmapData_getBitmap(JNIEnv *env, jobject self, jobject bmp, jint id)
{
    jint w, h;
    if (bmp == NULL || id < 0 || id >= CHANNELS || slots[id].pixels == NULL) return 0;
    jclass cls = (*env)->GetObjectClass(env, bmp);
    w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (w != slots[id].width || h != slots[id].height) return 0;
    jintArray arr = (*env)->NewIntArray(env, w * h);
    if (arr == NULL) return 0;
    (*env)->SetIntArrayRegion(env, arr, 0, w * h, slots[id].pixels);
    write_pixels(env, bmp, arr, w, h);
    return (*env)->ExceptionCheck(env) ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_com_alvoro_photogram_BitmapData_clearBitmap(JNIEnv *env, jobject self, jint id)
{
    if (id < 0 || id >= CHANNELS || slots[id].pixels == NULL) return 0;
    free(slots[id].pixels);
    slots[id].pixels = NULL;
    slots[id].width = slots[id].height = 0;
    return 1;
}

/* CropActivity.slotSize: {width, height} of a slot, NULL when it is empty. */
JNIEXPORT jintArray JNICALL Java_com_alvoro_photogram_CropActivity_slotSize(JNIEnv *env, jclass cls, jint id)
{
    if (id < 0 || id >= CHANNELS || slots[id].pixels == NULL) return NULL;
    jint size[2] = { slots[id].width, slots[id].height };
    jintArray arr = (*env)->NewIntArray(env, 2);
    if (arr != NULL) (*env)->SetIntArrayRegion(env, arr, 0, 2, size);
    return arr;
}

static int write_jpeg(const char *path, const jint *px, int w, int h, int quality)
{
    FILE *f = fopen(path, "wb");
    if (f == NULL) return 0;
    struct jpeg_compress_struct c;
    struct jpeg_error_mgr err;
    c.err = jpeg_std_error(&err);
    jpeg_create_compress(&c);
    jpeg_stdio_dest(&c, f);
    c.image_width = w;
    c.image_height = h;
    c.input_components = 3;
    c.in_color_space = JCS_RGB;
    jpeg_set_defaults(&c);
    jpeg_set_quality(&c, quality, TRUE);
    jpeg_start_compress(&c, TRUE);
    JSAMPLE *row = malloc((size_t) w * 3);
    while (c.next_scanline < c.image_height) {
        const jint *src = px + (size_t) c.next_scanline * w;
        for (int x = 0; x < w; x++) {
            row[x * 3] = (src[x] >> 16) & 0xff;
            row[x * 3 + 1] = (src[x] >> 8) & 0xff;
            row[x * 3 + 2] = src[x] & 0xff;
        }
        jpeg_write_scanlines(&c, &row, 1);
    }
    free(row);
    jpeg_finish_compress(&c);
    jpeg_destroy_compress(&c);
    fclose(f);
    return 1;
}

/* UtilBmp.saveJpeg: returns 1 when the file was written, 0 so that the caller falls back. */
JNIEXPORT jint JNICALL Java_com_alvoro_photogram_util_UtilBmp_saveJpeg(JNIEnv *env, jclass cls, jobject bmp, jint quality, jstring name)
{
    jint w, h;
    if (bmp == NULL || name == NULL) return 0;
    jintArray arr = read_pixels(env, bmp, &w, &h);
    if (arr == NULL || w <= 0 || h <= 0) return 0;
    jint *px = (*env)->GetIntArrayElements(env, arr, NULL);
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    int ok = write_jpeg(path, px, w, h, quality < 1 ? 1 : quality > 100 ? 100 : quality);
    (*env)->ReleaseStringUTFChars(env, name, path);
    (*env)->ReleaseIntArrayElements(env, arr, px, JNI_ABORT);
    return ok;
}

static void progress(JNIEnv *env, jobject self)
{
    jclass cls = (*env)->GetObjectClass(env, self);
    (*env)->CallVoidMethod(env, self, (*env)->GetMethodID(env, cls, "progressCallback", "()V"));
}

/*
 * HDR: local contrast of the luminance against its box-blurred surround, colours kept.
 * filter gives the strength (20000 lite, 30000 regular, 40000 dramatic), size the surround
 * as a fraction of the shorter side in millionths. Five progress calls, one per stage.
 */
static void hdr(JNIEnv *env, jobject self, jint *px, int w, int h, int filter, int size)
{
    float amount = filter / 40000.0f;
    int r = (int) ((w < h ? w : h) * (size / 1000000.0f));
    if (r < 1) r = 1;
    size_t n = (size_t) w * h;
    float *lum = malloc(n * sizeof(float)), *tmp = malloc(n * sizeof(float)), *blur = malloc(n * sizeof(float));
    hdr_cancelled = 0;
    for (size_t i = 0; i < n; i++)
        lum[i] = (0.299f * ((px[i] >> 16) & 0xff) + 0.587f * ((px[i] >> 8) & 0xff) + 0.114f * (px[i] & 0xff)) / 255.0f;
    progress(env, self);
    for (int y = 0; y < h && !hdr_cancelled; y++) {            /* horizontal box blur */
        float s = 0; int cnt = 0;
        for (int x = -r; x < w; x++) {
            if (x + r < w) { s += lum[y * w + x + r]; cnt++; }
            if (x - r - 1 >= 0) { s -= lum[y * w + x - r - 1]; cnt--; }
            if (x >= 0) tmp[y * w + x] = s / cnt;
        }
    }
    progress(env, self);
    for (int x = 0; x < w && !hdr_cancelled; x++) {            /* vertical box blur */
        float s = 0; int cnt = 0;
        for (int y = -r; y < h; y++) {
            if (y + r < h) { s += tmp[(y + r) * w + x]; cnt++; }
            if (y - r - 1 >= 0) { s -= tmp[(y - r - 1) * w + x]; cnt--; }
            if (y >= 0) blur[y * w + x] = s / cnt;
        }
    }
    progress(env, self);
    for (size_t i = 0; i < n && !hdr_cancelled; i++) {
        float l = lum[i];
        float t = l + 1.5f * amount * (l - blur[i]);
        t = t < 0 ? 0 : t > 1 ? 1 : t;
        float k = l > 0.004f ? t / l : 1.0f;
        int c[3] = { (px[i] >> 16) & 0xff, (px[i] >> 8) & 0xff, px[i] & 0xff };
        for (int j = 0; j < 3; j++) {
            float v = l > 0.004f ? c[j] * k : t * 255.0f;
            c[j] = v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
        }
        px[i] = (px[i] & 0xff000000) | (c[0] << 16) | (c[1] << 8) | c[2];
    }
    progress(env, self);
    free(lum); free(tmp); free(blur);
    progress(env, self);
}

JNIEXPORT void JNICALL Java_com_alvoro_hdr_HDRProcessor_process__Landroid_graphics_Bitmap_2II(JNIEnv *env, jobject self, jobject bmp, jint filter, jint size)
{
    jint w, h;
    if (bmp == NULL) return;
    jintArray arr = read_pixels(env, bmp, &w, &h);
    if (arr == NULL) return;
    jint *px = (*env)->GetIntArrayElements(env, arr, NULL);
    hdr(env, self, px, w, h, filter, size);
    int cancelled = hdr_cancelled;
    (*env)->ReleaseIntArrayElements(env, arr, px, 0);
    if (!cancelled) write_pixels(env, bmp, arr, w, h);
}

/* The file form reads a JPEG, applies the same HDR and writes the result back in place. */
JNIEXPORT void JNICALL Java_com_alvoro_hdr_HDRProcessor_process__Ljava_lang_String_2II(JNIEnv *env, jobject self, jstring name, jint filter, jint size)
{
    if (name == NULL) return;
    const char *path = (*env)->GetStringUTFChars(env, name, NULL);
    FILE *f = fopen(path, "rb");
    if (f != NULL) {
        struct jpeg_decompress_struct d;
        struct jpeg_error_mgr err;
        d.err = jpeg_std_error(&err);
        jpeg_create_decompress(&d);
        jpeg_stdio_src(&d, f);
        jpeg_read_header(&d, TRUE);
        d.out_color_space = JCS_RGB;
        jpeg_start_decompress(&d);
        int w = d.output_width, h = d.output_height;
        jint *px = malloc(sizeof(jint) * (size_t) w * h);
        JSAMPLE *row = malloc((size_t) w * 3);
        while (d.output_scanline < d.output_height) {
            int y = d.output_scanline;
            jpeg_read_scanlines(&d, &row, 1);
            for (int x = 0; x < w; x++)
                px[(size_t) y * w + x] = 0xff000000 | (row[x * 3] << 16) | (row[x * 3 + 1] << 8) | row[x * 3 + 2];
        }
        jpeg_finish_decompress(&d);
        jpeg_destroy_decompress(&d);
        fclose(f);
        free(row);
        hdr(env, self, px, w, h, filter, size);
        if (!hdr_cancelled) write_jpeg(path, px, w, h, 95);
        free(px);
    }
    (*env)->ReleaseStringUTFChars(env, name, path);
}

JNIEXPORT void JNICALL Java_com_alvoro_hdr_HDRProcessor_cancel(JNIEnv *env, jobject self)
{
    hdr_cancelled = 1;
}
