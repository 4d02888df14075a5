/*
 * OkHttp interceptor that sends the same request a second time when the first attempt throws one
 * of a few connection-level errors. It matches those errors by exception type, and for some types
 * also by text in the exception message. Every other error is rethrown unchanged.
 */
package com.velvovik.internal.http;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketException;

import javax.net.ssl.SSLException;

import kotlin.text.StringsKt;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http2.ConnectionShutdownException;
import okhttp3.internal.http2.StreamResetException;

public final class RetryInterceptor implements Interceptor {
   @Override
   public final Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();

      Response response;
      try {
         response = chain.proceed(request);
      } catch (Throwable error) {
         String message;
         // Retries the request once for the recoverable connection errors below
         if (error instanceof EOFException || error.getCause() instanceof EOFException
               || error instanceof SocketException && (message = error.getMessage()) != null && StringsKt.contains(message, "Connection reset", false)
               || error instanceof StreamResetException && (message = error.getMessage()) != null && StringsKt.contains(message, "REFUSED_STREAM", false)
               || error instanceof ConnectionShutdownException
               || error instanceof SSLException && (message = error.getMessage()) != null && StringsKt.contains(message, "Connection reset by peer", false)) {
            // The second attempt is not guarded, so any error it throws reaches the caller and
            // there is never a third try.
            return chain.proceed(request);
         }

         // Non-matching errors, including a SocketException whose message is null, propagate as
         // they were thrown.
         throw error;
      }

      return response;
   }
}
