// Stand-in for the tree reader of JPush's bundled JSON library; it holds no tree.
package com.google.gson.jpush.internal.a;

public final class h
  extends com.google.gson.jpush.b.a
{
  /** Turns the name the reader is at into a value: with no tree there is none. */
  public void o()
  {
  }
}
