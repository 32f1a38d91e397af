/*
 * Plain stand-in for the test tool's client of the agent's channel (Comm.dll): loopback TCP, each
 * frame UTF-16LE XML ending in one 16-bit zero. Requests go to ALADDIN_COMM_HOST:ALADDIN_COMM_PORT
 * (default 127.0.0.1:47101); record messages arrive on ALADDIN_RECORD_PORT (default 47102).
 */
package testtool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;

/**
 * Usage: <code>send FILE</code> sends the request in the UTF-8 XML file and prints the answer as
 * UTF-8 XML; <code>listen</code> prints each record message as UTF-8 XML, one after another, and
 * acknowledges it.
 */
public class TestToolClient
{
	public static void main(String[] args) throws Exception
	{
		final PrintStream out = new PrintStream(System.out, true, "UTF-8");
		if (args.length == 2 && args[0].equals("send"))
		{
			out.println(send(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8")));
		}
		else if (args.length == 1 && args[0].equals("listen"))
		{
			new Listener(setting("ALADDIN_RECORD_PORT", 47102))
			{
				protected void received(String xml)
				{
					out.println(xml.trim());
				}
			}.thread.join();
		}
		else
		{
			System.err.println("usage: TestToolClient send FILE | listen");
			System.exit(2);
		}
	}

	/**
	 * Sends one request and returns the answer, "" when the agent answers with a lone zero.
	 */
	public static String send(String xml) throws IOException
	{
		Socket socket = new Socket(host(), setting("ALADDIN_COMM_PORT", 47101));
		try
		{
			OutputStream out = socket.getOutputStream();
			out.write(xml.getBytes("UTF-16LE"));
			out.write(new byte[2]);
			out.flush();
			byte[] answer = readFrame(new BufferedInputStream(socket.getInputStream()));
			if (answer == null)
			{
				throw new IOException("connection closed before the answer");
			}
			return text(answer);
		}
		finally
		{
			socket.close();
		}
	}

	static InetAddress host() throws IOException
	{
		String host = System.getenv("ALADDIN_COMM_HOST");
		return InetAddress.getByName(host == null || host.length() == 0 ? "127.0.0.1" : host);
	}

	static int setting(String name, int defaultValue)
	{
		String value = System.getenv(name);
		return value == null || value.length() == 0 ? defaultValue : Integer.parseInt(value);
	}

	/**
	 * Reads two bytes at a time up to a 16-bit zero; returns the bytes before it, or null when the
	 * stream ends first.
	 */
	static byte[] readFrame(InputStream in) throws IOException
	{
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		int low;
		int high;
		while ((low = in.read()) >= 0 && (high = in.read()) >= 0)
		{
			if (low == 0 && high == 0)
			{
				return frame.toByteArray();
			}
			frame.write(low);
			frame.write(high);
		}
		return null;
	}

	/**
	 * Decodes UTF-16LE, drops a byte order mark and names UTF-8 in the XML declaration.
	 */
	static String text(byte[] frame) throws IOException
	{
		String xml = new String(frame, "UTF-16LE");
		if (xml.startsWith("\uFEFF"))
		{
			xml = xml.substring(1);
		}
		int end = xml.indexOf("?>");
		if (xml.startsWith("<?xml") && end > 0)
		{
			xml = xml.substring(0, end).replaceFirst("encoding=\"[^\"]*\"", "encoding=\"UTF-8\"") + xml.substring(end);
		}
		return xml;
	}

	/**
	 * Receives record messages on a port, one connection at a time. Each message is queued for
	 * next(), then received() runs, then the message is acknowledged with a lone zero character.
	 * Override received() to act while the agent waits, e.g. to send a request.
	 */
	public static class Listener
	{
		private final ServerSocket server;
		private final LinkedList messages = new LinkedList();
		final Thread thread;

		public Listener(int port) throws IOException
		{
			server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(host(), port));
			thread = new Thread(new Runnable()
			{
				public void run()
				{
					serve();
				}
			}, "Record listener");
			thread.setDaemon(true);
			thread.start();
		}

		/**
		 * Called on the listener's thread before the acknowledgement.
		 */
		protected void received(String xml)
		{
		}

		/**
		 * The next record message, or null when none arrives within the time.
		 */
		public synchronized String next(long timeoutMillis) throws InterruptedException
		{
			long until = System.currentTimeMillis() + timeoutMillis;
			while (messages.isEmpty())
			{
				long left = until - System.currentTimeMillis();
				if (left <= 0)
				{
					return null;
				}
				wait(left);
			}
			return (String) messages.removeFirst();
		}

		public void close() throws IOException
		{
			server.close();
		}

		private void serve()
		{
			while (!server.isClosed())
			{
				try
				{
					Socket socket = server.accept();
					try
					{
						InputStream in = new BufferedInputStream(socket.getInputStream());
						OutputStream out = socket.getOutputStream();
						byte[] frame;
						while ((frame = readFrame(in)) != null)
						{
							String xml = text(frame);
							synchronized (this)
							{
								messages.add(xml);
								notifyAll();
							}
							try
							{
								received(xml);
							}
							catch (RuntimeException e)
							{
								e.printStackTrace();
							}
							out.write(new byte[2]);
							out.flush();
						}
					}
					finally
					{
						socket.close();
					}
				}
				catch (IOException e)
				{
					if (!server.isClosed())
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
}
