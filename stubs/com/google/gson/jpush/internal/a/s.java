// Stand-in for the reflective adapter q makes in JPush's bundled JSON library; no job reads or
// writes through it.
package com.google.gson.jpush.internal.a;

import java.util.Map;

final class s<T>
  extends com.google.gson.jpush.al<T>
{
  s(com.google.gson.jpush.internal.ae<T> constructor, Map<String, t> boundFields, byte unused)
  {
  }
}
