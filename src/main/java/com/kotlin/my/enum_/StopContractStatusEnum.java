package com.kotlin.my.enum_;

import com.kotlin.common.BaseApplication;
import com.kotlin.my.R;

/**
 * Stop-agreement status to the trusteeship status text: 0 stop agreement awaiting signature, 1 trusteeship stopped, 2 stop not in effect. Texts are resolved at lookup time, not at class initialisation.
 */
public enum StopContractStatusEnum {
    ToSign(0, R.string.stop_to_sign),
    Stopped(1, R.string.stop_done),
    Invalid(2, R.string.stop_invalid);

    public static final Companion Companion = new Companion();
    private final int index;
    private final int textRes;

    private StopContractStatusEnum(int index, int textRes) {
        this.index = index;
        this.textRes = textRes;
    }

    public final int getIndex() {
        return this.index;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The status text, or null for an unknown status.
         */
        public final String getDec(int index) {
            for (StopContractStatusEnum value : StopContractStatusEnum.values()) {
                if (value.index == index) {
                    return BaseApplication.Companion.getAppContext().getString(value.textRes);
                }
            }
            return null;
        }
    }
}
