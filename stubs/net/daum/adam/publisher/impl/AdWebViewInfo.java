// Stand-in for the ad SDK part: what the ad web view tells its script about itself.
package net.daum.adam.publisher.impl;

public class AdWebViewInfo {
}
