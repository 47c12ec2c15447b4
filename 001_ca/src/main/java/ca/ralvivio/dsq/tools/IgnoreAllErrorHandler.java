package ca.ralvivio.dsq.tools;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Swallows every parser warning and error, e.g. the "no grammar found" errors of a validating
 * parser reading a document without a DTD.
 */
public class IgnoreAllErrorHandler implements ErrorHandler {

	@Override
	public void warning(SAXParseException exception) {
	}

	@Override
	public void error(SAXParseException exception) {
	}

	@Override
	public void fatalError(SAXParseException exception) {
	}
}
