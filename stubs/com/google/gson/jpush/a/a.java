// Stand-in for the type token of JPush's bundled JSON library: a type and its raw class.
package com.google.gson.jpush.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class a<T>
{
  private final Type type;
  private final Class<? super T> rawType;

  @SuppressWarnings("unchecked")
  a(Type type)
  {
    this.type = type;
    if (type instanceof Class) {
      rawType = (Class<? super T>) type;
    } else if (type instanceof ParameterizedType) {
      rawType = (Class<? super T>) ((ParameterizedType) type).getRawType();
    } else {
      rawType = (Class<? super T>) Object.class;
    }
  }

  /** The raw class (Object for type variables, wildcards and generic arrays). */
  public final Class<? super T> a()
  {
    return rawType;
  }

  public final Type b()
  {
    return type;
  }

  public static a<?> a(Type type)
  {
    return new a<Object>(type);
  }
}
