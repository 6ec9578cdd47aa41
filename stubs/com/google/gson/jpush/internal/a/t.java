// Stand-in for a bound field of JPush's bundled JSON library's reflective adapter: its JSON name.
package com.google.gson.jpush.internal.a;

abstract class t
{
  final String g;

  t(String name)
  {
    g = name;
  }
}
