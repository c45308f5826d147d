package com.rentanix.adlib.nativead.aditem;

final public class AdItemDetail extends AdItemBase {
    /**
     * (상세) 노출 이미지
     */
    public String imageUrl;
    /**
     * 클릭 이벤트
     */
    public String linkUrl;
    /**
     * 클릭 수
     */
    public int clicks = 0;
    public String title;
    /**
     * 설명 문구
     */
    public String description;
    /**
     * 노출 순서
     */
    public int position = 0;
    /**
     * 우선순위
     */
    public int priority = 0;
}
