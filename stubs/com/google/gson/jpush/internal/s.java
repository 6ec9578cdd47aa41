// Stand-in for the excluder of JPush's bundled JSON library: static and transient fields are left out.
package com.google.gson.jpush.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class s
{
  /** Whether values of the class are left out: none are. */
  public boolean a(Class<?> clazz, boolean serialize)
  {
    return false;
  }

  /** Whether the field is left out: static and transient ones are. */
  public boolean a(Field field, boolean serialize)
  {
    return (field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0;
  }
}
