/*
 * Converts a tree of GOr, GAnd and GCriteria nodes to and from JSON with Gson's streaming API.
 * write emits each node as an object tagged with its simple class name, recursing into "items" for
 * groups and wrapping a criteria value in a second object that names the value's full class. read
 * walks the same shape back, collecting fields in any order, and newGroup rebuilds the node.
 * Criteria values go through the Gson set by setGson, which must be set before any non-null value
 * is written or read.
 */
package ca.ralvivio.util1.restful;

import ca.ralvivio.util1.group.GAnd;
import ca.ralvivio.util1.group.GCriteria;
import ca.ralvivio.util1.group.GOperator;
import ca.ralvivio.util1.group.GOr;
import ca.ralvivio.util1.group.Group;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.ws.rs.ext.Provider;

@Provider
public class GroupTypeAdapter extends TypeAdapter<Group> implements
JsonTypeAdapter<Group> {

  /** The classes a criteria value is read back as: the JSON scalars and a list. */
  private static final List<String> VALUE_CLASSES = Arrays.asList(
      String.class.getName(), Boolean.class.getName(), Character.class.getName(),
      Byte.class.getName(), Short.class.getName(), Integer.class.getName(),
      Long.class.getName(), Float.class.getName(), Double.class.getName(),
      java.math.BigInteger.class.getName(), java.math.BigDecimal.class.getName(),
      ArrayList.class.getName());

  /**
   * Left null by the constructor and filled only through setGson.
   */
  private Gson gson;

  public GroupTypeAdapter() {
  }

  public boolean asHierarchyAdapter() {
    return true;
  }

  public Class<Group> type() {
    return Group.class;
  }

  public void write(JsonWriter out, Group value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }

    out.beginObject();
    out.name("class");
    // newGroup matches on this simple name when reading, so only GOr, GAnd and GCriteria come
    // back; any other subclass is written but rejected on read with a RuntimeException.
    out.value(value.getClass().getSimpleName());
    if (value instanceof GCriteria) {
      out.name("id").value(((GCriteria) value).id);
      // The operator must be non-null here because name() is called on it; read restores it with
      // GOperator.valueOf.
      out.name("op").value(((GCriteria) value).operator.name());
      out.name("value");
      writeObject(out, ((GCriteria) value).value);
    } else {
      out.name("items");
      out.beginArray();
      for (Group item : value.items()) {
        write(out, item);
      }
      out.endArray();
    }
    out.endObject();
  }

  private void writeObject(JsonWriter out, Object value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      out.beginObject();
      out.name("class");
      // readObject checks this full class name against VALUE_CLASSES, so an Integer 5 is written
      // as {"class":"java.lang.Integer","value":5}.
      out.value(value.getClass().getName());

      out.name("value");
      getGson().toJson(value, value.getClass(), out);
      out.endObject();
    }
  }

  public Group read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    String classname = null;
    String id = null;
    String op = null;
    Object value = null;
    // Starts empty, so a criteria, or a group with no "items" key, gets an empty list.
    List<Group> items = new ArrayList<Group>();

    in.beginObject();
    while (in.hasNext()) {
      String name = in.nextName();
      if ("class".equals(name)) {
        classname = in.nextString();
      } else if ("id".equals(name)) {
        id = in.nextString();
      } else if ("op".equals(name)) {
        op = in.nextString();
      } else if ("value".equals(name)) {
        value = readObject(in);
      } else if ("items".equals(name)) {
        in.beginArray();
        items = new ArrayList<Group>();
        while (in.hasNext()) {
          items.add(read(in));
        }
        in.endArray();
      }
    }
    in.endObject();

    return newGroup(classname, id, op, value, items);
  }

  private Object readObject(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    in.beginObject();
    String classname = null;
    JsonElement value = null;
    while (in.hasNext()) {
      String name = in.nextName();
      if ("class".equals(name)) {
        classname = in.nextString();
      } else if ("value".equals(name)) {
        // The value is kept as a tree because its "class" key may come after it, and conversion
        // needs that class.
        value = JsonParser.parseReader(in);
      }
    }
    in.endObject();

    // Only listed classes are ever loaded; a missing "class" key leaves null, which is not in the
    // list, so it fails here too.
    if (!VALUE_CLASSES.contains(classname)) {
      throw new IOException("invalid value class " + classname);
    }
    try {
      return getGson().fromJson(value, Class.forName(classname));
    } catch (Exception e) {
      // Any lookup or conversion failure is raised as an IOException that carries only the
      // message.
      throw new IOException(e.getMessage());
    }
  }

  private Group newGroup(String classname, String id, String op, Object value,
      List<Group> items) {
    Group group = null;
    if ("GOr".equals(classname)) {
      group = new GOr();
      group.items().addAll(items);
    } else if ("GAnd".equals(classname)) {
      group = new GAnd();
      group.items().addAll(items);
    } else if ("GCriteria".equals(classname)) {
      GCriteria c = new GCriteria();
      c.id = id;
      // valueOf throws for a name that is not a GOperator constant, and for a null op.
      c.operator = GOperator.valueOf(op);
      c.value = value;
      group = c;
    } else {
      throw new RuntimeException("invalid class " + classname);
    }
    return group;
  }

  public void setGson(Gson gson) {
    this.gson = gson;
  }

  public Gson getGson() {
    return gson;
  }
}
