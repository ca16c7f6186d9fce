package com.ibm.mqtt.local;

import com.ibm.micro.LocalAdapter;
import com.ibm.micro.LocalListener;
import com.ibm.mqtt.MqttAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * MqttLocalBinding - An implementation of the MqttAdapter interface which
 * allows access to a Micro broker in the
 *  same JVM
 * 
 */

public class MqttLocalBinding
	implements MqttAdapter {

	private LocalAdapter adapter = null;

	public void setConnection(String address, int keepAlive)
		throws IOException {
		// strip the 8-character prefix to get the broker name
		adapter = LocalListener.connect(address.substring(8));
		// A null adapter means no broker of that name in this JVM; it is reported as an
		// IOException so the caller sees a failed connection.
		if (adapter == null)
			throw new IOException("LocalBinding unavailable: Micro broker '" + address.substring(8) + "' not found in this JVM");

	}
	
	/**
	 * getInputStream returns the stream to read from the 
	 * local broker instance
	 */
	public InputStream getInputStream()
		throws IOException {
		// Calling this before a successful setConnection throws NullPointerException, as adapter
		// is still null.
		return adapter.getClientInputStream();
	}
	/**
	 * getOutputStream returns the stream to write to the
	 * local broker instance 
	 */
	public OutputStream getOutputStream()
		throws IOException {
		return adapter.getClientOutputStream();
	}
	/**
	 * close all connection endpoints to the local broker instance
	 */
	public void close()
		throws IOException {
		if (adapter != null)
			adapter.close();
	}
}
