// Stand-in for the type adapter factory interface of JPush's bundled JSON library.
package com.google.gson.jpush;

public interface am
{
  <T> al<T> a(k gson, com.google.gson.jpush.a.a<T> typeToken);
}
