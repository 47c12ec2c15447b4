package ca.ralvivio.util1.restful;

/** The reply envelope of a REST call: {html, error {ind, message}, struct}.
 *
 * @param <E> the type of the structured content.
 */
public class Response<E> {
  /** the html part of the reply. */
  public String html;

  /** true when the server reports an error. */
  public boolean errorIndicator;

  /** the message of the error. */
  public String errorMessage;

  /** the structured content. */
  public E struct;
} // end of Response
