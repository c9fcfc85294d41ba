package com.prinofen.ftpsession;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 *
 * This object represents the information about a file on the remote FTP
 * server.
 *
 */
public class FileInfo {

	static final int FILE = 0; 
	static final int DIRECTORY = 1;
	private Date m_date; 
	private int m_type;  
	private String m_name; 
	private long m_size; 
	private int m_version;

	/**
	  *
	  * Construct a new FileInfo object from the supplied file information.  This
	  * file information consists of the file date, type, version, size and name.  If a particular data
	  * element is unknown, just supply 0 or null as the input.
	  * @param date Date object, provided to date the file.
	  * @param type input File type.  This parameter can be DIRECTORY, if the element represents a directory 
	  *            (e.g. OS/2, NT or UNIX) or a 0, if the file is a file or a directory that we were unable to 
	  *            identify.
	  * @param version Version associated with this file, if one is available.
	  * @param size Size of the file in bytes.
	  * @param name The filename, as returned on the remote host.You can use the toString() to determine 
	  *             the filetype and size.
	  */
	public FileInfo ( Date date,
			int    type,
			int    version,
			int    size,
			String name) {

		setDate(date);
		setType(type);
		setVersion(version);
		setSize(size);
		setName(name);
	}

	/**
	  *
	  * Construct a new FileInfo object from the supplied string.  This line will
	  * be in either the OS/2, Unix, or Windows NT formats.
	  * 
	  * @param line File information from the remote FTP server
	  */
	public FileInfo(String line) {
		// Blank lines yield no tokens and leave every field at its default: null date and name,
		// type FILE, size and version 0.
		StringTokenizer tokens = new StringTokenizer(line);
		if (tokens.hasMoreElements()) {
			String item = tokens.nextToken();
			// If the line starts with '0' or '1', then we might be
			if (item.charAt(0) == '0' || item.charAt(0) == '1') {
				// receiving an OS/2 FTP server.
				parseWindowsFormat(line);
			} else {
				// receiving a UNIX style file listing;
				// whether the fifth element (the size after the group) is numeric decides which Unix layout is parsed.
				item = tokens.nextToken(); 
				// A Unix line with fewer than five tokens throws NoSuchElementException here.
				item = tokens.nextToken(); 
				item = tokens.nextToken(); 
				item = tokens.nextToken(); 
				try {
					// A numeric fifth token means a group column is present, as in "-rw-r--r-- 1
					// owner group 1234 Jan 5 12:00 a.txt". Without the group, the fifth token is
					// the month.
					Long.parseLong(item);
					parseUnixFormat(line, true);
				}
				catch (NumberFormatException exc) {
					parseUnixFormat(line, false);
				}
			}
		}
	}

	private void parseWindowsFormat(String line) {

		String 
		dateStr       = null, 
		timeStr       = null;

		StringTokenizer tokens = new StringTokenizer(line);
		if (tokens.hasMoreElements()) {
			dateStr = tokens.nextToken();
		}

		if (tokens.hasMoreElements()) {
			timeStr = tokens.nextToken();
		}

		try {
			// This pattern uses a 12-hour clock with an AM/PM marker, as in "09:15PM". Locale.US
			// makes the marker parse in English whatever the default locale is.
			DateFormat df = new SimpleDateFormat("MM-dd-yy hh:mma", Locale.US);

			// If the date or time token is missing, "null" is concatenated and parsing fails, so
			// the date stays null.
			setDate(df.parse(dateStr + " " + timeStr));	
		}
		catch (ParseException exc) { 
			// Can't set the date - should log this
		}

		if (tokens.hasMoreElements()) {
			String sizeStr = tokens.nextToken();
			try {
				setSize(Long.parseLong(sizeStr));
			}
			catch (NumberFormatException nfexc) {
				// A non-numeric size column marks a directory, and its size stays 0.
				setType(DIRECTORY);
			}
		}

		if (tokens.hasMoreElements()) {
			// Enforce so that it takes the rest of the line
			String name = tokens.nextToken("");  // skip the extra ' '
			if (name.charAt(0) == ' ') {
				name = name.substring(1);
			}
			setName(name);
		}
	} 

