package ca.ralvivio.util1.restful;

import com.google.gson.Gson;

/** A Gson adapter that says which type it serves and how to register it.
 */
public interface JsonTypeAdapter<T> {

  /** the type this adapter reads and writes. */
  Class<T> type();

  /** true when it also serves the subclasses of type() (registerTypeHierarchyAdapter). */
  boolean asHierarchyAdapter();

  /** the Gson used for the values nested inside. */
  void setGson(Gson gson);
} // end of JsonTypeAdapter
