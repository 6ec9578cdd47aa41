// Stand-in for the type adapter base class of JPush's bundled JSON library; reading and writing
// are not part of the stand-in.
package com.google.gson.jpush;

public abstract class al<T>
{
}
