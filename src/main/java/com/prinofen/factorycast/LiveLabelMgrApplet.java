package com.prinofen.factorycast;

import com.prinofen.misc.GlobalConfig;

import java.applet.Applet;
import java.applet.AppletContext;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This applet must be loaded once per page, to manage the states
 * of communications with the PLC and invoke the necessary updates.
 * When it is no longer loaded, the communications process is shut down.
 * <pre><applet
 *     ARCHIVE = "livelabelapplets.jar"
 *     CODE = "com.prinofen.factorycast.LiveLabelMgrApplet"
 *     NAME = "CommMgr"
 *     WIDTH = 1 HEIGHT = 1 HSPACE = 0 VSPACE = 0 ALIGN = middle
 * ></applet></pre>
 */
public class LiveLabelMgrApplet
	extends Applet
	implements Runnable
{
	/**
	 * The constructor adds every instance to a static list shared by all pages in this VM, and
	 * destroy() removes it.
	 */
	private	CommBean			comm;
	private volatile Thread		engine;
	private int					clientModified	= 0;
	private	boolean				fInitDone		= false;

	// Instances of this applet self-register here to
	// enable global search for pre-existing instances
	private static final Vector managers = new Vector();

    //------------------------------------------------------
    // Constructors
    //------------------------------------------------------

	/**
	 * Constructs a new LiveLabelMgrApplet.
	 */
	public LiveLabelMgrApplet()
	{
		managers.addElement(this);
	}

    //------------------------------------------------------
    // Applet overrides
    //------------------------------------------------------

	/**
	 * Initializes the LiveLabelMgrApplet.
	 */
    public void init()
    {
		GlobalConfig.setFtpRoot(getParameter("FTP_ROOT"));
		// Allow larger numbers of LiveLabel instances on a single page,
		// by setting the "pruning threshold" of the Netscape controller.
		// The controller class is looked up by reflection, so that it
		// is not needed when running elsewhere.
		try {
			// Looked up by reflection. Any failure, including the class being absent, is ignored.
			Class controlClass = Class.forName("netscape.applet.Control");
			Method m = controlClass.getMethod(
				"setAppletPruningThreshold", new Class[] { int.class });
			m.invoke(null, new Object[] { new Integer(40) });
		} catch (Exception e) { /* ignore - not on Netscape */ }
		setLocale(GlobalConfig.getLocale());
		comm = new CommBean(getLocale());
		try {
			String s = getParameter("POLLING_DELAY");
			if (s != null) {
				try {
					comm.setPollingDelay(Integer.parseInt(s));
				} catch (NumberFormatException e) {
					System.err.println("NumberFormatException setting polling delay time: " + e.getMessage());
				}
			}
			// Connects to the host the applet was loaded from.
			comm.connect(getCodeBase().getHost(), true);
			engine = new Thread(this);
			engine.start();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		// Set even if connecting failed, so that getCommBean() callers waiting on it are released.
		synchronized (this) {
			fInitDone = true;
			notifyAll();
		}
    }

	/**
	 * Resumes communications.
	 */
	public void start()
	{
		try {
			comm.resume();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Suspends communications.
	 */
    public void stop()
    {
		try {
			comm.suspend();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
    }

	/**
	 * Stops the watchdog thread, disconnects communications and
	 * removes this manager from the global list.
	 */
    public void destroy()
    {
		// Clearing engine ends run()'s loop. join() waits out the current sleep and any restart in
		// progress.
		Thread t = engine;
		if (t != null) {
			engine = null;
			try { t.join(); }
			catch (InterruptedException e) {}
		}
		try {
			comm.disconnect();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		managers.removeElement(this);
    }

	/**
	 * Watchdog mechanism to restart when modified.
	 */
	public void run()
	{
		while (engine != null) {
			try { Thread.sleep(100); }
			catch (InterruptedException e) {}
			boolean fClientModified = false;
			synchronized (this) {
				// Each clientModified() call resets the counter to 1. Ticks are 100 ms, so a
				// restart happens only after 12 quiet ticks, about 1.2 s.
				if (clientModified > 0) {
					++clientModified;
					// wait for no modification for 1.2 sec
					if (clientModified > 12) {
						clientModified = 0;
						fClientModified = true;
					}
				}
			}
			// Restart runs outside the lock so that clientModified() callers are not blocked while
			// it runs.
			if (fClientModified)
				restart();
		}
	}

	/**
	 * Restarts the communications bean.
	 */
	protected void restart()
	{
		comm.stop();
		comm.start();
	}

	/**
	 * Tells the CommMgr that the registrations of some number of clients
	 * have been modified so that it should restart the update engine
	 * after a suitable delay (unless this method is called again,
	 * indicating that the modifications are still not complete).
	 */
	public final synchronized void clientModified()
	{
		clientModified = 1;
	}

	/**
	 * Retrieves the CommBean, waiting until init() has finished.
	 */
	public synchronized CommBean getCommBean()
	{
		while (!fInitDone) {
			try { wait(); } catch (InterruptedException e) {}
		}
		return comm;
	}

	/**
	 * Gets a handle on the local CommMgr Applet.
	 */
	public static LiveLabelMgrApplet findCommMgr(AppletContext context)
	{
		// Polls every 500 ms for up to 119 tries, about 59.5 s, and always sleeps before the first
		// check. This blocks the caller.
		int k = 0;
		int i = 0;
		while (++i < 120) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) { }
			k = 0;
			LiveLabelMgrApplet first = null;
			try {
				// A null context searches the static list of all managers instead of the page's
				// applets.
				for (Enumeration it = (context != null)?
						context.getApplets() : managers.elements(); it.hasMoreElements(); ) {
					Object o = it.nextElement();
					if (o instanceof LiveLabelMgrApplet) {
						++k;
						first = (LiveLabelMgrApplet)o;
					}
				}
			} catch (java.lang.Exception e) {
				// accept and retry
				continue;
			}
			// Succeeds only when exactly one manager is present. Zero or several managers give
			// null after the last try.
			if (k == 1) return first;
		}
		if (k == 0)
			System.out.println("Comm Manager Applet not found!");
		else
			System.out.println("More than one Comm Manager Applet found!");
		return null;
	}
}
