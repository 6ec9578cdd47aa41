/*
 * Implements the reader step of a u subclass. A reader of type h is handed to its o() method. For
 * any other reader, the pending value i is fetched and rewritten, mapping 13 to 9, 12 to 8 and 14
 * to 10, and any other value raises an IllegalStateException.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b
  extends u
{
  private static final String[] z;
  
  /**
   * Each entry of z is built by XORing every character with a key chosen by its index modulo 5,
   * and the result is interned.
   */
  static
  {
    String[] encoded = { "", "", "", "" };
    String[] decoded = new String[4];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      int length = chars.length;
      int index = 0;
      // XOR-decode with a five-value repeating key
      do
      {
        int key;
        switch (index % 5)
        {
          case 0:
            key = 27;
            break;
          case 1:
            key = 32;
            break;
          case 2:
            key = 76;
            break;
          case 3:
            key = 35;
            break;
          default:
            key = 44;
            break;
        }
        chars[index] = (char)(key ^ chars[index]);
        index++;
      } while (length > index);
      decoded[n] = new String(chars).intern();
    }
    z = decoded;
  }
  
  @Override
  public final void a(a reader)
  {
    if ((reader instanceof h))
    {
      ((h)reader).o();
      return;
    }
    int peeked;
    // When i is 0 the value comes from access$3600; otherwise the stored i is reused.
    if (reader.i == 0) {
      peeked = a.access$3600(reader);
    } else {
      peeked = reader.i;
    }
    if (peeked == 13) {
      reader.i = 9;
    } else if (peeked == 12) {
      reader.i = 8;
    } else if (peeked == 14)
    {
      reader.i = 10;
    }
    else
    {
      // The message joins the z entries with the reader's f(), access$4100, u() and q() results.
      throw new IllegalStateException(new StringBuilder(z[2]).append(reader.f()).append(z[0]).append(a.access$4100(reader)).append(z[1]).append(reader.u()).append(z[3]).append(reader.q()).toString());
    }
  }
}
