// Stand-in for the reader access hook of JPush's bundled JSON library (implemented by b.b).
package com.google.gson.jpush.internal;

public abstract class u
{
  /** Turns the name the reader is at into a value. */
  public abstract void a(com.google.gson.jpush.b.a reader);
}
