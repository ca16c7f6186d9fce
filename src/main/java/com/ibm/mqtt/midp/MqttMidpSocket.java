package com.ibm.mqtt.midp;

import com.ibm.mqtt.MqttAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * MQTT adapter that opens a raw socket connection through
 * javax.microedition.io.Connector.
 */
public class MqttMidpSocket implements MqttAdapter {
	private StreamConnection sc = null;
	private InputStream is = null;
	private OutputStream os = null;
	
	public void setConnection(String brokerHostAndPort, int timeout)
			throws IOException {
		// The first 6 characters are the protocol prefix.
		int colonIndex = brokerHostAndPort.lastIndexOf(':');
		// A colon before index 6 belongs to the prefix, not a port, so the split falls back
		// to '@'. If neither is found past the prefix, substring throws.
		if (colonIndex < 6) {
			colonIndex = brokerHostAndPort.indexOf('@');
		}
		sc = (StreamConnection)Connector.open("socket://"+
				brokerHostAndPort.substring(6, colonIndex)+ //broker
				":"+
				brokerHostAndPort.substring(colonIndex+1)); //port
	}

	public InputStream getInputStream() throws IOException {
		// Streams are opened lazily once and reused, so repeated calls share one stream.
		if (is == null) {
			is = sc.openInputStream();
		}
		return is;
	}

	public OutputStream getOutputStream() throws IOException {
		if (os == null) {
			os = sc.openOutputStream();
		}
		return os;
	}

	public void close() throws IOException {
		// All three resources are closed even if one fails. Only the first exception is rethrown,
		// after the fields are cleared.
		IOException first = null;
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			first = e;
		}
		try {
			if (os != null)
				os.close();
		} catch (IOException e) {
			if (first == null)
				first = e;
		}
		try {
			if (sc != null)
				sc.close();
		} catch (IOException e) {
			if (first == null)
				first = e;
		}
		is = null;
		os = null;
		sc = null;
		if (first != null)
			throw first;
	}
	
	public void closeInputStream() throws IOException {
		if (is != null)
		{
			is.close();
			is = null;	
		}
	}
	
	public void closeOutputStream() throws IOException {
		if (os != null)
		{
			os.close();
			os = null;	
		}
	}
}
