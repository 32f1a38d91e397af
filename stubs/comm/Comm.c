/*
 * Stand-in for Comm.dll, the native side of com.melsaro.aladdin.communication.CommunicationChannel.
 * Loopback TCP: requests from the test tool arrive on ALADDIN_COMM_HOST:ALADDIN_COMM_PORT
 * (default 127.0.0.1:47101); record messages go to ALADDIN_RECORD_PORT (default 47102).
 * A frame is UTF-16LE XML ending in one 16-bit zero. Window lookup uses libX11.
 */
#include <jni.h>
#include <X11/Xlib.h>
#include <X11/Xutil.h>
#include <arpa/inet.h>
#include <errno.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t loopEnded = PTHREAD_COND_INITIALIZER;
static int running = 0;      /* a loop holds the endpoint */
static int stopRequested = 0; /* for the running loop, or the next one if none runs yet */
static int listenFd = -1;
static int clientFd = -1;

static int setting(const char *name, int def)
{
	const char *v = getenv(name);
	return v && *v ? atoi(v) : def;
}

static void address(struct sockaddr_in *sa, int port)
{
	const char *host = getenv("ALADDIN_COMM_HOST");
	memset(sa, 0, sizeof *sa);
	sa->sin_family = AF_INET;
	sa->sin_port = htons((unsigned short) port);
	if (!host || !*host || inet_pton(AF_INET, host, &sa->sin_addr) != 1)
		sa->sin_addr.s_addr = htonl(INADDR_LOOPBACK);
}

static int writeAll(int fd, const char *p, size_t n)
{
	while (n > 0) {
		ssize_t w = send(fd, p, n, MSG_NOSIGNAL);
		if (w < 0 && errno == EINTR)
			continue;
		if (w <= 0)
			return -1;
		p += w;
		n -= (size_t) w;
	}
	return 0;
}

/* Per-connection input buffer; frames may arrive split or joined. */
typedef struct { char *data; size_t len, cap; } Buffer;

/* Reads up to a 16-bit zero at an even offset. Returns the frame length without the zero, or -1
 * when the peer closes or fails. The frame stays at the start of b->data until dropFrame. */
static long readFrame(int fd, Buffer *b)
{
	size_t i = 0;
	for (;;) {
		for (; i + 1 < b->len; i += 2)
			if (b->data[i] == 0 && b->data[i + 1] == 0)
				return (long) i;
		if (b->cap - b->len < 4096) {
			char *d = realloc(b->data, b->cap * 2 + 8192);
			if (!d)
				return -1;
			b->data = d;
			b->cap = b->cap * 2 + 8192;
		}
		ssize_t r = recv(fd, b->data + b->len, b->cap - b->len, 0);
		if (r < 0 && errno == EINTR)
			continue;
		if (r <= 0)
			return -1;
		b->len += (size_t) r;
	}
}

static void dropFrame(Buffer *b, long frameLen)
{
	size_t used = (size_t) frameLen + 2;
	memmove(b->data, b->data + used, b->len - used);
	b->len -= used;
}

/* Answers each request frame of one client until it closes. */
static void serve(JNIEnv *env, jobject self, jmethodID process, int fd)
{
	static const char zero[2] = { 0, 0 };
	Buffer b = { NULL, 0, 0 };
	long n;
	while ((n = readFrame(fd, &b)) >= 0) {
		jbyteArray request = (*env)->NewByteArray(env, (jsize) n);
		jbyteArray response = NULL;
		int ok;
		if (request) {
			(*env)->SetByteArrayRegion(env, request, 0, (jsize) n, (const jbyte *) b.data);
			response = (jbyteArray) (*env)->CallObjectMethod(env, self, process, request);
		}
		dropFrame(&b, n);
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionDescribe(env);
			(*env)->ExceptionClear(env);
		}
		if (response) {
			jsize len = (*env)->GetArrayLength(env, response);
			jbyte *bytes = (*env)->GetByteArrayElements(env, response, NULL);
			ok = bytes && writeAll(fd, (const char *) bytes, (size_t) len) == 0;
			if (bytes)
				(*env)->ReleaseByteArrayElements(env, response, bytes, JNI_ABORT);
			(*env)->DeleteLocalRef(env, response);
		} else {
			ok = writeAll(fd, zero, 2) == 0;
		}
		if (request)
			(*env)->DeleteLocalRef(env, request);
		if (!ok)
			break;
	}
	free(b.data);
}

