// Stand-in for the STARFACE PBX: an output stream that keeps only the last bytes written.
package de.vertico.commons.io;

import java.io.OutputStream;

public class CircularByteArrayOutputStream extends OutputStream {
    private final byte[] buffer;
    private long count;

    public CircularByteArrayOutputStream(int size) {
        buffer = new byte[size];
    }

    @Override
    public synchronized void write(int b) {
        if (buffer.length > 0) {
            buffer[(int) (count % buffer.length)] = (byte) b;
        }
        count++;
    }

    public synchronized byte[] toByteArray() {
        int size = (int) Math.min(count, buffer.length);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = buffer[(int) ((count - size + i) % buffer.length)];
        }
        return bytes;
    }
}
