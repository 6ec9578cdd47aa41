// Stand-in for the object constructor type of JPush's bundled JSON library; nothing constructs
// through it here.
package com.google.gson.jpush.internal;

public interface ae<T>
{
}