JNIEXPORT void JNICALL Java_com_melsaro_aladdin_communication_CommunicationChannel_startMessageLoop(JNIEnv *env, jobject self)
{
	struct sockaddr_in sa;
	int one = 1, fd;
	jclass cls = (*env)->GetObjectClass(env, self);
	jmethodID process = (*env)->GetMethodID(env, cls, "processRequest", "([B)[B");
	(*env)->DeleteLocalRef(env, cls);
	if (!process) {
		(*env)->ExceptionClear(env);
		return;
	}

	pthread_mutex_lock(&lock);
	while (running)
		pthread_cond_wait(&loopEnded, &lock);
	if (stopRequested) {
		stopRequested = 0;
		pthread_mutex_unlock(&lock);
		return;
	}
	running = 1;
	pthread_mutex_unlock(&lock);

	address(&sa, setting("ALADDIN_COMM_PORT", 47101));
	fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0 || setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &one, sizeof one) < 0
			|| bind(fd, (struct sockaddr *) &sa, sizeof sa) < 0 || listen(fd, 8) < 0) {
		perror("Comm: cannot listen");
		if (fd >= 0)
			close(fd);
		fd = -1;
	}
	pthread_mutex_lock(&lock);
	listenFd = fd;
	if (stopRequested && fd >= 0)
		shutdown(fd, SHUT_RDWR);
	pthread_mutex_unlock(&lock);

	while (fd >= 0) {
		int c = accept(fd, NULL, NULL);
		pthread_mutex_lock(&lock);
		if (stopRequested) {
			if (c >= 0)
				close(c);
			pthread_mutex_unlock(&lock);
			break;
		}
		clientFd = c;
		pthread_mutex_unlock(&lock);
		if (c < 0) {
			if (errno == EINTR || errno == ECONNABORTED)
				continue;
			perror("Comm: accept");
			break;
		}
		serve(env, self, process, c);
		pthread_mutex_lock(&lock);
		clientFd = -1;
		close(c);
		pthread_mutex_unlock(&lock);
	}

	pthread_mutex_lock(&lock);
	if (fd >= 0)
		close(fd);
	listenFd = -1;
	running = 0;
	stopRequested = 0;
	pthread_cond_broadcast(&loopEnded);
	pthread_mutex_unlock(&lock);
}

/* Wakes the loop: shutdown makes a blocked accept or recv return. The loop closes the sockets. */
JNIEXPORT void JNICALL Java_com_melsaro_aladdin_communication_CommunicationChannel_stopCommunicationThread(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	stopRequested = 1;
	if (listenFd >= 0)
		shutdown(listenFd, SHUT_RDWR);
	if (clientFd >= 0)
		shutdown(clientFd, SHUT_RDWR);
	pthread_mutex_unlock(&lock);
}

/* Sends one record frame and waits for the tool's acknowledgement, a lone zero character. */
JNIEXPORT void JNICALL Java_com_melsaro_aladdin_communication_CommunicationChannel_nativeSendRecordMessage(JNIEnv *env, jobject self, jbyteArray message)
{
	struct sockaddr_in sa;
	Buffer b = { NULL, 0, 0 };
	jsize len;
	jbyte *bytes;
	int fd, sent;

	address(&sa, setting("ALADDIN_RECORD_PORT", 47102));
	fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd < 0)
		return;
	if (connect(fd, (struct sockaddr *) &sa, sizeof sa) < 0) {
		close(fd);
		return;
	}
	len = (*env)->GetArrayLength(env, message);
	bytes = (*env)->GetByteArrayElements(env, message, NULL);
	if (!bytes) {
		(*env)->ExceptionClear(env);
		close(fd);
		return;
	}
	sent = writeAll(fd, (const char *) bytes, (size_t) len);
	(*env)->ReleaseByteArrayElements(env, message, bytes, JNI_ABORT);
	if (sent == 0)
		readFrame(fd, &b);
	free(b.data);
	close(fd);
}

static int ignoreXError(Display *d, XErrorEvent *e)
{
	return 0;
}

/* Depth first from w for a window whose WM_NAME (as UTF-8) equals title. */
static Window findWindow(Display *d, Window w, const char *title)
{
	XTextProperty prop;
	Window root, parent, *children = NULL, found = 0;
	unsigned int n, i;

	if (XGetWMName(d, w, &prop)) {
		char **list = NULL;
		int count = 0;
		if (Xutf8TextPropertyToTextList(d, &prop, &list, &count) >= Success && count > 0
				&& strcmp(list[0], title) == 0)
			found = w;
		if (list)
			XFreeStringList(list);
		XFree(prop.value);
	}
	if (!found && XQueryTree(d, w, &root, &parent, &children, &n)) {
		for (i = 0; i < n && !found; i++)
			found = findWindow(d, children[i], title);
		if (children)
			XFree(children);
	}
	return found;
}

JNIEXPORT jint JNICALL Java_com_melsaro_aladdin_communication_CommunicationChannel_getApplicationsHWND(JNIEnv *env, jobject self, jstring title)
{
	static pthread_mutex_t xLock = PTHREAD_MUTEX_INITIALIZER;
	Display *d;
	const char *t;
	Window found = 0;

	if (!title || !(t = (*env)->GetStringUTFChars(env, title, NULL)))
		return 0;
	d = XOpenDisplay(NULL);
	if (d) {
		/* A window may vanish during the walk; its BadWindow error must not end the process. */
		pthread_mutex_lock(&xLock);
		int (*old)(Display *, XErrorEvent *) = XSetErrorHandler(ignoreXError);
		found = findWindow(d, DefaultRootWindow(d), t);
		XSync(d, False);
		XSetErrorHandler(old);
		pthread_mutex_unlock(&xLock);
		XCloseDisplay(d);
	}
	(*env)->ReleaseStringUTFChars(env, title, t);
	return (jint) found;
}
