/*
 * Fills this Hashtable from a hardware reference table, read either from a local file (load) or
 * from a URL (loadHTTP); both hand a reader to analyze. analyze first reads header lines to learn
 * the table format and version. It then turns each later line of hexadecimal fields into a key and
 * a value whose types depend on that format. getVersion is meaningful only after a load.
 */
package com.prinofen.factorycast.comm.xbf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 *  LinkTable class is the base class for objects referencing the hardware
 *  configuration files (or PBF files).
 */
public class LinkTable extends Hashtable {
	public static final String PBF_FORMAT_VERSION_1_0_0 = "1.0.0";
	public static final String PBF_FORMAT_VERSION_1_1_0 = "1.1.0";

	protected static final String PBF_FORMAT_NAME = "PBF";
	protected static final String PRODUCT_RANGES_FORMAT_NAME = "PR";
	protected static final String BUSINESS_TYPES_FORMAT_NAME = "BT";
	protected static final String PRODUCT_TYPES_FORMAT_NAME = "PT";
	protected static final String CATALOG_REFERENCES_FORMAT_NAME = "CR";
	/**
	 * Format codes chosen from the suffix of the PBF header line; they decide how many fields a
	 * data line holds and which key and value types it yields.
	 */
	protected static final int PRODUCT_RANGES_FORMAT = 1;
	protected static final int BUSINESS_TYPES_FORMAT = 2;
	protected static final int PRODUCT_TYPES_FORMAT = 3;
	protected static final int CATALOG_REFERENCES_FORMAT = 4;
	protected static final int IMPORT_DATA_FORMAT = 5;

	protected String sourceFileName;
	/**
	 * Digit between the first two dots of the accepted PBF version: 0 for 1.0.0 and 1 for 1.1.0.
	 * It stays 0 until a header sets it, and 1 makes catalog lines carry an extra descriptor
	 * field.
	 */
	private int version;

	/** Instanciate a table and initialize the source file name
	 */
	public LinkTable(String sourceFileName) {
		this.sourceFileName = sourceFileName;
	}

	public int getVersion() {
		return version;
	}

	public void load() throws FileNotFoundException, IOException {
		File tableFile;
		tableFile = new File(sourceFileName);
		boolean isExist = tableFile.exists();
		if (isExist == false) {
			throw new FileNotFoundException("File does not exist : "
					+ sourceFileName);
		}
		isExist = tableFile.isFile();
		if (isExist == false) {
			throw new FileNotFoundException(sourceFileName
					+ " is not a file.");
		}
		isExist = tableFile.canRead();
		if (isExist == false) {
			throw new FileNotFoundException(sourceFileName
					+ " is unreadable.");
		}
		analyze(new BufferedReader(new FileReader(tableFile)));
	}

