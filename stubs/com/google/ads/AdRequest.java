// Stand-in for the legacy AdMob SDK's AdRequest, which no registry serves.
package com.google.ads;

public class AdRequest {
}
