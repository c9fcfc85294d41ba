/*
 * Default English texts for FTP reply codes, keyed by the code as a string. Keys run from 500 to
 * 553 and from 600 to 630, with no entry for 616. Being the base bundle, it serves any locale
 * without its own FTPStrBundle variant. Through ResourceBundle.getString, a key found in no bundle
 * throws MissingResourceException.
 */
package com.prinofen.ftpsession.res;

import java.util.ListResourceBundle;

// English (default)
public class FTPStrBundle extends ListResourceBundle {
    /**
     * Each row pairs a key with its text, and ListResourceBundle reads the rows through
     * getContents. Codes 550 and 553 share the same text, so a message alone cannot tell them
     * apart.
     */
    static final Object[][] contents= {
				{ "500", "Syntax error, command unrecognized"},
				{ "501", "Syntax error in parameters or arguments"},
				{ "502", "Command not implemented"},
				{ "503", "Bad sequence of commands"},
				{ "504", "Command not implemented for that parameter"},
				{ "530", "Not logged in"},
				{ "532", "Need account for storing files"},
				{ "550", "Requested action not taken"},
				{ "551", "Requested action aborted: page type unknown"},
				{ "552", "Requested file action aborted"},
				{ "553", "Requested action not taken"},
				{ "600", "Unknown server"},
				{ "601", "Failed to connect to the server"},
				{ "602", "Failed to set up the channels with the server"},
				{ "603", "Command failed.  Unable to read"},
				{ "604", "Command failed.  Incorrect format"},
				{ "605", "Command failed.  String index out of range."},
				{ "606", "Invalid reply code"},
				{ "607", "A user name must be entered"},
				{ "608", "Check the user name"},
				{ "609", "Communication failure"},
				{ "610", "PWD command failed"},
				{ "611", "Failed to delete the file list"},
				{ "612", "Unable to delete the directory"},
				{ "613", "Unable to create the directory"},
				{ "614", "Unable to change the directory"},
				{ "615", "Unable to change the transfer mode"},
				{ "617", "Unable to delete the file"},
				{ "618", "Unable to open the data connection " },
				{ "619", "User command failed"},
				{ "620", "Data connection close reply expected from the server"},
				{ "621", "Unable to create an input channel"},
				{ "622", "Unable to create an output channel"},
				{ "623", "Delete file command failed"},
				{ "624", "Unable to create a server connection"},
				{ "625", "Unable to create a channel"},
				{ "626", "Unable to close the server connection"},
				{ "627", "Read request timed out.  Check the hardware and the protocol"},
				{ "628", "Literal command failed"},
				{ "629", "Unable to rename the file"},
				{ "630", "Format command failed"}
	};

    public Object[][] getContents() { return contents; }
}
