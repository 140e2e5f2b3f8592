/*
 * Stand-in for the native library tm (libtm.so) behind com.jalmeto.telconf.data.ConferenceUtil.
 * It keeps line-based TCP connections to the monitor channel: connect() answers a handle (a slot
 * index, 0 or more) or -1; a reader thread attached to the JVM reports CS_CONNECTED (1), hands each
 * received line (without '\n') to onRecv and reports CS_DISCONNECTED (2) when the server closes;
 * send() writes the buffer plus '\n'; setProperty() sends "LS.PROP~name~key~val"; reconnect()
 * reopens a handle to the same host and port; close() ends a handle with no more callbacks for it;
 * freeTM() closes all. Plain POSIX sockets and pthreads.
 */
#include <jni.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define MAXH 256  /* handles are slot indexes; a closed slot is reused */

typedef struct {
    int used, fd, gen, port;  /* gen changes on every open and end: stale readers go quiet */
    char host[256];
    pthread_mutex_t cb;       /* held by the reader during a callback (recursive) */
} slot_t;

typedef struct { int h, gen, fd; } reader_t;

static JavaVM *g_vm;
static jobject g_self;
static jmethodID g_onRecv, g_onStatus;
static slot_t g_slots[MAXH];
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;  /* guards g_slots fields and g_self */

#define VALID(h) ((h) >= 0 && (h) < MAXH)
#define FN(name) JNICALL Java_com_jalmeto_telconf_data_ConferenceUtil_##name

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    pthread_mutexattr_t a;
    int i;
    g_vm = vm;
    pthread_mutexattr_init(&a);
    pthread_mutexattr_settype(&a, PTHREAD_MUTEX_RECURSIVE);
    for (i = 0; i < MAXH; i++) {
        pthread_mutex_init(&g_slots[i].cb, &a);
        g_slots[i].fd = -1;
    }
    return JNI_VERSION_1_6;
}

/* One callback for the reader's connection: a line (line != NULL) or a status, unless the handle
   was ended or reopened meanwhile. close() takes the same cb lock, so none runs after it. */
static void callback(JNIEnv *env, reader_t *r, const char *line, int len, int cs) {
    jobject self = NULL;
    pthread_mutex_lock(&g_slots[r->h].cb);
    pthread_mutex_lock(&g_lock);
    if (g_slots[r->h].gen == r->gen && g_self) self = (*env)->NewLocalRef(env, g_self);
    pthread_mutex_unlock(&g_lock);
    if (self) {
        if (line) {
            jbyteArray arr = (*env)->NewByteArray(env, len);
            (*env)->SetByteArrayRegion(env, arr, 0, len, (const jbyte *) line);
            (*env)->CallIntMethod(env, self, g_onRecv, r->h, arr, len);
            (*env)->DeleteLocalRef(env, arr);
        } else {
            (*env)->CallVoidMethod(env, self, g_onStatus, r->h, cs);
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, self);
    }
    pthread_mutex_unlock(&g_slots[r->h].cb);
}

static void *reader(void *arg) {
    reader_t r = *(reader_t *) arg;
    JavaVMAttachArgs aa = { JNI_VERSION_1_6, "tm-reader", NULL };
    JNIEnv *env;
    char buf[4096], *line = NULL;
    size_t len = 0, cap = 0;
    ssize_t n, i;
    free(arg);
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, &aa);  /* no hold on JVM exit */
    callback(env, &r, NULL, 0, 1);
    while ((n = recv(r.fd, buf, sizeof buf, 0)) > 0) {
        for (i = 0; i < n; i++) {
            if (buf[i] == '\n') {
                callback(env, &r, line ? line : "", (int) len, 0);
                len = 0;
                continue;
            }
            if (len == cap) line = realloc(line, cap = cap ? cap * 2 : 1024);
            line[len++] = buf[i];
        }
    }
    /* The server closed (or close/reconnect shut the socket down): the reader owns its fd. */
    pthread_mutex_lock(&g_lock);
    if (g_slots[r.h].gen == r.gen) g_slots[r.h].fd = -1;
    close(r.fd);
    pthread_mutex_unlock(&g_lock);
    callback(env, &r, NULL, 0, 2);
    free(line);
    (*g_vm)->DetachCurrentThread(g_vm);
    return NULL;
}

static int open_tcp(const char *host, int port) {
    struct addrinfo hints, *res, *ai;
    char ps[16];
    int fd = -1;
    memset(&hints, 0, sizeof hints);
    hints.ai_family = AF_UNSPEC;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(ps, sizeof ps, "%d", port);
    if (getaddrinfo(host, ps, &hints, &res) != 0) return -1;
    for (ai = res; ai; ai = ai->ai_next) {
        if ((fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol)) < 0) continue;
        if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0) break;
        close(fd);
        fd = -1;
    }
    freeaddrinfo(res);
    return fd;
}

