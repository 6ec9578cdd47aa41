// Stand-in for the JSON reader of JPush's bundled JSON library, with the members b.b uses; it
// reads no input.
package com.google.gson.jpush.b;

public class a
{
  /** Code of the token looked at; 0 while none has been looked at. */
  int i;

  /** Looks at the next token: with no input there is none, the code stays as it is. */
  static int access$3600(a reader)
  {
    return reader.i;
  }

  /** The line number. */
  static int access$4100(a reader)
  {
    return 1;
  }

  /** The token looked at. */
  public int f()
  {
    return access$3600(this);
  }

  /** The column number. */
  public int u()
  {
    return 1;
  }

  /** The path of the current value. */
  public String q()
  {
    return "$";
  }
}
