package com.prinofen.factorycast;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

/**
 * This applet implements a table of labeled values.
 * <pre><applet
 *     ARCHIVE = "livelabelapplets.jar"
 *     CODE = "com.prinofen.factorycast.LiveTableApplet"
 *     NAME = "LiveLabel"
 *     WIDTH = 400 HEIGHT = 50 HSPACE = 0 VSPACE = 0 ALIGN = middle
 * >
 *     &lt;PARAM NAME = "GLOBAL_COMM_MGR"    VALUE = "FALSE"&gt;
 * 
 *     &lt;PARAM NAME = "N_ROWS"        VALUE = "1"&gt;
 * 
 *     &lt;PARAM NAME = "R1_UNITID"      VALUE = "0"&gt;
 *     &lt;PARAM NAME = "R1_LABEL"       VALUE = "Run"&gt;
 *     &lt;PARAM NAME = "R1_UNITS"       VALUE = ""&gt;
 *     &lt;PARAM NAME = "R1_DATATYPE"    VALUE = "BOOL"&gt;
 *     &lt;PARAM NAME = "R1_ADDRESS"     VALUE = "%MW0.0"&gt;
 *     &lt;PARAM NAME = "R1_ON_WORD"     VALUE = "ON"&gt;
 *     &lt;PARAM NAME = "R1_OFF_WORD"    VALUE = "OFF"&gt;
 * &lt;/applet&gt;</pre>
 */
public class LiveTableApplet
	extends Applet
{
	private final Applet		thisApplet = this;
	private CommBean			comm;
	private LiveLabelApplet []	rows = new LiveLabelApplet[0];

    //------------------------------------------------------
    // LiveTableApplet overrides
    //------------------------------------------------------

	/**
	 * Initializes the LiveTableApplet.
	 */
    public void init()
    {
		String s = getParameter("N_ROWS");
		if (s != null) {
			try {
				rows = new LiveLabelApplet[Integer.parseInt(s)];
			} catch (NumberFormatException e) {
				System.out.println("NumberFormatException parsing N_ROWS parameter: " + e.getMessage());
			}
		}
		// Supply a stub to each LiveLabelApplet in the table which
		// proxies all of the operations of this applet itself.
		AppletStub stub = new AppletStub () {
			public void appletResize(int width, int height) {}
			public AppletContext getAppletContext()	{ return thisApplet.getAppletContext(); }
			public URL getCodeBase()				{ return thisApplet.getCodeBase(); }
			public URL getDocumentBase()			{ return thisApplet.getDocumentBase(); }
			public String getParameter(String name)	{ return thisApplet.getParameter(name); }
			public boolean isActive() 				{ return thisApplet.isActive(); }
		};
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		for (int i = 0; i < rows.length; ++i) {
			LiveLabelApplet row = new LiveLabelApplet();
			row.setStub(stub);
			row.initParams("");
			row.initParams("R" + (i + 1) + "_");
			row.initLabels();
			rows[i] = row;
			add(row, gbc);
			++gbc.gridy;
		}
    }

	/**
	 * Connects the rows to the Comm Manager's bean.
	 */
	public void start()
	{
		String s = getParameter("GLOBAL_COMM_MGR");
		boolean fGlobal = (s != null) ? s.equalsIgnoreCase("TRUE") : false;

		// If there is a Comm Manager, use its bean
		// without reconstructing the composite
		LiveLabelMgrApplet mgr = LiveLabelMgrApplet.findCommMgr(fGlobal? null : getAppletContext());
		if (mgr != null) {
			CommBean bean = mgr.getCommBean();
			if (comm != bean) {
				for (int i = 0; i < rows.length; ++i)
					rows[i].start(bean);
				comm = bean;
				mgr.clientModified();
			}
			// else no update necessary
		}
		else {
			for (int i = 0; i < rows.length; ++i)
				rows[i].setErrorState();
		}
	}
}
