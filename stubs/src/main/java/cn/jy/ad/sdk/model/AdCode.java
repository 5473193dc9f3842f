// Stand-in for the JY ad SDK: the request of one slot.
package cn.jy.ad.sdk.model;

public class AdCode {
    public String codeId;

    public static class Builder {
        private final AdCode code = new AdCode();

        public Builder setCodeId(String codeId) {
            code.codeId = codeId;
            return this;
        }

        public Builder setImgAcceptedSize(int width, int height) {
            return this;
        }

        public AdCode build() {
            return code;
        }
    }
}
