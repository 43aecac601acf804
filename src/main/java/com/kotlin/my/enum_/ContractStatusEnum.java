package com.kotlin.my.enum_;

import com.kotlin.common.BaseApplication;
import com.kotlin.my.R;

/**
 * Agreement status to its text: 0 awaiting signature, 1 signed, 2 no longer valid. Texts are resolved at lookup time, not at class initialisation.
 */
public enum ContractStatusEnum {
    ToSign(0, R.string.contract_to_sign),
    Signed(1, R.string.contract_signed),
    Invalid(2, R.string.contract_invalid);

    public static final Companion Companion = new Companion();
    private final int index;
    private final int textRes;

    private ContractStatusEnum(int index, int textRes) {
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
            for (ContractStatusEnum value : ContractStatusEnum.values()) {
                if (value.index == index) {
                    return BaseApplication.Companion.getAppContext().getString(value.textRes);
                }
            }
            return null;
        }
    }
}
