package com.ibm.mqtt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * MqttAdapter - a transport that connects to a broker and hands
 * the MQTT client a pair of byte streams.
 */
public interface MqttAdapter {

	public void setConnection(String connection, int keepAlive) throws IOException;

	public InputStream getInputStream() throws IOException;

	public OutputStream getOutputStream() throws IOException;

	public void close() throws IOException;
}
