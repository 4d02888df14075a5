package com.velvovik.internal.http;

import java.io.EOFException;
import java.net.SocketException;

import javax.net.ssl.SSLException;

import unnamed.cx1;
import unnamed.kr;
import unnamed.kx1;
import unnamed.no0;
import unnamed.oo0;
import unnamed.pm1;
import unnamed.wj1;
import unnamed.xl1;

/**
 * Interceptor that repeats a request once on the connection errors listed below.
 */
public final class RetryInterceptor implements oo0 {
   @Override
   public final pm1 intercept(no0 chain) {
      wj1 rt = (wj1)chain;
      xl1 request = rt.e;

      pm1 response;
      try {
         response = ((wj1)chain).b(request);
      } catch (Throwable error) {
         String message;
         // Retries the request once for the recoverable connection errors below
         if (error instanceof EOFException || error.getCause() instanceof EOFException
               || error instanceof SocketException && (message = error.getMessage()) != null && kx1.X(message, "Connection reset", false)
               || error instanceof cx1 && (message = error.getMessage()) != null && kx1.X(message, "REFUSED_STREAM", false)
               || error instanceof kr
               || error instanceof SSLException && (message = error.getMessage()) != null && kx1.X(message, "Connection reset by peer", false)) {
            // The second attempt is not guarded, so its failure reaches the caller.
            return rt.b(request);
         }

         // Any other error is rethrown unchanged.
         throw error;
      }

      return response;
   }
}
