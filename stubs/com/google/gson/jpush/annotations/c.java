// Stand-in for the serialized-name annotation of JPush's bundled JSON library: a() the name,
// b() the alternate names.
package com.google.gson.jpush.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c
{
  String a();

  String[] b();
}