	public void loadHTTP() throws IOException {
		URL url = new URL (sourceFileName);
		URLConnection urlConnection = url.openConnection();
		long size = urlConnection.getContentLength();
		// A content length of -1 means the server gave no length; the table is then left as it was
		// and the stream is never read.
		if (size == -1)
			return;
		else {
			analyze(new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream())));
		}
	}

	/*
	 * Extract from the hardware configuration file.
	 */
	private void analyze(BufferedReader reader) throws IOException {
		String line;
		StringTokenizer strTok;
		Object key;
		Object data;

		String token;

		// Default source table format.
		int formatVersion = -1;

		// Header section, which ends at end of stream or at the first empty line. Lines whose
		// first token is not PBF are skipped. With no accepted header, formatVersion stays -1,
		// which the switch below handles like the import format.
		while ((line = reader.readLine()) != null && line.length() > 0) {
			strTok = new StringTokenizer(line, " \t");
			// Header
			token = strTok.nextToken();
			if (token.equals(PBF_FORMAT_NAME)) {
				token = strTok.nextToken();
				int firstDot = token.indexOf(".");
				int secondDot = token.indexOf(".", firstDot + 1);
				int lastDot = token.lastIndexOf(".");
				// For the token 1.1.0.CR, lastDot splits it into interest CR and value 1.1.0, and
				// the text between the first two dots gives version 1.
				String interest = token.substring(lastDot + 1);
				String value = token.substring(0, lastDot);
				if (value.equals(PBF_FORMAT_VERSION_1_0_0)
						|| value.equals(PBF_FORMAT_VERSION_1_1_0)) {
					version = Integer.parseInt(token.substring(firstDot + 1, secondDot));
					if (interest.equals(PRODUCT_RANGES_FORMAT_NAME))
						formatVersion = PRODUCT_RANGES_FORMAT;
					else if (interest.equals(BUSINESS_TYPES_FORMAT_NAME))
						formatVersion = BUSINESS_TYPES_FORMAT;
					else if (interest.equals(PRODUCT_TYPES_FORMAT_NAME))
						formatVersion = PRODUCT_TYPES_FORMAT;
					else if (interest.equals(CATALOG_REFERENCES_FORMAT_NAME))
						formatVersion = CATALOG_REFERENCES_FORMAT;
					else
						formatVersion = IMPORT_DATA_FORMAT;
				}
			}
		}
		short productRange, businessType, productType, catalogReference;
		int iAnnex;
		String label;

		// Initializations to avoid warnings (or errors under some compilers).
		productRange = businessType = productType = catalogReference = -1;
		iAnnex = -1;
		label = null;

		// Variables for PBF file version 1.1
		short descriptor = -1;
		try {
			while ((line = reader.readLine()) != null) {

				line = line.trim();
				if (line.length() == 0)
					continue;
				strTok = new StringTokenizer(line, " ");

				// Data fields are space-separated hexadecimal numbers narrowed to short, so FFFF
				// becomes -1; only iAnnex is read as decimal.
				productRange = (short) Integer.parseInt(strTok.nextToken(), 16);

				if (formatVersion != PRODUCT_RANGES_FORMAT) {
					businessType = (short) Integer.parseInt(strTok.nextToken(), 16);
				}

				if ((formatVersion != PRODUCT_RANGES_FORMAT)
						&& (formatVersion != BUSINESS_TYPES_FORMAT)) {
					productType = (short) Integer.parseInt(strTok.nextToken(), 16);
				}

				if ((formatVersion != PRODUCT_RANGES_FORMAT)
						&& (formatVersion != BUSINESS_TYPES_FORMAT)
						&& (formatVersion != PRODUCT_TYPES_FORMAT)) {
					catalogReference = (short) Integer.parseInt(strTok.nextToken(), 16);
					iAnnex = Integer.parseInt(strTok.nextToken());
					if (version == 1) {
						descriptor = (short) Integer.parseInt(strTok.nextToken(), 16);
					}
				}

				// Name
				if (strTok.hasMoreTokens()) {
					label = "";
					boolean c = strTok.hasMoreTokens();
					while (c) {
						label += strTok.nextToken() + ((c = strTok.hasMoreTokens()) ? " " : "");
					}
				} else {
					label = "";
				}

				switch (formatVersion) {
					case PRODUCT_RANGES_FORMAT :
						key = new RangeKey(productRange);
						data = label;
						break;
					case BUSINESS_TYPES_FORMAT :
						key = new BusinessKey(productRange, businessType);
						data = label;
						break;
					case PRODUCT_TYPES_FORMAT :
						key = new ProductKey(productRange, businessType, productType);
						data = label;
						break;
					case CATALOG_REFERENCES_FORMAT :
						key = new ModuleKey(productRange, businessType, productType, catalogReference);
						if (version == 1)
							data = new ModuleData(iAnnex, label, descriptor);
						else
							data = new ModuleData(iAnnex, label);
						break;
					default :
						key = new ImportKey(productRange, businessType, productType, catalogReference);
						data = new ImportData(iAnnex, label);
						break;
				}
				// A later line with an equal key replaces the earlier entry, since Hashtable.put
				// keeps one value per key.
				put(key, data);
			}
		} catch (NumberFormatException e) {
			throw new IOException();
		} finally {
			reader.close();
		}
	}
}
