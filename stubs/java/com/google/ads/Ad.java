// Stand-in for the AdMob SDK: logs each call and shows nothing.
package com.google.ads;

public interface Ad {
}
