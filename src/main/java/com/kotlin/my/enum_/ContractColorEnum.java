package com.kotlin.my.enum_;

import androidx.core.content.ContextCompat;

import com.kotlin.common.BaseApplication;
import com.kotlin.my.R;

/**
 * Agreement status (0 awaiting signature, 1 signed, 2 no longer valid) to the colour of its status text. Colours are resolved at lookup time, not at class initialisation.
 */
public enum ContractColorEnum {
    ToSign(0, R.color.to_signed),//待签署
    Signed(1, R.color.pay_success),//已签署
    Invalid(2, R.color.bottom_tab_un);//已失效

    public static final Companion Companion = new Companion();
    private final int index;
    private final int colorRes;

    private ContractColorEnum(int index, int colorRes) {
        this.index = index;
        this.colorRes = colorRes;
    }

    public final int getIndex() {
        return this.index;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The colour int for a status, or null for an unknown status (the caller then keeps the text colour).
         */
        public final Integer getIndex(int index) {
            for (ContractColorEnum value : ContractColorEnum.values()) {
                if (value.index == index) {
                    return ContextCompat.getColor(BaseApplication.Companion.getAppContext(), value.colorRes);
                }
            }
            return null;
        }
    }
}
