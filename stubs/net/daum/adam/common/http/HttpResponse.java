// Stand-in for the ad SDK part: an HTTP response.
package net.daum.adam.common.http;

import java.util.List;
import java.util.Map;

public interface HttpResponse {
	Map<String, List<String>> getHeaders();

	void appendBody(StringBuilder sb);

	int getStatusCode();
}
