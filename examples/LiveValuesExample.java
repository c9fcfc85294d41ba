/*
 * Connects a CommBean to the host given as the first argument and registers a MonitorNumber on the
 * bean's adaptor for each address argument. It can write one string, then prints value and status
 * changes for a number of seconds. Monitors are registered before bean.start(). The finally block
 * stops and disconnects the bean even when parsing or the write throws.
 */
import com.prinofen.factorycast.CommBean;
import com.prinofen.factorycast.MonitorNumber;
import com.prinofen.factorycast.SetString;

import java.util.Locale;

/**
 * The library's example: connects a CommBean to a PLC, subscribes a MonitorNumber to each
 * address, prints the values as they change for a few seconds, and disconnects.
 *
 *   LiveValuesExample HOST ADDRESS... [--write ADDRESS=TEXT] [--seconds N]
 */
public class LiveValuesExample {
    public static void main(String[] args) throws Exception {
        CommBean bean = new CommBean(Locale.getDefault());
        bean.connect(args[0], true);
        System.out.println("Connected through " + bean.getServer().getClass().getName());

        try {
            String write = null;
            int seconds = 5;
            // Starts at 1 because args[0] is the host. --write and --seconds consume the next
            // argument, so either flag given last throws ArrayIndexOutOfBoundsException.
            for (int i = 1; i < args.length; i++) {
                if (args[i].equals("--write"))
                    write = args[++i];
                else if (args[i].equals("--seconds"))
                    seconds = Integer.parseInt(args[++i]);
                else {
                    String address = args[i];
                    MonitorNumber monitor = new MonitorNumber(bean.getAdaptor());
                    // Prints every value event under its address, but prints subscribeStatus texts
                    // only when they are not empty.
                    monitor.addPropertyChangeListener(e -> {
                        if (e.getPropertyName().equals("value"))
                            System.out.println(address + " = " + e.getNewValue());
                        else if (e.getPropertyName().equals("subscribeStatus") && !"".equals(e.getNewValue()))
                            System.out.println(e.getNewValue());
                    });
                    monitor.setAddress(address);
                    monitor.register();
                }
            }
            bean.start();

            if (write != null) {
                // Splits at the first '=', so 'W10=a=b' writes 'a=b' to W10. Text without '='
                // makes indexOf return -1, and substring throws.
                String address = write.substring(0, write.indexOf('=')), text = write.substring(write.indexOf('=') + 1);
                SetString set = new SetString(bean.getServer());
                set.enableAccessChecking(bean.getServer().getVarLookup());
                // The quantity is the text length plus one, so 'hello' gives 6.
                set.setQuantity((short) (text.length() + 1));
                set.setValue(text);
                set.setAddress(address);
                set.sendValues();
                System.out.println("Wrote '" + set.getValue() + "' to " + address);
            }

            // The multiplication is done in long, so a large seconds value does not overflow int.
            Thread.sleep(seconds * 1000L);
        } finally {
            bean.stop();
            bean.disconnect();
        }
    }
}
