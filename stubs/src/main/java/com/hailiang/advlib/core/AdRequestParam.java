// Stand-in for the Hailiang ad SDK: one slot's request.
package com.hailiang.advlib.core;

public class AdRequestParam {
    String slotId;
    ADLoadListener listener;

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    public static class Builder {
        private final AdRequestParam param = new AdRequestParam();

        public Builder adslotID(String slotId) {
            param.slotId = slotId;
            return this;
        }

        /**
         * The ad type is dropped in this stub, though the real SDK uses it to choose the ad format
         * to request.
         */
        public Builder adType(int adType) {
            return this;
        }

        public Builder adLoadListener(ADLoadListener listener) {
            param.listener = listener;
            return this;
        }

        public AdRequestParam build() {
            return param;
        }
    }
}
