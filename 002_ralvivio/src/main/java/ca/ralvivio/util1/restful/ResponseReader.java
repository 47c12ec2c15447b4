/*
 * Turns a JSON entity body into a Response, taking html text, an error flag and message from an
 * "error" object, and a "struct" payload. The payload is converted with the Gson passed in, or a
 * default one, to the declared generic type. An array becomes a list with each element converted
 * alone, an object is converted whole, and a primitive is read according to that type.
 */
package ca.ralvivio.util1.restful;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

public class ResponseReader implements MessageBodyReader<Object> {

  private Gson gson;

  public ResponseReader(Gson gson) {
    this.gson = gson;
  }

  public ResponseReader() {
    this(new Gson());
  }

  /**
   * Accepts Response and any subclass of it.
   */
  public boolean isReadable(Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
    return Response.class.isAssignableFrom(type);
  }

  public Response readFrom(Class<Object> type, Type genericType,
      Annotation[] annotations, MediaType mediaType,
      MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
          throws IOException, WebApplicationException {

    // For a ResponseType.A, its first type argument becomes the type used for every struct
    // conversion below.
    if (genericType instanceof ResponseType.A) {
      genericType = ((ResponseType.A) genericType).getActualTypeArguments()[0];
    }

    String s = readAsString(entityStream);
    JsonParser parser = new JsonParser();
    JsonElement element = parser.parse(s);
    // The top level must be a JSON object; getAsJsonObject throws for anything else.
    JsonObject object = element.getAsJsonObject();
    Response response = new Response();

    JsonElement htmlElement = object.get("html");
    if (htmlElement != null && !htmlElement.isJsonNull()) {
      response.html = htmlElement.getAsString();
    }

    // The flag stays false when "error" or its "ind" key is missing or null.
    response.errorIndicator = false;
    JsonElement errorElement = object.get("error");
    JsonObject error = errorElement == null || errorElement.isJsonNull() ? null : errorElement.getAsJsonObject();

    if (error != null) {
      JsonElement indElement = error.get("ind");
      if (indElement != null && !indElement.isJsonNull()) {
        response.errorIndicator = indElement.getAsBoolean();
      }

      JsonElement messageElement = error.get("message");
      if (messageElement != null && !messageElement.isJsonNull()) {
        response.errorMessage = messageElement.getAsString();
      }
    }

    JsonElement structElement = object.get("struct");
    // A missing key and an explicit JSON null both leave struct null.
    if (structElement == null) {
      response.struct = null;
    } else if (structElement.isJsonArray()) {
      // Each element is converted with the same genericType, so for an array payload that type is
      // the element type and the result is a raw list.
      List list = new ArrayList();
      JsonArray jsonArray = structElement.getAsJsonArray();
      for (JsonElement jsonElement : jsonArray) {
        list.add(gson.fromJson(jsonElement, genericType));
      }
      response.struct = list;
    } else if (structElement.isJsonObject()) {
      response.struct = gson.fromJson(structElement, genericType);
    } else if (structElement.isJsonNull()) {
      response.struct = null;
    } else if (structElement.isJsonPrimitive()) {
      // Boolean and Integer are read directly and other Number classes go through Gson; any other
      // type gets the string form, so a struct of 7 read as String gives "7".
      if (Boolean.class.equals(genericType)) {
        response.struct = structElement.getAsBoolean();
      } else if (Integer.class.equals(genericType)) {
        response.struct = structElement.getAsInt();
      } else if (genericType instanceof Class && Number.class.isAssignableFrom((Class<?>) genericType)) {
        response.struct = gson.fromJson(structElement, genericType);
      } else {
        response.struct = structElement.getAsString();
      }
    }
    return response;
  }

  private static String readAsString(InputStream entityStream) throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(entityStream, "UTF-8"));
    String inputLine;
    StringBuilder b = new StringBuilder();
    // readLine drops line terminators, so lines are joined with nothing between them; JSON still
    // parses because newlines there are only whitespace.
    while ((inputLine = in.readLine()) != null) { 
      b.append(inputLine);
    } 
    String input = b.toString();
    System.out.println(input.getBytes().length);
    return input;
  }
}
