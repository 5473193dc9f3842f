// Stand-in for the Anythink (TopOn) ad SDK: a download confirmation's details.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
