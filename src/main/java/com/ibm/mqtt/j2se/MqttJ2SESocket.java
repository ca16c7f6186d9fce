/*
 * Adapts a plain TCP socket to MqttAdapter: setConnection parses host and port from the connection
 * string and opens the socket, after which the streams can be fetched and each direction shut
 * down. The constructor checks by reflection whether Socket offers shutdownInput, which decides
 * how the close methods work.
 */
package com.ibm.mqtt.j2se;

import com.ibm.mqtt.MqttAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public class MqttJ2SESocket implements MqttAdapter
{
   private Socket socket = null;
   private boolean useShutdownMethods = false;

   public MqttJ2SESocket()
   {
      // Check whether Socket supports the shutdown methods
      try
      {
         Socket.class.getMethod("shutdownInput");

         useShutdownMethods = true;
      }
      catch (NoSuchMethodException nsme)
      {
         // Ignore this. we will use normal Sockets.
      }
   }

   public void setConnection(String connection, int keepAlive) throws IOException
   {
      int i = connection.lastIndexOf(':');
      if (i < 6)
         i = connection.indexOf('@');

      socket = new Socket(connection.substring(6, i), Integer.parseInt(connection.substring(i + 1)));

      if (keepAlive > 0)
      {
         // Read timeout a little longer than the keep-alive interval
         int soTimeout = (keepAlive + 15) * 1000;

         socket.setSoTimeout(soTimeout);
      }
   }

   public InputStream getInputStream() throws IOException
   {
      // Null until setConnection has opened a socket.
      if (socket == null)
         return null;

      return socket.getInputStream();
   }

   public OutputStream getOutputStream() throws IOException
   {
      if (socket == null)
         return null;

      return socket.getOutputStream();
   }

   public void close() throws IOException
   {
      if (socket != null)
         socket.close();
   }

   public void closeInputStream() throws IOException
   {
// Needs setConnection first; closing a socket stream closes the whole socket, unlike
// shutdownInput.
if (useShutdownMethods)
   socket.shutdownInput();
else
   socket.getInputStream().close();
   }

   public void closeOutputStream() throws IOException
   {
// Let a close wait up to 10 seconds for pending output to be sent.
try { socket.setSoLinger(true, 10); } catch (SocketException se) { }
if (useShutdownMethods)
   socket.shutdownOutput();
else
   socket.getOutputStream().close();
   }
}