/* Under g_lock: a new generation for slot h on fd, and its reader thread. */
static void start(int h, int fd) {
    reader_t *r = malloc(sizeof *r);
    pthread_t t;
    r->h = h;
    r->gen = ++g_slots[h].gen;
    r->fd = g_slots[h].fd = fd;
    pthread_create(&t, NULL, reader, r);
    pthread_detach(t);
}

/* Under g_lock: silence the current reader and wake it; it closes its fd itself. */
static void drop(int h) {
    g_slots[h].gen++;
    if (g_slots[h].fd >= 0) shutdown(g_slots[h].fd, SHUT_RDWR);
    g_slots[h].fd = -1;
}

static int tx(int h, const char *buf, size_t n) {
    ssize_t w = 0;
    size_t off = 0;
    if (!VALID(h)) return -1;
    pthread_mutex_lock(&g_lock);
    while (g_slots[h].used && g_slots[h].fd >= 0 && off < n
           && (w = send(g_slots[h].fd, buf + off, n - off, MSG_NOSIGNAL)) > 0) off += w;
    pthread_mutex_unlock(&g_lock);
    return off == n ? 0 : -1;
}

static void utf(JNIEnv *env, jstring s, char *out, size_t size) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(out, size, "%s", c ? c : "");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void FN(initTM)(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);  /* not FindClass: the app's class loader */
    pthread_mutex_lock(&g_lock);
    if (g_self) (*env)->DeleteGlobalRef(env, g_self);
    g_self = (*env)->NewGlobalRef(env, self);
    g_onRecv = (*env)->GetMethodID(env, cls, "onRecv", "(I[BI)I");
    g_onStatus = (*env)->GetMethodID(env, cls, "onConnectionStatusChange", "(II)V");
    pthread_mutex_unlock(&g_lock);
}

/* localPort: the app always passes 0, so the system picks the local port. */
JNIEXPORT jint FN(connect)(JNIEnv *env, jobject self, jstring ip, jint port, jint lport) {
    char host[256];
    int h, fd;
    utf(env, ip, host, sizeof host);
    if ((fd = open_tcp(host, port)) < 0) return -1;
    pthread_mutex_lock(&g_lock);
    for (h = 0; h < MAXH && g_slots[h].used; h++) continue;
    if (h < MAXH) {
        g_slots[h].used = 1;
        memcpy(g_slots[h].host, host, sizeof host);
        g_slots[h].port = port;
        start(h, fd);
    } else {
        close(fd);
        h = -1;
    }
    pthread_mutex_unlock(&g_lock);
    return h;
}

JNIEXPORT jint FN(reconnect)(JNIEnv *env, jobject self, jint h) {
    char host[256];
    int port, gen, fd;
    if (!VALID(h)) return -1;
    pthread_mutex_lock(&g_slots[h].cb);
    pthread_mutex_lock(&g_lock);
    if (g_slots[h].used) drop(h);
    gen = g_slots[h].used ? g_slots[h].gen : -1;
    memcpy(host, g_slots[h].host, sizeof host);
    port = g_slots[h].port;
    pthread_mutex_unlock(&g_lock);
    pthread_mutex_unlock(&g_slots[h].cb);
    if (gen < 0 || (fd = open_tcp(host, port)) < 0) return -1;
    pthread_mutex_lock(&g_lock);
    if (g_slots[h].used && g_slots[h].gen == gen) {
        start(h, fd);
    } else {  /* closed or reopened by someone else meanwhile */
        close(fd);
        h = -1;
    }
    pthread_mutex_unlock(&g_lock);
    return h;
}

JNIEXPORT void FN(close)(JNIEnv *env, jobject self, jint h) {
    if (!VALID(h)) return;
    pthread_mutex_lock(&g_slots[h].cb);  /* waits for a callback in progress on another thread */
    pthread_mutex_lock(&g_lock);
    if (g_slots[h].used) drop(h);
    g_slots[h].used = 0;
    pthread_mutex_unlock(&g_lock);
    pthread_mutex_unlock(&g_slots[h].cb);
}

JNIEXPORT void FN(freeTM)(JNIEnv *env, jobject self) {
    int h;
    for (h = 0; h < MAXH; h++) Java_com_jalmeto_telconf_data_ConferenceUtil_close(env, self, h);
}

JNIEXPORT jint FN(send)(JNIEnv *env, jobject self, jint h, jbyteArray buf, jint len) {
    char *b = malloc((size_t) len + 1);
    (*env)->GetByteArrayRegion(env, buf, 0, len, (jbyte *) b);
    b[len] = '\n';
    if ((*env)->ExceptionCheck(env) || tx(h, b, (size_t) len + 1) < 0) len = -1;
    free(b);
    return len;
}

JNIEXPORT void FN(setProperty)(JNIEnv *env, jobject self, jint h, jstring name, jstring key,
                               jstring val) {
    char n[256], k[256], v[256], line[800];
    utf(env, name, n, sizeof n);
    utf(env, key, k, sizeof k);
    utf(env, val, v, sizeof v);
    tx(h, line, (size_t) snprintf(line, sizeof line, "LS.PROP~%s~%s~%s\n", n, k, v));
}
