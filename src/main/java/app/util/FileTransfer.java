/*
 * Holds a source and a destination; start() passes both to the subclass's transfer method, always
 * with keyMapType 1.
 */
package app.util;

public abstract class FileTransfer {
    public String source;
    public String destination;

    public FileTransfer(String source, String destination) {
        this.source = source;
        this.destination = destination;
    }

    public void start() {
        transfer(source, destination, 1);
    }

    public abstract void transfer(final String source, final String destination, final int keyMapType);
}
