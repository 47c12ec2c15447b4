/*
 * Keeps one configured DocumentBuilderFactory for each distinct combination of options, held in a
 * static map that all threads share. A caller fills a DocumentBuilderFactoryArg through its
 * chained setters and passes it to getInstance. getInstance looks the argument up by equals and
 * hashCode. On a miss it creates and configures a factory while holding a lock, then stores it
 * under that argument. An option left null keeps the factory's own default.
 */
package ca.ralvivio.dsq.tools;

import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;

public class DocumentBuilderFactoryCache {

	public static class DocumentBuilderFactoryArg {
		/**
		 * The options are boxed so that null means the default is left unchanged, because
		 * getInstance applies only the options that are not null.
		 */
		private Boolean namespaceAware;
		private Boolean validating;
		private String schemaName;

		private Schema schema;

		public Boolean isNamespaceAware() {
			return namespaceAware;
		}

		public DocumentBuilderFactoryArg setNamespaceAware(boolean namespaceAware) {
			this.namespaceAware = namespaceAware;
			return this;
		}

		public Boolean isValidating() {
			return validating;
		}

		public DocumentBuilderFactoryArg setValidating(boolean validating) {
			this.validating = validating;
			return this;
		}

		public Schema getSchema() {
			return schema;
		}

		public DocumentBuilderFactoryArg setSchema(String name, Schema schema) {
			this.schemaName = name;
			this.schema = schema;
			return this;
		}

		@Override
		public String toString() {
			return "DocumentBuilderFactoryArg [namespaceAware=" + namespaceAware + ", validating=" + validating
					+ ", schemaName=" + schemaName + "]";
		}

		/**
		 * Hashes the same three fields that equals compares, so equal arguments share one entry;
		 * schemaName is used only by toString.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((namespaceAware == null) ? 0 : namespaceAware.hashCode());
			result = prime * result + ((schema == null) ? 0 : schema.hashCode());
			result = prime * result + ((validating == null) ? 0 : validating.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			DocumentBuilderFactoryArg other = (DocumentBuilderFactoryArg) obj;
			if (namespaceAware == null) {
				if (other.namespaceAware != null)
					return false;
			} else if (!namespaceAware.equals(other.namespaceAware))
				return false;
			if (schema == null) {
				if (other.schema != null)
					return false;
			} else if (!schema.equals(other.schema))
				return false;
			if (validating == null) {
				if (other.validating != null)
					return false;
			} else if (!validating.equals(other.validating))
				return false;
			return true;
		}
	};

	/**
	 * Every caller with an equal argument gets the same factory object, so changing a returned
	 * factory changes it for all later callers.
	 */
	private static final ConcurrentHashMap<DocumentBuilderFactoryArg, DocumentBuilderFactory> cache = new ConcurrentHashMap<>();

	public static DocumentBuilderFactory getInstance() {
		// A fresh argument has every option null, so this overload always returns the factory
		// cached for plain defaults.
		return getInstance(new DocumentBuilderFactoryArg());
	}

	public static DocumentBuilderFactory getInstance(final DocumentBuilderFactoryArg arg) {
		if (arg == null) {
			throw new NullPointerException("documentBuilderFactoryArg cant be null");
		}
		{
			// The first lookup takes no lock. The second lookup inside the synchronized block
			// stops two threads that both missed from each creating and storing a factory.
			DocumentBuilderFactory dbf = cache.get(arg);
			if (dbf == null) {
				synchronized (cache) {
					dbf = cache.get(arg);
					if (dbf == null) {
						dbf = DocumentBuilderFactory.newInstance();
						if (arg.isNamespaceAware() != null) {
							dbf.setNamespaceAware(arg.isNamespaceAware());
						}
						if (arg.isValidating() != null) {
							dbf.setValidating(arg.isValidating());
						}
						if (arg.getSchema() != null) {
							dbf.setSchema(arg.getSchema());
						}
						// The argument object itself becomes the key, so changing its setters
						// afterwards changes its hash and lookups may no longer find this entry.
						cache.put(arg, dbf);
					}
				}
			}
			return dbf;
		}
	}
}
