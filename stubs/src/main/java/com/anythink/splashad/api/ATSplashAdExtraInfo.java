// Stand-in for the Anythink (TopOn) ad SDK: a splash dismissal's details.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
