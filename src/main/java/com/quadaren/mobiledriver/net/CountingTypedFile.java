/*
 * Retrofit 1 TypedFile that streams its file into the request body in 4096-byte chunks and reports
 * the running byte total to a ProgressListener.
 */
package com.quadaren.mobiledriver.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class CountingTypedFile extends TypedFile {
	private static final int BUFFER_SIZE = 4096;

	private final ProgressListener listener;

	public CountingTypedFile(String mimeType,File file,ProgressListener listener) {
		super(mimeType,file);
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		FileInputStream in = new FileInputStream(super.file());
		long transferred = 0;
		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				transferred += read;
				// Reports the cumulative count before each write, e.g. 4096 then 8192; the
				// listener must not be null.
				listener.transferred(transferred);
				out.write(buffer,0,read);
			}
		} finally {
			in.close();
		}
	}
}
