/*
 * Drives each MqttAdapter implementation against a peer it can reach: a localhost ServerSocket for
 * the two socket adapters and a named LocalListener for the in-JVM binding. Each test connects
 * first and only then takes the peer end, hands both ends to exchange to pass one byte each way,
 * and finally checks what the peer sees once the adapter closes. A missing local broker must fail
 * with its name quoted in the message.
 */
package com.ibm.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.micro.LocalAdapter;
import com.ibm.micro.LocalListener;
import com.ibm.mqtt.j2se.MqttJ2SESocket;
import com.ibm.mqtt.local.MqttLocalBinding;
import com.ibm.mqtt.midp.MqttMidpSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class MqttAdapterTest {

	/** Sends a byte each way between the adapter and its peer. */
	private static void exchange(MqttAdapter adapter, InputStream peerIn, OutputStream peerOut) throws IOException {
		adapter.getOutputStream().write(0x10);
		// Flushing before the peer reads keeps a buffered stream from holding the byte back.
		adapter.getOutputStream().flush();
		assertEquals(0x10, peerIn.read());
		peerOut.write(0x20);
		peerOut.flush();
		assertEquals(0x20, adapter.getInputStream().read());
	}

	@Test
	public void j2seSocketConnectsBothFormsAndHalfCloses() throws Exception {
		// Closing an adapter that never connected must not throw.
		new MqttJ2SESocket().close();
		ServerSocket server = new ServerSocket(0, 2, InetAddress.getByName("localhost"));
		// Both the colon and the at-sign forms of the port separator must reach the same listener.
		String[] prefixes = { "tcp://localhost:", "tcp://localhost@" };
		for (int i = 0; i < prefixes.length; i++) {
			MqttJ2SESocket adapter = new MqttJ2SESocket();
			adapter.setConnection(prefixes[i] + server.getLocalPort(), 60);
			Socket peer = server.accept();
			exchange(adapter, peer.getInputStream(), peer.getOutputStream());
			// This is a half-close: the peer reads end-of-stream, yet its reply still arrives.
			adapter.closeOutputStream();
			assertEquals(-1, peer.getInputStream().read());
			peer.getOutputStream().write(0x30);
			assertEquals(0x30, adapter.getInputStream().read());
			adapter.close();
			peer.close();
		}
		server.close();
	}

	@Test
	public void midpSocketCarriesBytesAndCloses() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		MqttMidpSocket adapter = new MqttMidpSocket();
		adapter.setConnection("tcp://localhost:" + server.getLocalPort(), 60);
		Socket peer = server.accept();
		exchange(adapter, peer.getInputStream(), peer.getOutputStream());
		adapter.close();
		assertEquals(-1, peer.getInputStream().read());
		peer.close();
		server.close();
	}

	@Test
	public void localBindingReachesBrokerByName() throws Exception {
		LocalListener listener = new LocalListener("micro");
		MqttLocalBinding adapter = new MqttLocalBinding();
		adapter.setConnection("local://micro", 60);
		// accept comes after setConnection because connect queues the broker end; with the order
		// reversed, this single thread would wait forever.
		LocalAdapter broker = listener.accept();
		exchange(adapter, broker.getClientInputStream(), broker.getClientOutputStream());
		adapter.close();
		assertEquals(-1, broker.getClientInputStream().read());
	}

	@Test
	public void localBindingNamesMissingBroker() throws Exception {
		try {
			new MqttLocalBinding().setConnection("local://nobroker", 60);
			fail();
		} catch (IOException e) {
			// indexOf above zero requires the quoted name to appear after some leading text, not
			// at the start.
			assertTrue(e.getMessage(), e.getMessage().indexOf("'nobroker'") > 0);
		}
	}
}
