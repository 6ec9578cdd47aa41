// Stand-in for the field naming strategy interface of JPush's bundled JSON library.
package com.google.gson.jpush;

import java.lang.reflect.Field;

public interface j
{
  String a(Field field);
}
