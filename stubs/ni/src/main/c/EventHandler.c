/*
 * Stand-in for the host program's side of EventHandler (the native library "EventHandler" of the
 * program that holds the connection pool), which is not here. It receives each event with the pool
 * handle and records a line "pool <handle>: <event>" in the file named by the system property
 * ni.eventlog, or on standard output when that is not set.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_EventHandler__1process(JNIEnv *env, jobject self, jobject event, jint cConnectionPool)
{
   jclass sys = (*env)->FindClass(env, "java/lang/System");
   jmethodID getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
   jstring path = (*env)->CallStaticObjectMethod(env, sys, getProperty, (*env)->NewStringUTF(env, "ni.eventlog"));
   jclass obj = (*env)->FindClass(env, "java/lang/Object");
   jmethodID toString = (*env)->GetMethodID(env, obj, "toString", "()Ljava/lang/String;");
   jstring text = (*env)->CallObjectMethod(env, event, toString);
   const char *strText = (*env)->GetStringUTFChars(env, text, NULL);
   FILE *f = stdout;

   if (path != NULL) {
      const char *strPath = (*env)->GetStringUTFChars(env, path, NULL);
      f = fopen(strPath, "a");
      (*env)->ReleaseStringUTFChars(env, path, strPath);
      if (f == NULL) {
         (*env)->ReleaseStringUTFChars(env, text, strText);
         (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "cannot open ni.eventlog");
         return;
      }
   }
   fprintf(f, "pool %d: %s\n", (int) cConnectionPool, strText);
   if (f == stdout)
      fflush(f);
   else
      fclose(f);
   (*env)->ReleaseStringUTFChars(env, text, strText);
}
