package obvetra.application.babytime.net;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart/form-data body (Growth's photo upload): file parts are added, then the whole body is
 * written to the connection with its content type and length.
 */
public class SimpleMultipartEntity {
	private final String boundary = "BabyTimeBoundary" + System.currentTimeMillis();
	private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

	public void addPart(String name, String fileName, byte[] data, String mime) {
		try {
			parts.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes("UTF-8"));
			parts.write(data);
			parts.write("\r\n".getBytes("UTF-8"));
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
	}

	private byte[] getBody() throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		parts.writeTo(body);
		body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return body.toByteArray();
	}

	public long getContentLength() {
		try {
			return getBody().length;
		} catch (IOException e) {
			return -1;
		}
	}

	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	public void writeTo(OutputStream outstream) throws IOException {
		outstream.write(getBody());
	}
}
