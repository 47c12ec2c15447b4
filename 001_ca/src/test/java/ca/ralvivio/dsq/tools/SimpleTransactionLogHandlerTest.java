/*
 * Checks that SimpleTransactionLogHandler, attached to a java.util.logging logger, replaces its
 * file's old content and writes a block marked by a run of '=' for the records that carry a
 * Transaction. The criteria come before the result's class name and values. Of three records, the
 * one with only a plain message is expected to add no block.
 */
package ca.ralvivio.dsq.tools;

import static org.junit.jupiter.api.Assertions.*;

import ca.ralvivio.dsq.service.Transaction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleTransactionLogHandlerTest {

	@Test
	void eachLoggedTransactionIsWrittenWithItsSerializedResult(@TempDir Path dir) throws Exception {
		File file = dir.resolve("transactions.log").toFile();
		Files.writeString(file.toPath(), "old content");
		Logger logger = Logger.getLogger("SimpleTransactionLogHandlerTest");
		// Keeps the records away from parent handlers such as the console.
		logger.setUseParentHandlers(false);
		SimpleTransactionLogHandler handler = new SimpleTransactionLogHandler(file);
		logger.addHandler(handler);
		try {
			Transaction.TransactionBuilder<String, ArrayList<String>> builder = new Transaction.TransactionBuilder<>("criteria-1");
			builder.setResult(new ArrayList<>(List.of("value-42")));
			logger.log(Level.INFO, "sent {0}", builder.build());
			logger.log(Level.INFO, "no transaction here");
			logger.log(Level.INFO, "two parameters", new Object[] { "x", new Transaction.TransactionBuilder<String, String>("criteria-2").build() });
		} finally {
			logger.removeHandler(handler);
			handler.close();
		}
		// ISO-8859-1 maps every byte to a char, so the ASCII searches below work whatever encoding
		// the handler wrote.
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertFalse(text.contains("old content"));
		// Two runs of five or more '=' are expected: one for the record whose only parameter is a
		// transaction, and one for the record with a transaction among two parameters.
		assertEquals(2, text.split("=====+").length - 1);
		assertTrue(text.indexOf("criteria-1") < text.indexOf("java.util.ArrayList"));
		assertTrue(text.contains("value-42"));
		assertTrue(text.contains("criteria-2"));
	}
}
