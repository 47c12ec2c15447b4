package ca.ralvivio.util1.restful;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The type of a Response whose content type is known only at run time:
 * ResponseReader reads the content as the type argument of A.
 */
public final class ResponseType {

  private ResponseType() {
  }

  /** The parameterized type Response&lt;X&gt;. */
  public static final class A implements ParameterizedType {
    private final Type structType;

    public A(final Type structType) {
      this.structType = structType;
    }

    public Type[] getActualTypeArguments() {
      return new Type[] { structType };
    }

    public Type getRawType() {
      return Response.class;
    }

    public Type getOwnerType() {
      return null;
    }
  } // end of A
} // end of ResponseType
