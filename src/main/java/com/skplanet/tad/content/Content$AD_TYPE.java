package com.skplanet.tad.content;

/**
 *
 * @breif TAD 광고 리소스 타입
 */
public enum Content$AD_TYPE {
	MRAID,
	VIDEO,
	MEDIATION,
}
