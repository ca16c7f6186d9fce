// Stand-in for the Micro broker's in-JVM connection end; the broker itself is not part of this library.
package com.ibm.micro;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * LocalAdapter - one end of an in-JVM connection: what one end
 * writes, the other reads.
 */
public class LocalAdapter {

	private final PipedInputStream in = new PipedInputStream();
	private final PipedOutputStream out = new PipedOutputStream();

	LocalAdapter() {
	}

	LocalAdapter(LocalAdapter peer) throws IOException {
		out.connect(peer.in);
		peer.out.connect(in);
	}

	public InputStream getClientInputStream() {
		return in;
	}

	public OutputStream getClientOutputStream() {
		return out;
	}

	public void close() throws IOException {
		out.close();
		in.close();
	}
}
