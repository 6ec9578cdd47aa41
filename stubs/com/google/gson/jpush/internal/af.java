// Stand-in for the primitive-type helper of JPush's bundled JSON library.
package com.google.gson.jpush.internal;

import java.lang.reflect.Type;

public final class af
{
  /** Whether the type is a primitive class. */
  public static boolean a(Type type)
  {
    return type instanceof Class && ((Class<?>) type).isPrimitive();
  }
}
