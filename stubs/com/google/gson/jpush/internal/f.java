// Stand-in for the constructor registry of JPush's bundled JSON library; it knows no constructors.
package com.google.gson.jpush.internal;

public final class f
{
  /** The constructor for the type: null, this stand-in knows none. */
  public <T> ae<T> a(com.google.gson.jpush.a.a<T> typeToken)
  {
    return null;
  }
}
