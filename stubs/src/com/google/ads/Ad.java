// Stand-in for the ad network SDK's Ad (not bundled): marks what an AdListener is told about.
package com.google.ads;

public interface Ad {
}
