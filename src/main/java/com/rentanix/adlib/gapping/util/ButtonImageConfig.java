/*
 * Holds the button image directory, under the shared gapping base path, and two public static
 * counters.
 */
package com.rentanix.adlib.gapping.util;

final public class ButtonImageConfig {

    //** BtnImage를 저장할 디렉토리 */
    public static final String BTN_IMAGE_DIR = GappingResources.BASE_PATH + "/btnImage/";

    public static int pendingCount = 0;
    public static int finishedCount = 0;

}
