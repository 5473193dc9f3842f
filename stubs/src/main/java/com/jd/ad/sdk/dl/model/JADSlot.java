// Stand-in for the JD ad SDK: a load request for one slot.
package com.jd.ad.sdk.dl.model;

public class JADSlot {
    public final String slotId;

    JADSlot(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotID(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setSize(float width, float height) {
            return this;
        }

        public JADSlot build() {
            return new JADSlot(slotId);
        }
    }
}
