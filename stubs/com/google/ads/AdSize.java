// Stand-in for the legacy AdMob SDK's AdSize, which no registry serves.
package com.google.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
