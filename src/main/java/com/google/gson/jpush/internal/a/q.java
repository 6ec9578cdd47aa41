/*
 * Builds reflective adapters. For a token whose raw class is assignable to Object, it gets a
 * constructor object from a_3 and wraps it in s together with a name-to-field map. The map walks
 * the class and each superclass up to Object, keeps fields that pass c's checks for either flag,
 * and adds one r entry per name. access$1900 picks the adapter a given field uses.
 */
package com.google.gson.jpush.internal.a;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class q
  implements com.google.gson.jpush.am
{
  private static final String z;
  final com.google.gson.jpush.internal.f a_3;
  private final com.google.gson.jpush.j b_3;
  private final com.google.gson.jpush.internal.s c;
  
  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    // XOR-decode with a five-value repeating key
    do
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 37;
          break;
        case 1:
          key = 33;
          break;
        case 2:
          key = 54;
          break;
        case 3:
          key = 96;
          break;
        default:
          key = 53;
          break;
      }
      chars[index] = (char)(key ^ chars[index]);
      index++;
    } while (length > index);
    z = new String(chars).intern();
  }
  
  public q(com.google.gson.jpush.internal.f constructors, com.google.gson.jpush.j fieldNaming, com.google.gson.jpush.internal.s excluder)
  {
    a_3 = constructors;
    b_3 = fieldNaming;
    c = excluder;
  }
  
  /**
   * A non-null result from g.a for the field's annotation b wins; with no annotation, or with a
   * null result, gson.a supplies the adapter for the field's type.
   */
  static com.google.gson.jpush.al access$1900(q factory, com.google.gson.jpush.k gson, Field field, com.google.gson.jpush.a.a fieldType)
  {
    com.google.gson.jpush.annotations.b annotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
    com.google.gson.jpush.al adapter;
    if (annotation != null)
    {
      adapter = g.a(factory.a_3, gson, fieldType, annotation);
      if (adapter != null) {
        return adapter;
      }
    }
    adapter = gson.a(fieldType);
    return adapter;
  }
  
  /**
   * The first name is annotation c's a() or, without the annotation, b_3's name for the field;
   * alternates from b() follow it.
   */
  private List<String> a(Field field)
  {
    com.google.gson.jpush.j naming = b_3;
    com.google.gson.jpush.annotations.c annotation = field.getAnnotation(com.google.gson.jpush.annotations.c.class);
    List<String> names = new LinkedList<>();
    if (annotation == null)
    {
      names.add(naming.a(field));
    }
    else
    {
      names.add(annotation.a());
      String[] alternates = annotation.b();
      for (String alternate : alternates) {
        names.add(alternate);
      }
    }
    return names;
  }
  
  private Map<String, t> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<?> typeToken, Class<?> raw)
  {
    Map<String, t> result = new LinkedHashMap<>();
    // Interfaces yield an empty map.
    if (raw.isInterface()) {
      return result;
    }
    Type declaredType = typeToken.b();
    while (raw != Object.class)
    {
      for (Field field : raw.getDeclaredFields())
      {
        // a(field, flag) is true only when c rejects neither the field's type nor the field for
        // that flag; a field failing both checks is skipped.
        boolean serialize = a(field, true);
        boolean deserialize = a(field, false);
        if ((serialize) || (deserialize))
        {
          field.setAccessible(true);
          Type fieldType = com.google.gson.jpush.internal.b.a(typeToken.b(), raw, field.getGenericType());
          List<String> names = a(field);
          t previous = null;
          for (int i = 0; i < names.size(); i++)
          {
            String name = names.get(i);
            // Only the first name's entry may keep serialize; alternate names are added with it
            // set to false.
            if (i != 0) {
              serialize = false;
            }
            com.google.gson.jpush.a.a fieldToken = com.google.gson.jpush.a.a.a(fieldType);
            boolean primitive = com.google.gson.jpush.internal.af.a(fieldToken.a());
            t replaced = result.put(name, new r(this, name, serialize, deserialize, gson, field, fieldToken, primitive));
            // previous keeps the first entry this field displaced. For example, a superclass field
            // whose name is already taken by a subclass field triggers the exception below, which
            // names the type and the displaced entry's g.
            if (previous == null) {
              previous = replaced;
            }
          }
          if (previous != null) {
            throw new IllegalArgumentException(declaredType + z + previous.g);
          }
        }
      }
      // Moves up to the superclass, resolving its generic form against the current token, so
      // fields are listed subclass first.
      typeToken = com.google.gson.jpush.a.a.a(com.google.gson.jpush.internal.b.a(typeToken.b(), raw, raw.getGenericSuperclass()));
      raw = typeToken.a();
    }
    return result;
  }
  
  private boolean a(Field field, boolean serialize)
  {
    com.google.gson.jpush.internal.s exclusion = c;
    return !exclusion.a(field.getType(), serialize) && !exclusion.a(field, serialize);
  }
  
  @Override
  public final <T> com.google.gson.jpush.al<T> a(com.google.gson.jpush.k gson, com.google.gson.jpush.a.a<T> typeToken)
  {
    Class<? super T> raw = typeToken.a();
    // Primitive classes such as int.class are not assignable to Object, so no adapter is returned
    // for them.
    if (!Object.class.isAssignableFrom(raw)) {
      return null;
    }
    com.google.gson.jpush.internal.ae constructor = a_3.a(typeToken);
    return new s<T>(constructor, a(gson, typeToken, raw), (byte) 0);
  }
}
