/*
 * Forwards transactions carried in log records to a text file as a java.util.logging handler.
 * publish takes the first Transaction among a record's parameters, writes a separator line and its
 * string form, then appends its serialized result through the same writer. Failures go to a static
 * logger instead of being thrown, and records without a Transaction are skipped. The writer opens
 * in the constructor and stays open until close.
 */
package ca.ralvivio.dsq.tools;

import ca.ralvivio.dsq.service.Transaction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.Writer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class SimpleTransactionLogHandler extends Handler {

	public final static Logger logger = Logger
			.getLogger(SimpleTransactionLogHandler.class.getName());
	private FileWriter out;

	private final File file;

	public SimpleTransactionLogHandler(File file) throws IOException {
		super();
		if (file == null)
			throw new NullPointerException("file");
        this.file = file; 
		// Opening the FileWriter this way replaces any existing content of the file.
		out = new FileWriter(file);
	}

	@Override
	public void close() throws SecurityException {
		try {
			out.close();
		} catch (IOException e) {
			logger.log(Level.WARNING, "Failed to close " + file, e);
		}
	}

	@Override
	public void flush() {
		try {
			out.flush();
		} catch (IOException e) {
			logger.log(Level.WARNING, "Failed to flush stream to file "+file, e);
		}
	}

	@Override
	public void publish(LogRecord record) {
		final Transaction<?, ?> transaction = findTransaction(record
				.getParameters());
		if (transaction == null) {
			logger.fine("no transaction to write"); //$NON-NLS-1$
		} else {
			try {
				writeToFile(computeString(transaction));
                // This write comes after the flush in writeToFile, so its text reaches the file
                // only at the next flush, publish or close.
                serialize(transaction.getResult(), out);
				logger.fine("Writen to log "+transaction.toStringShort()); //$NON-NLS-1$
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Failed to log transaction "
						+ transaction, e);
			}
		}
	}

	private String computeString(Transaction<?, ?> t) {
		return String.valueOf(t);
	}

	private Transaction<?, ?> findTransaction(Object[] parameters) {
		// records logged without parameters carry none
		if (parameters == null) {
			return null;
		}
		for (Object p : parameters) {
			// Only the first Transaction is used; any later ones in the same record are ignored.
			if (p instanceof Transaction) {
				return (Transaction<?, ?>) p;
			}
		}
		return null;
	}
    
	private void writeToFile(String s) throws IOException {
        out.write("\n"); 
        out.write("==================================================================="); 
        out.write("\n"); 
        out.write(s,0,s.length());
        out.flush();
    }
	
    public static void serialize(Serializable t,Writer out) throws Exception { 
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final ObjectOutputStream os = new ObjectOutputStream( baos );         
        os.writeObject( t ); 
        os.flush(); 
        baos.flush(); 
        
        os.close(); 
        baos.close(); 
        // toString decodes the serialized bytes with the platform default charset before they are
        // written as text.
        out.write(baos.toString()); 
        
    } 
    
}
