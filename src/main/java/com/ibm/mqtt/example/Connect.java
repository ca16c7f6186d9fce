package com.ibm.mqtt.example;

import com.ibm.mqtt.MqttAdapter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Connect - opens the adapter class named by the first argument on the
 * connection string in the second, sends an MQTT 3.1.1 CONNECT, prints
 * the broker's CONNACK and disconnects.
 */
public class Connect {

	public static void main(String[] args) throws Exception {
		MqttAdapter adapter = (MqttAdapter) Class.forName(args[0]).newInstance();
		try {
			adapter.setConnection(args[1], 60);
			// Remaining length 19 counts 6 for the protocol name, 1 level, 1 flags, 2 keep-alive
			// and 9 for the client id.
			OutputStream out = adapter.getOutputStream();
			// CONNECT: protocol name MQTT, level 4, clean session, keep-alive 60, client id "Connect"
			out.write(new byte[] { 0x10, 19, 0, 4, 'M', 'Q', 'T', 'T', 4, 2, 0, 60,
					0, 7, 'C', 'o', 'n', 'n', 'e', 'c', 't' });
			out.flush();
			byte[] connack = new byte[4];
			// CONNACK is four bytes; an early end of stream throws EOFException, which is caught
			// below.
			new DataInputStream(adapter.getInputStream()).readFully(connack);
			System.out.println("CONNACK " + connack[0] + " " + connack[1] + " " + connack[2] + " " + connack[3]
					+ ", return code " + connack[3]);
			// DISCONNECT
			out.write(new byte[] { (byte) 0xE0, 0 });
			out.flush();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		} finally {
			adapter.close();
		}
	}
}
