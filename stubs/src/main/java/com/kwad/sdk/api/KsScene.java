// Stand-in for the Kuaishou ad SDK: a load request for one slot.
package com.kwad.sdk.api;

public class KsScene {
    final String slotId;

    KsScene(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int n) {
            return this;
        }

        public KsScene build() {
            return new KsScene(String.valueOf(posId));
        }
    }
}
