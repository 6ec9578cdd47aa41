// Stand-in for the bound field q makes for each field of JPush's bundled JSON library's reflective
// adapter; only the name is kept.
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;

final class r
  extends t
{
  r(q factory, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k gson,
      Field field, com.google.gson.jpush.a.a<?> fieldType, boolean primitive)
  {
    super(name);
  }
}
