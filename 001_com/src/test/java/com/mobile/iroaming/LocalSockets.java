/*
 * Robolectric shadow of the native calls behind LocalSocket and LocalServerSocket, which links
 * sockets inside one JVM through in-memory byte pipes. A listening socket puts a queue in a static
 * map under its bound name. A connect creates two pipes and queues them, and an accept blocking on
 * that queue hands the pipes to the accepted socket's shadow. Streams, available and the shutdowns
 * all work on those pipes. Sockets must call bind, then listen, before a client's connect; close
 * unregisters the name, ends pending connections and wakes any blocked accept.
 */
package com.mobile.iroaming;

import android.net.LocalSocketAddress;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The phone's local (Unix-domain) stream sockets on this host: the native socket calls of
 * android.net.LocalSocketImpl, under LocalSocket and LocalServerSocket, carried by in-process pipes. A server
 * listens under its name; a client's connect joins the server of the address's name (either namespace: here all
 * run in one process), and the server's accept takes the connection.
 */
@Implements(className = "android.net.LocalSocketImpl", isInAndroidSdk = false)
public class LocalSockets {
    /**
     * Shared by every socket in the JVM, keyed by bound name, with at most one listening queue per
     * name.
     */
    private static final Map<String, BlockingQueue<Pipe[]>> LISTENING = new ConcurrentHashMap<>();

    /**
     * Set by bind and read by listen and close; backlog is non-null only between listen and close.
     */
    private String name;
    private BlockingQueue<Pipe[]> backlog;
    /**
     * Both stay null until connect or accept sets them together, so connected() can report an
     * unconnected socket.
     */
    private Pipe in;
    private Pipe out;

    /**
     * Nothing to allocate: the pipes are made at connect and accept.
     */
    @Implementation
    protected void create(int sockType) {
    }

    @Implementation
    protected void connect(LocalSocketAddress address, int timeout) throws IOException {
        // Only the name is matched, and timeout is unused: connect never waits for the server's
        // accept, it just queues the pair.
        BlockingQueue<Pipe[]> server = LISTENING.get(address.getName());
        if (server == null) {
            throw new IOException("Connection refused: " + address.getName());
        }
        in = new Pipe();
        out = new Pipe();
        // Reversed order: the server takes pipes[0] as its input, which is the client's output, so
        // each side reads what the other wrote.
        server.add(new Pipe[] {out, in});
    }

    @Implementation
    protected void bind(LocalSocketAddress address) {
        // Binding only records the name; connects to it are refused until listen registers a
        // queue.
        name = address.getName();
    }

    @Implementation
    protected void listen(int backlogSize) throws IOException {
        BlockingQueue<Pipe[]> queue = new LinkedBlockingQueue<>();
        // putIfAbsent makes the claim atomic, so a second listener on the same name fails.
        // backlogSize is unused and the queue is unbounded.
        if (LISTENING.putIfAbsent(name, queue) != null) {
            throw new IOException("Address already in use: " + name);
        }
        backlog = queue;
    }

    @Implementation
    protected void accept(@ClassName("android.net.LocalSocketImpl") Object socket) throws IOException {
        Pipe[] pipes;
        try {
            // Blocks until a client queues a pair or close adds its empty sentinel.
            pipes = backlog.take();
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
        // The empty array added by close means the server socket closed while accept was waiting.
        if (pipes.length == 0) {
            throw new SocketException("Socket closed");
        }
        // Shadow.extract gets the shadow of the impl being accepted, so its fields receive the
        // client's pipes.
        LocalSockets accepted = Shadow.extract(socket);
        accepted.in = pipes[0];
        accepted.out = pipes[1];
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        Pipe pipe = connected(in);
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] b = new byte[1];
                // Masking with 0xFF maps the byte to 0..255, so a 0xFF byte is not mistaken for
                // the -1 end of stream.
                return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return pipe.read(b, off, len);
            }

            @Override
            public int available() {
                return pipe.available();
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        Pipe pipe = connected(out);
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                pipe.write(b, off, len);
            }
        };
    }

    @Implementation
    protected int available() throws IOException {
        // Counts bytes written by the peer and not yet read.
        return connected(in).available();
    }

    @Implementation
    protected void shutdownInput() throws IOException {
        // Closing our input pipe makes the peer's later writes fail with Broken pipe; bytes
        // already buffered can still be read before -1.
        connected(in).close();
    }

    @Implementation
    protected void shutdownOutput() throws IOException {
        connected(out).close();
    }

    @Implementation
    protected void close() {
        if (backlog != null) {
            // The two-argument remove drops the entry only if it still maps to this socket's
            // queue.
            LISTENING.remove(name, backlog);
            // Closing both pipes of each unaccepted connection makes the client's reads end and
            // its writes fail.
            for (Pipe[] pending; (pending = backlog.poll()) != null; ) {
                pending[0].close();
                pending[1].close();
            }
            // Added after draining, so an accept blocked in take wakes and throws Socket closed.
            backlog.add(new Pipe[0]);
            backlog = null;
        }
        // in and out are always set together, so checking in covers out.
        if (in != null) {
            in.close();
            out.close();
        }
    }

    private static Pipe connected(Pipe pipe) throws IOException {
        if (pipe == null) {
            throw new IOException("socket not connected");
        }
        return pipe;
    }

    /** One direction of a connection: what one side wrote, until the other reads it; closed, reads end and writes fail. */
    private static final class Pipe {
        /**
         * Unread bytes in arrival order. Writes copy into a longer array and reads copy the
         * remainder into a shorter one.
         */
        private byte[] data = new byte[0];
        private boolean closed;

        synchronized void write(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("Broken pipe");
            }
            // Example: 3 bytes buffered and a 2-byte write give a 5-byte array with the new bytes
            // at indexes 3 and 4.
            byte[] more = Arrays.copyOf(data, data.length + len);
            System.arraycopy(b, off, more, data.length, len);
            data = more;
            notifyAll();
        }

        synchronized int read(byte[] b, int off, int len) throws IOException {
            // A zero-length read never waits and returns 0. Otherwise the reader waits until data
            // arrives or the pipe closes.
            while (data.length == 0 && !closed && len > 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            // Reached only when the pipe is closed and empty: end of stream. Data written before
            // close is still returned first.
            if (data.length == 0 && len > 0) {
                return -1;
            }
            // Example: 5 bytes buffered and len 3 copies 3 bytes and keeps the last 2.
            int n = Math.min(len, data.length);
            System.arraycopy(data, 0, b, off, n);
            data = Arrays.copyOfRange(data, n, data.length);
            return n;
        }

        synchronized int available() {
            return data.length;
        }

        synchronized void close() {
            // Wakes readers waiting in read so they see closed and return -1 or the remaining
            // data.
            closed = true;
            notifyAll();
        }
    }
}