	private void parseUnixFormat(String line, boolean group) {
		StringTokenizer tokens = new StringTokenizer(line);
		if (tokens.hasMoreElements()) {
			String item = tokens.nextToken();
			if (item.charAt(0)=='d') {
				setType(DIRECTORY);
			}
		}
		if (tokens.hasMoreElements()) {
			// The second column goes into the version. A non-numeric value throws
			// NumberFormatException out of the constructor.
			setVersion(Integer.parseInt(tokens.nextToken()));
		}
		if (tokens.hasMoreElements()) {
			// owner
			tokens.nextToken();
		}
		if (group && tokens.hasMoreElements()) {
			// group
			tokens.nextToken();
		}
		if (tokens.hasMoreElements()) {
			String size = tokens.nextToken();
			// The size token is always consumed, but directories keep size 0.
			if (!isDirectory()) {
				setSize(Long.parseLong(size));
			}
		}
		// Missing date fields default to Jan 1 00:00.
		String month = "Jan";
		if (tokens.hasMoreElements()) {
			month = tokens.nextToken();
		}
		String day = "1";
		if (tokens.hasMoreElements()) {
			day = tokens.nextToken();
		}
		String timeOrYear = "00:00";
		if (tokens.hasMoreElements()) {
			timeOrYear = tokens.nextToken();
		}

		try {
			// a time instead of the year: the current year
			setDate(new SimpleDateFormat("MMM dd HH:mm yyyy",Locale.US).parse(month + " " + day + " " + timeOrYear + " " + Calendar.getInstance().get(Calendar.YEAR)));
		}
		catch (ParseException exc)
		{
			try {
				setDate(new SimpleDateFormat("MMM dd yyyy",Locale.US).parse(month + " " + day + " " + timeOrYear));
			}
			catch (ParseException exc1)
			{
				System.out.println("Syntax error parsing date: " + exc1.getMessage());
				// If neither pattern parses, the date becomes the current time rather than null.
				setDate(new Date());
			}
		}

		if (tokens.hasMoreElements()) {
			// Reading to the end of the line keeps names with spaces, including any "name ->
			// target" text.
			String name = tokens.nextToken("\r\n").trim();
			setName(name);
		}
	}

	/**
	  * Get the date of the file.
	  *
	  * @return The date of last modification of the file, if available, or null, if it is unknown.
	  */
	public Date getDate () {
		return m_date;
	}

	/**
	  * Get the name of the file.
	  * @return The filename, as returned on the remote host.
	  */
	public String getName () {
		return m_name;
	}

	private int getType() { return m_type; } 

	/**
	  * Get the size of the file.
	  */
	public long getSize () { return m_size; } 

	/**
	  * Get the version number of a file or 0, if the version number is unknown.
	  */
	public int getVersion () { return m_version; }

	private void setDate (Date date) { m_date = date; } 
	private void setType (int type) { m_type = type; } 

	private void setName (String name) {
		m_name = name;
	}

	private void setSize (long size) { m_size  = size; } 
	private void setVersion (int version) { m_version = version; } 
    /**
      *
      * Determine if we represent a directory.
      *
      * @return true if we represent a directory, false otherwise
      */
	public boolean isDirectory() {
		if (m_type==DIRECTORY) {
			return true; 
		}
		return false; 
	}

	/**
	  * Provide a string representation of the FileInfo object. 
	  * @return File information.  For directories, "DIR " followed by the name is returned.  For all other
	  * file types, the size and the name of the file are returned.
	  */
	public String toString() {
		if (isDirectory()) {
			return "DIR " + getName();
		} else {
			return getSize() + " " + getName();
		}
	}
}
