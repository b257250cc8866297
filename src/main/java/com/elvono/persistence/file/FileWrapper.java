package com.elvono.persistence.file;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 *	<p><strong>fileName：</strong>FileWrapper.java</p>
 *	<p><strong>content：</strong>reads the whole text of the file that a URL names</p>
 */
public class FileWrapper {
	private URL url;

	private String charset = "UTF-8";

	public FileWrapper(URL url) {
		this.url = url;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String readAll() throws IOException {
		InputStream in = url.openStream();
		try {
			return new String(in.readAllBytes(), charset);
		} finally {
			in.close();
		}
	}
}
