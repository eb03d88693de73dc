/*
 * For every entry in the collector's list, asks the collector to gather each of six identifier
 * types by calling collect with the entry and a type name. A failure for one type is logged and
 * the loop moves on to the next.
 */
package unnamed;

public class UdidUploadTask implements Runnable {
    public final DeviceInfoCollector collector;

    @Override
    public void run() {
        try {
            // The list size is read again on each pass; an exception outside the inner try ends
            // the whole run silently.
            for (int i = 0; i < this.collector.entries.size(); i++) {
                String[] types = {
                        "openudid",
                        "clientudid",
                        "serial_number",
                        "sim_serial_number",
                        "udid",
                        "device_id"};
                for (String s : types) {
                    try {
                        this.collector.collect(this.collector.entries.get(i), s);
                    } catch (Exception e) {
                        ErrorLogger.e(e);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    public UdidUploadTask(DeviceInfoCollector collector) {
        this.collector = collector;
    }
}
