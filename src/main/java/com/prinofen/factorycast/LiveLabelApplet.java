/*
 * An applet that shows one live value as three AWT labels in a row: a caption, the formatted value
 * and a units text. initParams fills the fields from page parameters, with an optional name prefix
 * so one page can configure several instances, and initLabels builds the labels from those fields
 * and installs the inner layout. start finds the single manager applet, takes its CommBean and
 * registers a MonitorNumber for the configured address. Updates arrive through propertyChange,
 * which turns each number into text and shows subscription errors by recoloring the value label.
 */
package com.prinofen.factorycast;

import com.prinofen.dt.DT;
import com.prinofen.dt.FT;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class LiveLabelApplet
	extends Applet
	implements PropertyChangeListener
{
	//----------------------------------------------------------
	// Static definitions
	//----------------------------------------------------------

	// Font indices
	private final static int FONT_SERIF = 0;
	private final static int FONT_SANSSERIF = 1;
	private final static int FONT_MONOSPACE = 2;
	private final static int N_FONTS = 3;

	// Alignment indices
	private final static int ALIGN_LEFT = 0;
	private final static int ALIGN_CENTER = 1;
	private final static int ALIGN_RIGHT = 2;
	private final static int N_ALIGN = 3;

	// Data format lookup table: default display format per data type
	private final static int N_DTYPES = DT.typeNames.length;
	/**
	 * Default format per data type id, used only when no FORMAT parameter is given; ids not listed
	 * here keep 0.
	 */
	private final static int [] fmtLookupTable = new int[N_DTYPES];
	static {
		fmtLookupTable[1] = FT.BOOL;
		fmtLookupTable[27] = FT.BOOL;
		fmtLookupTable[28] = FT.BOOL;
		fmtLookupTable[2] = FT.DEC;
		fmtLookupTable[3] = FT.DEC;
		fmtLookupTable[4] = FT.DEC;
		fmtLookupTable[5] = FT.DEC;
		fmtLookupTable[26] = FT.DEC;
		fmtLookupTable[29] = FT.DEC;
		fmtLookupTable[6] = FT.DEC;
		fmtLookupTable[7] = FT.DEC;
		fmtLookupTable[30] = FT.DEC;
		fmtLookupTable[31] = FT.DEC;
		fmtLookupTable[8] = FT.DEC;
		fmtLookupTable[10] = FT.TIME;
		fmtLookupTable[14] = FT.DATE;
		fmtLookupTable[15] = FT.DATE;
		fmtLookupTable[16] = FT.DATE;
	}

	// Format Names, indexed by format id
	private final static String [] fmtNames = new String[FT.N_FMTS];
	static {
		fmtNames[FT.NOFMT] = "";
		fmtNames[FT.BOOL] = "BOOL";
		fmtNames[FT.DEC] = "DEC";
		fmtNames[FT.HEX] = "HEX";
		fmtNames[FT.BIN] = "BIN";
		fmtNames[FT.ASCII] = "ASCII";
		fmtNames[FT.TIME] = "TIME";
		fmtNames[FT.DATE] = "DATE";
	}

	/**
	 * fontNames holds the accepted parameter spellings and fontTable the AWT logical font name at
	 * the same index.
	 */
	private final static String [] fontNames = new String[N_FONTS];
	private final static String [] fontTable = new String[N_FONTS];
	static {
		fontNames[FONT_SERIF] = "SERIF";
		fontNames[FONT_SANSSERIF] = "SANSSERIF";
		fontNames[FONT_MONOSPACE] = "MONOSPACE";
		fontTable[FONT_SERIF] = "Serif";
		fontTable[FONT_SANSSERIF] = "SansSerif";
		fontTable[FONT_MONOSPACE] = "Monospaced";
	}

	/**
	 * Accepted alignment words and, at the same index, the Label constant stored when a word
	 * matches.
	 */
	private final static String [] alignNames = new String[N_ALIGN];
	private final static int [] alignTable = new int[N_ALIGN];
	static {
		alignNames[ALIGN_LEFT] = "LEFT";
		alignNames[ALIGN_CENTER] = "CENTER";
		alignNames[ALIGN_RIGHT] = "RIGHT";
		alignTable[ALIGN_LEFT] = Label.LEFT;
		alignTable[ALIGN_CENTER] = Label.CENTER;
		alignTable[ALIGN_RIGHT] = Label.RIGHT;
	}

    //----------------------------------------------------------
    // Instance data members
    //----------------------------------------------------------
	private String				netAddr		= "";
	private	String 				address 	= "";
	private	String 				label 		= "";
	private	String 				units 		= "";
	private String				onWord		= "ON";
	private	String				offWord		= "OFF";
	private short 				idDataType 	= 0;
	private	int 				idFormat	= FT.DEC;
	/**
	 * Becomes true once GAIN or BIAS parses; DEC values are then shown as value * gain + bias.
	 */
	private boolean 			fScale 		= false;
	private float 				gain 		= 1.0f;
	private float 				bias 		= 0.0f;
	private Color 				foregrnd 	= Color.black;
	private Color 				backgrnd 	= Color.lightGray;
	private Color 				error 		= Color.magenta;
	private	String				fontName	= "SansSerif";
	private int 				fontStyle	= Font.PLAIN;
	private int 				fontSize	= 12;
	/**
	 * -1 means the width is measured from the label's minimum size at the first layout.
	 */
	private int 				labelWidth 	= -1;
	private int 				unitsWidth 	= -1;
	private int 				labelAlign 	= ALIGN_LEFT;
	private int 				valueAlign 	= ALIGN_LEFT;
	private int 				unitsAlign 	= ALIGN_LEFT;
	private MonitorNumber		monitor;				// the actual live variable interface
	private Label 				labelLbl 	= new Label();
	private Label 				valueLbl 	= new Label();
	private Label 				unitsLbl 	= new Label();
	/**
	 * Bean the monitor was last built from; start compares against it so the monitor is not
	 * rebuilt needlessly.
	 */
	private	CommBean			comm;

	public void init()
	{
		initParams("");
		initLabels();
	}

	/**
	 * Reads the applet parameters whose names start with the given prefix.
	 */
	public void initParams(String prefix)
	{
		// Read the PLC address and label and units subelements
		String s;
	
		// Read the PLC address, and fall back on the
		// STATION and UNITID parameters
		s = getParameter(prefix+"NETADDR");
		// NETADDR wins, then STATION, then UNITID; if none is present netAddr keeps its earlier
		// value.
		if (s == null) s = getParameter(prefix+"STATION");
		if (s == null) s = getParameter(prefix+"UNITID");
		if (s != null) netAddr = s;
	
		s = getParameter(prefix+"ADDRESS");
		if (s != null) address = s;
	
		s = getParameter(prefix+"LABEL");
		if (s != null) label = s;
	
		s = getParameter(prefix+"UNITS");
		if (s != null) units = s;
	
		s = getParameter(prefix+"ON_WORD");
		if (s != null) onWord = s;
	
		s = getParameter(prefix+"OFF_WORD");
		if (s != null) offWord = s;
	
		// Runs before the FORMAT block, so the default format lookup sees the data type id after
		// this mapping.
		s = getParameter(prefix+"DATATYPE");
		if (s != null) {
			idDataType = DT.toDT(s);
			// map data type 9 back to the default type
			if (idDataType == 9)
				idDataType = 0;
			}

		// Matching is case-insensitive and an unknown name leaves idFormat unchanged; without
		// FORMAT, a data type id of 0 or out of range keeps the current format.
		s = getParameter(prefix+"FORMAT");
		if (s != null) {
			for (int i = 1; i < fmtNames.length; ++i) {
				if (s.equalsIgnoreCase(fmtNames[i])) {
					idFormat = i;
					break;
				}
			}
		}
		else if (idDataType > 0 && idDataType < N_DTYPES)
			idFormat = fmtLookupTable[idDataType];

		// A bad number prints the trace and leaves gain and fScale as they were; e.g. GAIN 2 and
		// BIAS 5 turn a raw 10 into 25.
		s = getParameter(prefix+"GAIN");
		if (s != null)
		{
			try
			{
				gain = (new Float(s)).floatValue();
				fScale = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	
		s = getParameter(prefix+"BIAS");
		if (s != null)
		{
			try
			{
				bias = (new Float(s)).floatValue();
				fScale = true;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	
		s = getParameter(prefix+"FOREGRND");
		if (s != null)
		{
			Color c = AppletColorTable.lookupColor(s);
			if (c != null) foregrnd = c;
		}
	
		s = getParameter(prefix+"BACKGRND");
		if (s != null)
		{
			Color c = AppletColorTable.lookupColor(s);
			if (c != null) backgrnd = c;
		}
	
		s = getParameter(prefix+"ERROR_COLOR");
		if (s != null)
		{
			Color c = AppletColorTable.lookupColor(s);
			if (c != null) error = c;
		}
	
		s = getParameter(prefix+"FONT_NAME");
		if (s != null)
		{
			for (int i = 0; i < N_FONTS; ++i) {
				if (s.equalsIgnoreCase(fontNames[i])) {
					fontName = fontTable[i];
					break;
				}
			}
		}
			
		// Style bits are ORed, so bold and italic together give BOLD|ITALIC; any value other than
		// TRUE changes nothing.
		s = getParameter(prefix+"FONT_BOLD");
		if (s != null && s.equalsIgnoreCase("TRUE"))
			fontStyle |= Font.BOLD;
	
		s = getParameter(prefix+"FONT_ITALIC");
		if (s != null && s.equalsIgnoreCase("TRUE"))
			fontStyle |= Font.ITALIC;

		s = getParameter(prefix+"FONT_SIZE");
		if (s != null)
		{
			try
			{
				fontSize = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	
		// A non-negative width fixes the label column; a negative one keeps automatic sizing.
		s = getParameter(prefix+"LABEL_WIDTH");
		if (s != null)
		{
			try
			{
				labelWidth = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	
		s = getParameter(prefix+"UNITS_WIDTH");
		if (s != null)
		{
			try
			{
				unitsWidth = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	
		// An unknown word keeps the previous alignment, which lets a prefixed call override only
		// what it names.
		s = getParameter(prefix+"LABEL_ALIGN");
		if (s != null) {
			for (int i = 0; i < N_ALIGN; ++i) {
				if (s.equalsIgnoreCase(alignNames[i])) {
					labelAlign = alignTable[i];
					break;
				}
			}
		}
		
		s = getParameter(prefix+"VALUE_ALIGN");
		if (s != null) {
			for (int i = 0; i < N_ALIGN; ++i) {
				if (s.equalsIgnoreCase(alignNames[i])) {
					valueAlign = alignTable[i];
					break;
				}
			}
		}
	
		s = getParameter(prefix+"UNITS_ALIGN");
		if (s != null) {
			for (int i = 0; i < N_ALIGN; ++i) {
				if (s.equalsIgnoreCase(alignNames[i])) {
					unitsAlign = alignTable[i];
					break;
				}
			}
		}
	}

	/**
	 * Reads the fields set by initParams; the value label shows "???" until the first update
	 * arrives.
	 */
	public void initLabels()
	{
		labelLbl.setAlignment(labelAlign);
		labelLbl.setText(label);
		valueLbl.setAlignment(valueAlign);
		valueLbl.setText("???");
		unitsLbl.setAlignment(unitsAlign);
		unitsLbl.setText(units);
		setBackground(backgrnd);
		setForeground(foregrnd);
		setFont(new Font(fontName, fontStyle, fontSize));
		setLayout(new LiveLabelLayout());
		add(labelLbl);
		add(valueLbl);
		add(unitsLbl);
	}

	/**
	 * Width 0 leaves the width to the container; only the value label's height is reported.
	 */
	public Dimension getMinimumSize()
	{
        return new Dimension(0, valueLbl.getMinimumSize().height);
	}

	public Dimension getPreferredSize()
	{
        return new Dimension(0, valueLbl.getPreferredSize().height);
	}

	/**
	 * With GLOBAL_COMM_MGR TRUE the search uses the manager list shared across pages instead of
	 * this page's applets; findCommMgr polls every 500 ms, so this can block for about a minute.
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
			// Rebuild only for a new bean, then tell the manager so it restarts its engine once
			// registrations settle.
			if (comm != bean) {
				start(bean);
				comm = bean;
				mgr.clientModified();
			}
			// else no update necessary
		}
		else setErrorState();
	}

	/**
	 * Start retrieving the value specified by our configuration
	 * parameters, using a composite from the specified bean.
	 */
	public void start(CommBean bean)
	{
		// Detach the old monitor first so it stops sending events to this applet.
		if (monitor != null) {
			monitor.deregister();
			monitor.removePropertyChangeListener(this);
		}

		// Construct a live variable interface object
		monitor = new MonitorNumber(bean.getAdaptor());
		monitor.addPropertyChangeListener(this);

		// Data type, network address and address are set before register so the subscription uses
		// them.
		monitor.setDatatype(idDataType);
		monitor.setNetAddr(netAddr);
		monitor.setAddress(address);
		monitor.register();
	}

	public void setErrorState()
	{
		// Only the value label changes color; an empty subscribeStatus restores the normal
		// foreground.
		valueLbl.setForeground(error);
	}

	// Implementation of PropertyChangeListener interface
	//---------------------------------------------------------

	/**
	 * Handles value and subscription status updates from the monitor.
	 */
	public void propertyChange(PropertyChangeEvent e)
	{
		String propertyName = e.getPropertyName();
		if (propertyName.equals("value"))
		{
			// Format and display the value
			Number value = (Number)e.getNewValue();
			String newString;
			// Any nonzero value shows onWord, e.g. 3 gives "ON" with the default words.
			if (idFormat == FT.BOOL) {
				boolean boolValue = (value.longValue() != 0);
				newString = boolValue? onWord : offWord;
			}
			else {
				short valueType = monitor.getValueType();
				// Scaling applies only to DEC; the Float result is passed on with valueType 8
				// instead of the monitor's own type.
				if (fScale && idFormat == FT.DEC) {
					valueType = 8;
					value = new Float(value.floatValue() * gain + bias);
				}
				newString = FT.formatValue(value, idFormat, valueType);
			}
			// Adds one space on the side where the value text meets an adjacent label aligned
			// against it.
			if (labelAlign == ALIGN_RIGHT
				&& valueAlign == ALIGN_LEFT)
			{
				// Indent
				newString = " " + newString;
			}
			else if (valueAlign == ALIGN_RIGHT
				&& unitsAlign == ALIGN_LEFT)
			{
				// Pad
				newString = newString + " ";
			}
			valueLbl.setText(newString);
        }
        else if (propertyName.equals("subscribeStatus"))
        {
            String result = (String)e.getNewValue();
            // An empty string means the subscription succeeded; anything else is an error message.
            if (result.length() > 0)
            {
                // Display the error message.
				printError(result);
			}
			else valueLbl.setForeground(foregrnd);
        }
	}

    /**
     * Displays an error message and turns on the error indicator.
     */
    private void printError(String errorString)
    {
		setErrorState();
        // Logs the caption and address to standard output so the failing row can be identified.
        System.out.println("LiveLabelApplet " + label + " (" + address + "): " + errorString);
    }

	/**
	 * Places the three labels side by side at full height: label and units get fixed widths and
	 * the value takes what remains.
	 */
	class LiveLabelLayout
		implements java.awt.LayoutManager
	{
		public void layoutContainer(Container parent)
		{
			Dimension size = parent.getSize();

			// The measured width is stored back into the field, so later layouts reuse it even if
			// the text changes.
			if (labelWidth < 0) labelWidth = labelLbl.getMinimumSize().width;
			if (unitsWidth < 0) unitsWidth = unitsLbl.getMinimumSize().width;

			// E.g. width 300 with label 80 and units 40 puts the value at x 80, 180 wide, and
			// units at x 260; a negative remainder becomes 0.
			int valueWidth = Math.max(0, size.width - (labelWidth + unitsWidth));
			int x = 0;

			labelLbl.setBounds(x, 0, labelWidth, size.height);
			x += labelWidth;

			valueLbl.setBounds(x, 0, valueWidth, size.height);
			x += valueWidth;

			unitsLbl.setBounds(x, 0, unitsWidth, size.height);
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			// Reports the current size, so this layout never asks its parent for a different size.
			return parent.getSize();
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			return parent.getSize();
		}

		/**
		 * Nothing is tracked here because layoutContainer works on the three label fields
		 * directly.
		 */
		public void removeLayoutComponent(Component comp)
		{
		}

		public void addLayoutComponent(String name, Component comp)
		{
		}
	}
}
