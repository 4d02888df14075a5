/*
 * Builds a dynamic proxy for the requested interface, defined in DynamicLoaderFallback's class
 * loader, so that every call on the proxy goes to the single handler held in field b.
 */
package com.facebook.ads.internal.dynamicloading;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import unnamed.ProxyInvocationHandler;

public final class b {
   public Method a;
   public final ProxyInvocationHandler b = new ProxyInvocationHandler(this, 1);

   public b() {
   }

   public final Object a(Class type) {
      return type.cast(Proxy.newProxyInstance(
         DynamicLoaderFallback.class.getClassLoader(),
         new Class[]{type},
         this.b
      ));
   }
}
