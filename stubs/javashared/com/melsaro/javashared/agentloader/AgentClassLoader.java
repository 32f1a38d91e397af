/*
 * Replacement of the maker's agent loader class AgentClassLoader: a URLClassLoader over the agent's
 * main jar that knows its agent id, main jar and shared jars folder.
 */
package com.melsaro.javashared.agentloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class AgentClassLoader extends URLClassLoader
{
	private String agentId;
	private String mainJarPath;
	private String sharedJarsPath;

	public AgentClassLoader(String agentId, String mainJarPath, String sharedJarsPath, ClassLoader parent)
	{
		super(new URL[] { url(mainJarPath) }, parent);
		this.agentId = agentId;
		this.mainJarPath = mainJarPath;
		this.sharedJarsPath = sharedJarsPath;
	}

	public String getAgentId()
	{
		return agentId;
	}

	public String getMainJarPath()
	{
		return mainJarPath;
	}

	public String getSharedJarsPath()
	{
		return sharedJarsPath;
	}

	/**
	 * Runs the action with an access object whose appendPath adds a jar file to this loader.
	 */
	public void doPrivileged(AgentClassLoaderPrivilegedAction action) throws Exception
	{
		action.run(new AgentClassLoaderPrivilegedAccess() {
			public void appendPath(String jarPath) {
				addURL(url(jarPath));
			}
		});
	}

	private static URL url(String path)
	{
		try {
			return new File(path).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(path);
		}
	}

	/**
	 * A main attribute of the main jar's manifest, null when absent.
	 */
	public String getManifestAttribute(String name) throws IOException
	{
		JarFile jar = new JarFile(mainJarPath);
		try {
			Manifest manifest = jar.getManifest();
			return manifest == null ? null : manifest.getMainAttributes().getValue(name);
		} finally {
			jar.close();
		}
	}

	/**
	 * The bytes of a resource of this loader (name without a leading slash), null when absent.
	 */
	public byte[] getResourceContent(String name) throws IOException
	{
		InputStream in = getResourceAsStream(name);
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
