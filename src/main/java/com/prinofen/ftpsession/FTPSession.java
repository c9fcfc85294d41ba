/*
 * Runs one FTP client session over a control connection to port 21, sending commands and reading
 * reply codes, and opens a passive-mode data socket for each transfer or listing. Callers connect
 * with connectHost, log in, then issue commands; every reply is read on a short-lived helper
 * thread so that a silent server cannot block the caller beyond the timeout. Transfers are split
 * in two steps: getFile, putFile or getFileList open the data socket, and readComplete or
 * writeComplete must follow to consume the final transfer reply. Connection and login flags are
 * shared state that any control-read failure clears.
 */
package com.prinofen.ftpsession;

import com.prinofen.misc.GlobalConfig;

import java.awt.TextArea;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Runnable only so that ctrlReadLine and clearCtrlLine can hand the blocking readLine on the
 * control stream to a new thread, which calls run on this same object and reports back through
 * strData and the object monitor.
 */
public class FTPSession implements Runnable {

	/**
	 * Line end for commands printed directly on the control stream; doCmd builds the same CRLF
	 * ending by its own replacement instead.
	 */
	static final String EOL = "\r\n";

	String currentHostName = null;
	Socket controlSocket;
	/**
	 * Milliseconds, used both as the SO_TIMEOUT of every socket and as the wait limit for a reply
	 * line; zero would mean waiting forever in both places.
	 */
	int SocketTimeoutValue = 0;

	boolean Connected = false;

	boolean LoggedIn = false;

	PrintStream ftpctrlout;

	BufferedReader ftpctrlin;

	PrintStream ftpdataout;

	BufferedReader ftpdatain;

	Vector fileList;

	Vector files;
	Vector dirs;
	private boolean dataRead = false;

	TextArea ata;

	Socket writerSocket;

	FTPSessionErrors sessionErrs;

	ResourceBundle ftpResourceBundle = null;
	/**
	 * Last reply line handed from the reader thread to the waiting caller, written and read only
	 * under this object's monitor; null means no line arrived.
	 */
	String strData;
	private Boolean fContinue;

	/**
	 * Uses the default locale for messages and an empty FTP root, so absolute paths are sent
	 * unchanged.
	 */
	public FTPSession() throws FtpSessionException {
		this(null);
	}

	/**
	 * Chains to the three-argument constructor with an empty root.
	 */
	public FTPSession(Locale locale) throws FtpSessionException {
		this(locale,"");
	}

	/**
	 * The message bundle is loaded here, so a missing bundle makes construction fail with
	 * FtpSessionException rather than failing later when an error must be reported.
	 */
	public FTPSession(Locale locale, String ftpRoot) throws FtpSessionException {

		SocketTimeoutValue = 60000;
		Connected = false;
		setLocale(locale);
		m_ftpRoot = ftpRoot;
	}

	/**
	 * A null locale loads the bundle for the platform default locale; the bundle supplies the
	 * texts for the numeric codes passed to every FtpSessionException.
	 */
	public void setLocale(Locale newLocale) throws FtpSessionException {
		try {
			if (newLocale == null) {
				ftpResourceBundle = ResourceBundle.getBundle("com.prinofen.ftpsession.res.FTPStrBundle");
			}
			else {
				ftpResourceBundle = ResourceBundle.getBundle("com.prinofen.ftpsession.res.FTPStrBundle", newLocale);
			}
		} catch (MissingResourceException e) {
			throw new FtpSessionException(e.getMessage());
		}
		return;
	}

