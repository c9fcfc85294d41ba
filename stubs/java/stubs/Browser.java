package stubs;

/*
 * STAND-IN, not the product: a plain stand-in for the browser's applet host, which cannot be
 * had here. It does the browser's part for one page and no more: it fetches the page, makes each
 * <applet code= name= width= height=> with its <param name= value=>s, gives each an AppletStub
 * and one AppletContext shared by the page, puts them in one Frame at their sizes, runs init()
 * then start() for each on its own thread, and on closing the window stop() then destroy().
 *
 *   java stubs.Browser http://127.0.0.1/livelabel.html      (needs a display: Xvfb here)
 */

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class Browser extends Frame implements AppletContext {
    private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|(\\S+))");

    private final Vector<Applet> applets = new Vector<>();
    private final Map<String, Applet> names = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private static Map<String, String> attributes(String text) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Matcher m = ATTRIBUTE.matcher(text); m.find(); )
            map.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(4));
        return map;
    }

    /** opens the page: its applets are made, shown, and started */
    public static Browser open(String page) throws Exception {
        URL url = new URL(page);
        String html;
        try (InputStream in = url.openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        Browser browser = new Browser();
        browser.setTitle(page);
        Panel panel = new Panel(null);
        int y = 0, width = 0;
        for (Matcher m = APPLET.matcher(html); m.find(); ) {
            Map<String, String> tag = attributes(m.group(1));
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Matcher p = PARAM.matcher(m.group(2)); p.find(); ) {
                Map<String, String> a = attributes(p.group(1));
                params.put(a.get("name"), a.get("value"));
            }
            Applet applet = (Applet) Class.forName(tag.get("code").replaceAll("\\.class$", "")).getDeclaredConstructor().newInstance();
            applet.setStub(browser.new Stub(url, params));
            int w = Integer.parseInt(tag.getOrDefault("width", "100")), h = Integer.parseInt(tag.getOrDefault("height", "20"));
            applet.setBounds(0, y, w, h);
            panel.add(applet);
            y += h + 4;
            width = Math.max(width, w);
            browser.applets.add(applet);
            if (tag.get("name") != null)
                browser.names.put(tag.get("name"), applet);
        }
        panel.setPreferredSize(new java.awt.Dimension(width, y));
        browser.add(panel);
        browser.pack();
        browser.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                browser.close();
            }
        });
        browser.setVisible(true);
        for (Applet a : browser.applets)
            new Thread(() -> {
                a.init();
                a.validate();
                a.start();
            }, "applet").start();
        return browser;
    }

    /** closes the page: stop() then destroy() for each applet */
    public void close() {
        for (Applet a : applets)
            a.stop();
        for (Applet a : applets)
            a.destroy();
        dispose();
    }

    private class Stub implements AppletStub {
        private final URL page;
        private final Map<String, String> params;

        Stub(URL page, Map<String, String> params) {
            this.page = page;
            this.params = params;
        }

        public boolean isActive() { return isVisible(); }
        public URL getDocumentBase() { return page; }
        public URL getCodeBase() {
            try {
                return new URL(page, ".");
            } catch (Exception e) {
                return page;
            }
        }
        public String getParameter(String name) { return params.get(name); }
        public AppletContext getAppletContext() { return Browser.this; }
        public void appletResize(int width, int height) {}
    }

    public Applet getApplet(String name) { return names.get(name); }
    public Enumeration<Applet> getApplets() { return applets.elements(); }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public void showDocument(URL url) {}
    public void showDocument(URL url, String target) {}
    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) {}
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return new Vector<String>().iterator(); }

    public static void main(String[] args) throws Exception {
        open(args.length > 0 ? args[0] : "http://127.0.0.1/livelabel.html").addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
    }
}
