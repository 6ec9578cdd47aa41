// Stand-in for the main class of JPush's bundled JSON library; it has no type adapter factories.
package com.google.gson.jpush;

public class k
{
  /** The adapter for the type: none, since this stand-in has no factories. */
  public <T> al<T> a(com.google.gson.jpush.a.a<T> typeToken)
  {
    throw new IllegalArgumentException(String.valueOf(typeToken.b()));
  }
}