	public boolean isConnected(String connectedHost) {
		if (currentHostName == null) {
			return false;
		} else if (currentHostName.equals(connectedHost) && Connected == true) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isConnected() {
		return Connected;
	}

	public boolean isLoggedIn() {
		return LoggedIn;
	}

	/**
	 * State is reset before the socket is opened, so any exception below leaves the session marked
	 * as neither connected nor logged in.
	 */
	public boolean connectHost(String hostName) throws FtpSessionException {
		String reply = null;
		int replyCode = 0;
		currentHostName = null;
		Connected = false;
		LoggedIn = false;

		try {
			controlSocket = new Socket(hostName, 21);
		} catch (UnknownHostException e) {
			throw new FtpSessionException( 600, ftpResourceBundle);
		} catch (IOException e) {
			throw new FtpSessionException(601, ftpResourceBundle);
		}

		try {
			controlSocket.setSoTimeout(SocketTimeoutValue);
		} catch (SocketException e) {
			throw new FtpSessionException(627, ftpResourceBundle);
		}

		try {
			ftpctrlout =
				new PrintStream(controlSocket.getOutputStream()) ;
		} catch (IOException e) {
			throw new FtpSessionException(602, ftpResourceBundle);
		}

		try {
			ftpctrlin =
				new BufferedReader(new
					InputStreamReader(controlSocket.getInputStream()));
		} catch (IOException e) {
			throw new FtpSessionException(602, ftpResourceBundle);
		}
		// Only the first greeting line is read; its three-digit code must be 220 for the session
		// to be marked connected.
		try {
			reply = ctrlReadLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(603, ftpResourceBundle);
		}
		try {
			// A reply shorter than three characters ends in code 605, and a non-numeric prefix
			// ends in code 604.
			replyCode = Integer.parseInt(reply.substring(0, 3));
		} catch (NumberFormatException e) {
			throw new FtpSessionException(604, ftpResourceBundle);
		} catch (StringIndexOutOfBoundsException e) {
			throw new FtpSessionException(605, ftpResourceBundle);
		}

		if (replyCode == 220) {
			currentHostName = hostName;
			Connected = true;
			return true;
		} else {			
			throw new FtpSessionException(606, ftpResourceBundle);
		}
	}

	public void login(String Username, String Password) throws FtpSessionException {
		int replyCode;
		LoggedIn = false;

		// configured credentials take precedence over the given ones
		String proxyUsr = GlobalConfig.getFtpUser();
		String proxyPwd = GlobalConfig.getFtpPassword();
		if (proxyUsr != null) {
			Username = proxyUsr;
		}
		if (proxyPwd != null) {
			Password = proxyPwd;
		}

		// A null password is accepted here and sent as the text "null", since checkLineArgument
		// lets null through.
		if (Username == null)
			throw new FtpSessionException(607, ftpResourceBundle);
		checkLineArgument(Username);
		checkLineArgument(Password);

		// Both USER and PASS go through doCmd, so multi-line replies are consumed; any failure,
		// including a lost connection, surfaces as code 609.
		try {
			replyCode = doCmd("USER " + Username + "\n");
			if (replyCode != 331)
				throw new FtpSessionException(608, ftpResourceBundle);
			replyCode = doCmd("PASS " + Password + "\n");
			if (replyCode != 230)
				throw new FtpSessionException(608, ftpResourceBundle);
		} catch (FtpSessionException e) {
			throw new FtpSessionException(609, ftpResourceBundle);
		}
		LoggedIn = true;
	}

	/**
	 * Values accepted by setTransferMode; BINARY is the default and maps to TYPE I, ASCII to TYPE
	 * A.
	 */
	public static final int ASCII = 0;
	public static final int BINARY = 1;
	private int transferMode = BINARY;
	/**
	 * Starts true so that the first transfer sends a TYPE command; getFile and putFile clear it
	 * once the server answers 200.
	 */
	private boolean modeChange = true;
	/**
	 * Prefix added by fullFtpName to paths that start with a slash; set only by the constructor.
	 */
	private String m_ftpRoot;

	/**
	 * Values other than ASCII or BINARY leave the mode as it was, but modeChange is set on every
	 * call, so the next getFile or putFile resends TYPE even when nothing changed.
	 */
	public void setTransferMode(int mode) {
		if (mode != transferMode && (mode == ASCII || mode == BINARY)) {
			this.transferMode = mode;
			modeChange = true;
		}
		modeChange = true;
	}

	/**
	 * Because this method holds the monitor, the reader thread cannot enter readReplyLine until
	 * wait releases it, so its notify can never fire before this thread is waiting.
	 */
	private synchronized String ctrlReadLine() throws IOException {
		strData = null;

		/*
		 * Reads the line on a separate thread and waits at most the socket
		 * timeout for it.
		 */
		Thread readerThread = new Thread(this);
		readerThread.start();
		try {
			wait(SocketTimeoutValue);
		} catch (InterruptedException e) {
			throw new IOException();
		}

		// Null means the wait timed out, was woken without a line, or the reader hit an
		// IOException such as the socket timeout; all of these become one IOException.
		if (strData == null) {
			throw new IOException();
		}
		return strData;
	}

	/**
	 * Same handshake as ctrlReadLine, but a missing line returns null instead of throwing, which
	 * writeComplete uses to tolerate an absent final reply.
	 */
	private synchronized String clearCtrlLine() throws IOException {
		strData = null;
		/*
		 * Reads the line on a separate thread and waits at most the socket
		 * timeout for it; a missing line yields null.
		 */
		Thread readerThread = new Thread(this);
		readerThread.start();
		try {
			wait(SocketTimeoutValue);
		} catch (InterruptedException e) {
			throw new IOException();
		}
		return strData;
	}

	/**
	 * Runs on the helper thread; the read happens while holding the monitor, and notify wakes the
	 * caller waiting in ctrlReadLine or clearCtrlLine.
	 */
	private synchronized void readReplyLine() {
		try {
			strData = ftpctrlin.readLine();
		} catch (IOException e) {
			strData = null;
		}
		notify();
	}

	public void run() {
		readReplyLine();
	}

	/**
	 * XPWD is written straight to the control stream, so only the first reply line is read and
	 * multi-line replies are not drained.
	 */
	public String getPWD() throws FtpSessionException {
		String reply = null;
		int replyCode;
		ftpctrlout.print("XPWD" + EOL);
		try {
			reply = ctrlReadLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(603, ftpResourceBundle);
		}
		try {
			replyCode = Integer.parseInt(reply.substring(0, 3));
		} catch (NumberFormatException e) {
			throw new FtpSessionException(604, ftpResourceBundle);
		} catch (StringIndexOutOfBoundsException e) {
			throw new FtpSessionException(605, ftpResourceBundle);
		}
		// Splitting on double quotes makes the path the second token; for 257 "/pub" is current
		// directory the tokens are 257 and /pub, so /pub is returned. A 257 reply without quotes
		// throws NoSuchElementException.
		if (replyCode == 257) {
			StringTokenizer transferTokenizer =
				new StringTokenizer(reply, "\"");
			transferTokenizer.nextToken();
			return transferTokenizer.nextToken();
		} else {
			throw new FtpSessionException(610, ftpResourceBundle);
		}
	}

	/**
	 * Goes through doCmd, so both 250 and 200 count as success and anything else becomes code 612.
	 */
	public boolean deleteDir(String path) throws FtpSessionException {
		int replyCode = 0;
		replyCode = doCmd("RMD " + fullFtpName(path) + "\n");
		if (replyCode == 250 || replyCode == 200) {
			return true;
		} else {
			throw new FtpSessionException(612, ftpResourceBundle);
		}
	}

	/**
	 * Sends the text as a raw command; only "free" and "format", in any case, read a reply here,
	 * and every other text returns null with no reply read.
	 */
	public String literalCommand(String param) throws FtpSessionException {
		ftpctrlout.print(param + EOL);
		if (param.equalsIgnoreCase("free"))
			return literalFree();
		else if (param.equalsIgnoreCase("format"))
			literalFormat();
		return null;
	}

	/**
	 * Expects the reply to the free command already sent by literalCommand.
	 */
	public String literalFree() throws FtpSessionException {
		String reply = null;
		int replyCode;

		try {
			reply = ctrlReadLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(627, ftpResourceBundle);
		}
		try {
			replyCode = Integer.parseInt(reply.substring(0, 3));
		} catch (NumberFormatException e) {
			throw new FtpSessionException(604, ftpResourceBundle);
		} catch (StringIndexOutOfBoundsException e) {
			throw new FtpSessionException(605, ftpResourceBundle);
		}

		// The value is the text after the last colon, trimmed; for "250 Free: 1024 KB" this
		// returns "1024 KB". A colon at position zero or none at all ends in code 627.
		if (replyCode == 250) {
			int iPos;

			iPos = reply.lastIndexOf(":");
			if (iPos > 0) {

				return reply.substring(iPos + 1).trim();
			} else {
				throw new FtpSessionException(627, ftpResourceBundle);
			}
		} else {
			throw new FtpSessionException(627, ftpResourceBundle);
		}
	}

	/**
	 * Reads reply lines until one carries 250; 501 or 550 stop with code 630, and other codes,
	 * such as progress replies, make it read the next line.
	 */
	public void literalFormat() throws FtpSessionException {
		String reply = null;
		int replyCode;
		try {
			reply = ctrlReadLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(627, ftpResourceBundle);
		}
		try {
			replyCode = Integer.parseInt(reply.substring(0, 3));
		} catch (NumberFormatException e) {
			throw new FtpSessionException(604, ftpResourceBundle);
		} catch (StringIndexOutOfBoundsException e) {
			throw new FtpSessionException(605, ftpResourceBundle);
		}
		while (replyCode != 250) {
			if (replyCode == 501) {
				throw new FtpSessionException(630, ftpResourceBundle);
			} else if (replyCode == 550) {
				throw new FtpSessionException(630, ftpResourceBundle);
			}
			try {
				reply = ctrlReadLine();
			} catch (IOException e) {
				Connected = false;
				LoggedIn = false;
				throw new FtpSessionException(627, ftpResourceBundle);
			}
			try {
				replyCode = Integer.parseInt(reply.substring(0, 3));
			} catch (NumberFormatException e) {
				throw new FtpSessionException(604, ftpResourceBundle);
			} catch (StringIndexOutOfBoundsException e) {
				throw new FtpSessionException(605, ftpResourceBundle);
			}
		}
	}

	/**
	 * Success requires 257 on the first reply line; other codes, including 250, end in code 613.
	 */
	public boolean makeDIR(String dirName) throws FtpSessionException {
		String reply = null;
		int replyCode = 0;
		ftpctrlout.print("MKD " + fullFtpName(dirName) + EOL);
		try {
			reply = ctrlReadLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(603, ftpResourceBundle);
		}
		try {
			replyCode = Integer.parseInt(reply.substring(0, 3));
		} catch (NumberFormatException e) {
			throw new FtpSessionException(604, ftpResourceBundle);
		} catch (StringIndexOutOfBoundsException e) {
			throw new FtpSessionException(605, ftpResourceBundle);
		}
		if (replyCode != 257) {
			throw new FtpSessionException(613, ftpResourceBundle);
		}
		return true;
	}

	/**
	 * Two-step rename: RNFR must get 350 before RNTO is sent, then 250 or 200 counts as success;
	 * failure in either step ends in code 629.
	 */
	public boolean renameFile(String oldName, String newName)
		throws FtpSessionException {
		String reply = null;
		int replyCode = 0;
		ftpctrlout.print(
			"RNFR " + fullFtpName(oldName)
				+ EOL);
		try {
			reply = ctrlReadLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(603, ftpResourceBundle);
		}
			try {
				replyCode = Integer.parseInt(reply.substring(0, 3));
			} catch (NumberFormatException e) {
				throw new FtpSessionException(604, ftpResourceBundle);
			} catch (StringIndexOutOfBoundsException e) {
				throw new FtpSessionException(605, ftpResourceBundle);
			}
			if (replyCode != 350) {
				throw new FtpSessionException(629, ftpResourceBundle);
			}
			ftpctrlout.print("RNTO " + fullFtpName(newName) + EOL);
			try {
				reply = ctrlReadLine();
			
			} catch (IOException e) {
				Connected = false;
				LoggedIn = false;
				throw new FtpSessionException(603, ftpResourceBundle);
			}
			try {
				replyCode = Integer.parseInt(reply.substring(0, 3));
			} catch (NumberFormatException e) {
				throw new FtpSessionException(604, ftpResourceBundle);
			} catch (StringIndexOutOfBoundsException e) {
				throw new FtpSessionException(605, ftpResourceBundle);
			}
			if (replyCode == 250 || replyCode == 200) {

			 return true;
				
			} else {
				throw new FtpSessionException(629, ftpResourceBundle);
			}
	}

	/**
	 * Paths starting with a slash are prefixed by the FTP root through fullFtpName, as in every
	 * path-taking command.
	 */
	public boolean changeDir(String path) throws FtpSessionException {
		int replyCode = 0;
		replyCode = doCmd("CWD " + fullFtpName(path) + "\n");
		if (replyCode == 250 || replyCode == 200) {
			return true;
		} else {
			throw new FtpSessionException(614, ftpResourceBundle);
		}
	}

	/**
	 * The TYPE command is sent here only when modeChange is set, and before RETR so the server
	 * applies it to this transfer.
	 */
	public BufferedInputStream getFile(String filename)
		throws FtpSessionException {
		Socket theDataSocket = null;

		if (modeChange) {
			int replyCode = 0;
			if (transferMode == ASCII)
				replyCode = doCmd("TYPE A" + "\n");
			else
				// binary
				replyCode = doCmd("TYPE I" + "\n");

			if (replyCode != 200)
				throw new FtpSessionException(615, ftpResourceBundle);
			modeChange = false;
		}
		// doIOCmd opens the passive data socket first and then sends RETR; a reply of 400 or more
		// makes it return null, which becomes code 618 here.
		theDataSocket =
			doIOCmd(
				"RETR "
					+ fullFtpName(filename)
					+ "\n");

		if (theDataSocket == null) {
			throw new FtpSessionException(618, ftpResourceBundle);
		}
		try {
			theDataSocket.setSoTimeout(SocketTimeoutValue);
		} catch (SocketException e) {
			throw new FtpSessionException(627, ftpResourceBundle);
		}
		try {
			// The caller reads the file from this stream and must then call readComplete to
			// consume the closing 226 or 426 reply on the control connection.
			return new BufferedInputStream(theDataSocket.getInputStream());
		} catch (IOException e) {
			throw new FtpSessionException(621, ftpResourceBundle, e.getMessage());
		}
	}

	/**
	 * Mirrors getFile for uploads, except the data socket is kept in writerSocket because
	 * writeComplete has to close it to end the upload.
	 */
	public BufferedOutputStream putFile(String fileName)
		throws FtpSessionException {

		if (modeChange) {
			int replyCode = 0;
			if (transferMode == ASCII)
				replyCode = doCmd("TYPE A" + "\n");
			else
				// binary
				replyCode = doCmd("TYPE I" + "\n");

			if (replyCode != 200)
				throw new FtpSessionException(615, ftpResourceBundle);
			modeChange = false;
		}
		writerSocket =
			doIOCmd(
				"STOR "
					+ fullFtpName(fileName)
					+ "\n");
		if (writerSocket == null) {
			throw new FtpSessionException(618, ftpResourceBundle);
		}
		try {
			writerSocket.setSoTimeout(SocketTimeoutValue);
		} catch (SocketException e) {
			throw new FtpSessionException(627, ftpResourceBundle);
		}
		try {
			// The caller writes the file body to this stream and then calls writeComplete, which
			// closes writerSocket so the server sees the end of data.
			return new BufferedOutputStream(writerSocket.getOutputStream());
		} catch (IOException e) {
			throw new FtpSessionException(622, ftpResourceBundle, e.getMessage());
		}
	}

	/**
	 * Like deleteDir, 250 or 200 is success and any other code becomes code 617.
	 */
	public boolean deleteFile(String filename) throws FtpSessionException {
		int replyCode = 0;

		replyCode =
			doCmd(
				"DELE "
					+ fullFtpName(filename)
					+ "\n");
		if (replyCode == 250 || replyCode == 200) {
			return true;
		} else {
			throw new FtpSessionException(617, ftpResourceBundle);
		}
	}

	/**
	 * Waits on this object's monitor, so it returns after the given milliseconds or sooner if
	 * notified, for instance by a reply reader calling notify; zero waits until notified.
	 */
	public synchronized void timeOut(long Timeout) throws FtpSessionException {
		try {
			wait(Timeout);
		} catch (InterruptedException e) {
			
			throw new FtpSessionException(618, ftpResourceBundle);
		}
		return;
	}

	/**
	 * Sends PASV and computes the data port from the last two numbers of the reply; the address
	 * numbers in the reply are skipped, and doIOCmd connects to the control host name instead.
	 */
	public int getPASV() throws FtpSessionException {
		int port = 0;
		int number1 = 0, number2 = 0;
		String reply = null;
		int replyCode = 0;
		int trycount = 0;
		do {
			// trycount bounds the retries while the server answers 425
			ftpctrlout.print("PASV" + EOL);
			try {
				reply = ctrlReadLine();
			
				replyCode = Integer.parseInt(reply.substring(0, 3));
				if (replyCode == 425) {
					// The count is tested before it is incremented, so the 62nd consecutive 425
					// reply throws code 618, after 61 pauses of two seconds each.
					if (trycount++ > 60) {
						throw new FtpSessionException(618, ftpResourceBundle);
					} else {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
						}
					}
				} else {
					// For "227 Entering Passive Mode (192,168,1,2,19,137)" the delimiters give the
					// text before the parenthesis and the four address numbers as the five skipped
					// tokens, then 19 and 137, so the port is 19 * 256 + 137 = 5001.
					StringTokenizer tokenizer = new StringTokenizer(reply, "(,)");
					tokenizer.nextToken();
					tokenizer.nextToken();
					tokenizer.nextToken();
					tokenizer.nextToken();
					tokenizer.nextToken();
					number1 = Integer.parseInt(tokenizer.nextToken());
					number2 = Integer.parseInt(tokenizer.nextToken());
					number1 *= 256;
					port = number1 + number2;
				}
			} catch (IOException e) {
				throw new FtpSessionException( 603, ftpResourceBundle);
			} catch (NumberFormatException e) {
				throw new FtpSessionException( 604, ftpResourceBundle);
			} catch (StringIndexOutOfBoundsException e) {
				throw new FtpSessionException(605, ftpResourceBundle);
			} catch (NoSuchElementException e) {
				throw new FtpSessionException(603, ftpResourceBundle);
			}
		} while (replyCode == 425);
		return port;
	}

