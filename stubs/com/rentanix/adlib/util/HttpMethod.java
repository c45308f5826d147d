// Stand-in for the ad SDK part: the request method that the impression report names.
package com.rentanix.adlib.util;

public enum HttpMethod {
	POST
}
