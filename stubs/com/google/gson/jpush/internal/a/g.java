// Stand-in for the annotation adapter factory of JPush's bundled JSON library.
package com.google.gson.jpush.internal.a;

final class g
{
  /** The adapter the field's annotation names: none in this stand-in, callers fall back. */
  static com.google.gson.jpush.al a(com.google.gson.jpush.internal.f constructors,
      com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<?> fieldType,
      com.google.gson.jpush.annotations.b annotation)
  {
    return null;
  }
}