	/**
	 * Opens the passive data connection before sending the command, because the server needs the
	 * data socket connected when it starts RETR, STOR or LIST.
	 */
	private Socket doIOCmd(String theCommand) throws FtpSessionException {
		int number = 0;
		Socket theSocket = null;

		// fails early if the local host cannot be resolved
		try {
			InetAddress.getLocalHost();
		} catch (UnknownHostException e) {
			throw new FtpSessionException( 600, ftpResourceBundle);
		}

		// Each call issues a new PASV, so every transfer uses a fresh data port.
		number = getPASV();

		int trycount = 0;
		do {
			// trycount bounds the connection attempts to the data port
			try {
				theSocket =
					new Socket(
						currentHostName, // can be an IP address
						number);
				break;
			} catch (IOException e) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException z) {
				}
				// Each failure pauses one second before the count is checked; the 61st failed
				// attempt throws code 600, after about a minute of retries.
				if (++trycount > 60) {
					throw new FtpSessionException( 600, ftpResourceBundle);
				}
			}
		} while (true);

		try {
			theSocket.setSoTimeout(SocketTimeoutValue);
		} catch (SocketException e) {
			throw new FtpSessionException(627, ftpResourceBundle);
		}

		// Any reply code of 400 or more closes the data socket and returns null; callers turn that
		// into an error or, for listings, an empty result.
		if (doCmd(theCommand) >= 400) {
			try {
				theSocket.close();
			} catch (IOException e) {
			}
			theSocket = null;
		}
		return theSocket;
	}

	/**
	 * Printing the command with each newline turned into a carriage return and a newline appended
	 * turns "USER x\n" into "USER x\r\n", so callers may end commands with a bare newline.
	 */
	private int doCmd(String theCommand) throws FtpSessionException {
		int replyCode = 0;
		String reply = null;

		ftpctrlout.print(theCommand.replace('\n', '\r') + "\n");
		try {
			reply = ctrlReadLine();

		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(603, ftpResourceBundle);
		}
		try {
			replyCode = Integer.parseInt(reply.substring(0, 3));
		} catch (NumberFormatException e) {
			throw new FtpSessionException(604, ftpResourceBundle);
		} catch (StringIndexOutOfBoundsException e) {
			throw new FtpSessionException(605, ftpResourceBundle);
		}
		// Replies 100 and 220 are skipped and the next line is read; other preliminary codes are
		// returned to the caller as they are.
		while ((replyCode == 100) || (replyCode == 220)) {
			try {
				reply = ctrlReadLine();
			} catch (IOException e) {
				Connected = false;
				LoggedIn = false;
				throw new FtpSessionException(603, ftpResourceBundle);
			}
			try {
				replyCode = Integer.parseInt(reply.substring(0, 3));
			} catch (NumberFormatException e) {
				throw new FtpSessionException(604, ftpResourceBundle);
			} catch (StringIndexOutOfBoundsException e) {
				throw new FtpSessionException(605, ftpResourceBundle);
			}
		}

		// multi-line reply: read until the line with the same code followed by a space
		if (reply.charAt(3) == '-') {
			int code = 0;
			do {
				try {
					reply = ctrlReadLine();
					// The code is reset to -1 for each line, so an empty or non-numeric line can
					// never match the opening code and the loop keeps reading; for 230-Welcome
					// followed by text and then "230 OK", only "230 OK" ends it.
					code = -1;
					if (reply.length() > 0) {
						code = Integer.parseInt(reply.substring(0, 3));
					}
				} catch (IOException e) {
					Connected = false;
					LoggedIn = false;
					throw new FtpSessionException(603, ftpResourceBundle);
				} catch (NumberFormatException e) {
					// a continuation line of plain text
				} catch (StringIndexOutOfBoundsException e) {
					// a continuation line of plain text
				}
			} while ((code != replyCode) || (reply.charAt(3) != ' '));
		}

		return replyCode;
	}

	/**
	 * Flags are cleared whether or not closing the streams fails, so after this call the session
	 * always reports disconnected.
	 */
	public void closeSession() throws FtpSessionException {
		if (Connected)
			try {
				ftpctrlin.close();
				ftpctrlout.close();
			} catch (IOException e) {
				currentHostName = null;
				Connected = false;
				LoggedIn = false;
				dataRead = false;

				throw new FtpSessionException(609, ftpResourceBundle);
			}
		currentHostName = null;
		Connected = false;
		LoggedIn = false;
		dataRead = false;
		return;
	}

	/**
	 * Sends QUIT only when connected; if that command fails, the session is still closed before
	 * code 609 is thrown.
	 */
	public void quit() throws FtpSessionException {
		if (Connected) {
			try {
				doCmd("QUIT\n");
			} catch (FtpSessionException e) {
				closeSession();
				throw new FtpSessionException(609, ftpResourceBundle);
			}
		}
		closeSession();
		return;
	}

	/**
	 * Reads the final reply of a download or listing: 226 or 426 ends the loop, 1xx replies make
	 * it read the next line, and any other code throws code 620.
	 */
	public void readComplete() throws FtpSessionException {
		String reply = null;
		int replyStatus = 0;
		try {
			reply = ctrlReadLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(603, ftpResourceBundle);
		}
		// Since ctrlReadLine throws instead of returning null, this loop ends only through break
		// or an exception.
		while (reply != null) {
			try {
				replyStatus = Integer.parseInt(reply.substring(0, 3));
			} catch (NumberFormatException e) {
				throw new FtpSessionException(604, ftpResourceBundle);
			} catch (StringIndexOutOfBoundsException e) {
				throw new FtpSessionException(605, ftpResourceBundle);
			}
			if ((replyStatus == 226) || (replyStatus == 426)) {
				break;
			} else {
				if ((replyStatus >= 100) && (replyStatus < 200)) {
					try {
						reply = ctrlReadLine();
					} catch (IOException e) {
						Connected = false;
						LoggedIn = false;
						throw new FtpSessionException(621, ftpResourceBundle, e.getMessage());
					}
				} else {
						throw new FtpSessionException(620, ftpResourceBundle);
				}
					
			}
		}

	}

	/**
	 * Closing writerSocket comes first because the server sends the final transfer reply only once
	 * the data connection has closed.
	 */
	public void writeComplete() throws FtpSessionException {
		String reply = null;
		int replyStatus = 0;

		try {
			writerSocket.close();
			// clearCtrlLine returns null on timeout, which skips the loop and lets the upload
			// finish without any final reply.
			reply = clearCtrlLine();
		} catch (IOException e) {
			Connected = false;
			LoggedIn = false;
			throw new FtpSessionException(621, ftpResourceBundle, e.getMessage());
		}
		while (reply != null) {
			try {
				replyStatus = Integer.parseInt(reply.substring(0, 3));
			} catch (NumberFormatException e) {
				throw new FtpSessionException(604, ftpResourceBundle);
			} catch (StringIndexOutOfBoundsException e) {
				throw new FtpSessionException(605, ftpResourceBundle);
			}
			// Unlike readComplete, only 226 ends the loop; 426 falls through to code 620.
			if (replyStatus == 226) {
				break;
			} else {
				if ((replyStatus >= 100) && (replyStatus < 200)) {
					try {
						reply = ctrlReadLine();

					} catch (IOException e) {
						Connected = false;
						LoggedIn = false;

						throw new FtpSessionException(621, ftpResourceBundle, e.getMessage());
					}
				}		else {
					throw new FtpSessionException(620, ftpResourceBundle);
				}
			}
		}
	}

	/**
	 * No TYPE command is sent here, so the listing uses whatever type the server currently has.
	 */
	public Vector getFileList() throws FtpSessionException {
		String line = null;
		Socket theDataSocket = null;
		boolean theEnd;
		theEnd = false;
		fileList = new Vector(100);

		theDataSocket = doIOCmd("LIST\n");

		// A refused LIST, with a reply of 400 or more, yields an empty list rather than an
		// exception.
		if (theDataSocket == null) {
			return fileList;
		}
		try {
			theDataSocket.setSoTimeout(SocketTimeoutValue);
		} catch (SocketException e) {
			throw new FtpSessionException(627, ftpResourceBundle);
		}

		BufferedReader theDataStream = null;
		try {
			theDataStream =
				new BufferedReader(
					new InputStreamReader(theDataSocket.getInputStream()));
		} catch (IOException e) {
			throw new FtpSessionException(625, ftpResourceBundle, e.getMessage());
		}

		do {
			try {
				line = theDataStream.readLine();
		
			} catch (IOException e) {
				throw new FtpSessionException(603, ftpResourceBundle, e.getMessage());
			}
			if (line == null) {
				theEnd = true;
			} else {
				// Blank lines and the "total" line many servers print first are skipped; each
				// remaining line becomes one FileInfo.
				if ((line.length() != 0)
					&& (!line.toLowerCase().startsWith("total"))) {
					fileList.addElement(new FileInfo(line));
				}
			}
		} while (theEnd != true);
		// The final 226 reply is read before the data socket is closed here.
		readComplete();
		try {
			theDataSocket.close();
		} catch (IOException e) {
			throw new FtpSessionException(626, ftpResourceBundle, e.getMessage());
		}
		return fileList;
	}

	/**
	 * Takes the last whitespace-separated token and drops its last character; "drwxr-xr-x 2 u g
	 * 512 docs/" gives "docs". Input with no tokens leaves the name null and throws
	 * NullPointerException.
	 */
	public String getDirName(String eachPath) {
		StringTokenizer folder = new StringTokenizer(eachPath);
		String directoryName = null;
		while (folder.hasMoreElements()) {
			directoryName = folder.nextToken();
		}
		directoryName =
			directoryName.substring(0, (directoryName.length() - 1));
		return directoryName;
	}

	/**
	 * Takes the last token and strips one trailing '*', '@' or '=' mark; "run.sh*" gives "run.sh",
	 * while "notes.txt" is returned unchanged.
	 */
	public String getFileName(String eachFile) {
		StringTokenizer folder = new StringTokenizer(eachFile);
		String fileName = null;
		while (folder.hasMoreElements()) {
			fileName = folder.nextToken();
		}
		char lastCh = fileName.charAt(fileName.length() - 1);
		if (lastCh == '*' || lastCh == '@' || lastCh == '=')
			fileName = fileName.substring(0, fileName.length() - 1);
		return fileName;
	}

	/**
	 * With root "/home/u", "/a.txt" becomes "/home/u/a.txt" while "a.txt" stays relative; the
	 * default root "" leaves every path as it was.
	 */
	private String fullFtpName(String param) {
		checkLineArgument(param);
		return param.startsWith("/") ? m_ftpRoot + param : param;
	}

	/**
	 * Rejects carriage return and newline so an argument cannot end the command line early and
	 * start a second command; null passes unchecked.
	 */
	private static void checkLineArgument(String value) {
		if (value != null && (value.indexOf('\r') >= 0 || value.indexOf('\n') >= 0)) {
			throw new IllegalArgumentException("line break in FTP command argument");
		}
	}
}
