package com.rentanix.adlib.nativead.aditem;

/**
 * 네이티브 광고 > 제품 전체 안내 타입 데이터 아이템
 */
final public class AdItemValue extends AdItemBase {
	/**
	 * 가격
	 */
	public String value;
}
