// Stand-in for the ad SDK part: marks a controller of MRAID events.
package net.daum.adam.publisher.impl.web;

public interface MraidEventListener {
}
