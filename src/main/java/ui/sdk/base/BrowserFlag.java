/*
 * Tracks which of thirty browser slots, numbered 1 to 30, are busy, in a static map that is filled
 * as all free when the class loads. Browser takes the lowest free slot and frees it on failure or
 * quit.
 */
package ui.sdk.base;

import java.util.LinkedHashMap;

public class BrowserFlag {
	public static final Integer browserFlagNumMin=1;
	public static final Integer browserFlagNumMax=30;
	public static final String BROWSER_FLAG_STATUS_BUSY = "busy";
    public static final String BROWSER_FLAG_STATUS_FREE = "free";
    public static LinkedHashMap<Integer, String> browserFlagStatus = new LinkedHashMap<Integer, String>();

    static {
    	initBrowserFlagStatus();
	}

    public static void initBrowserFlagStatus(){
		for (int i = browserFlagNumMin; i <= browserFlagNumMax; i++) {
			browserFlagStatus.put(i, BROWSER_FLAG_STATUS_FREE);
		}
	}

	/**
	 * Scans upward from 1, marks the first free slot busy and returns it, so with slots 1 to 3
	 * busy it returns 4; returns 0 when all thirty are busy.
	 */
	public static int getFreeBrowserFlag(){
    	for (int i = browserFlagNumMin; i <= browserFlagNumMax; i++) {
			if(browserFlagStatus.get(i).equals(BROWSER_FLAG_STATUS_FREE)){
				browserFlagStatus.put(i, BROWSER_FLAG_STATUS_BUSY);
				return i;
			}
		}
    	return 0;
	}

	public static void setFreeBrowserFlag(int i){
		browserFlagStatus.put(i, BROWSER_FLAG_STATUS_FREE);
	}
}
