// Stand-in for the type helper of JPush's bundled JSON library.
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

public final class b
{
  /** Resolves toResolve in context: this stand-in leaves type variables as they are. */
  public static Type a(Type context, Class<?> contextRawType, Type toResolve)
  {
    return toResolve;
  }
}
