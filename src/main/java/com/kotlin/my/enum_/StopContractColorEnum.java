package com.kotlin.my.enum_;

import androidx.core.content.ContextCompat;

import com.kotlin.common.BaseApplication;
import com.kotlin.my.R;

/**
 * Stop-agreement status (0 awaiting signature, 1 trusteeship stopped, 2 stop not in effect) to the colour of the trusteeship status. Colours are resolved at lookup time, not at class initialisation.
 */
public enum StopContractColorEnum {
    ToSign(0, R.color.to_signed),//中止协议待签署
    Stopped(1, R.color.pay_success),//已中止托管
    Invalid(2, R.color.bottom_tab_un);//中止未生效

    public static final Companion Companion = new Companion();
    private final int index;
    private final int colorRes;

    private StopContractColorEnum(int index, int colorRes) {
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
            for (StopContractColorEnum value : StopContractColorEnum.values()) {
                if (value.index == index) {
                    return ContextCompat.getColor(BaseApplication.Companion.getAppContext(), value.colorRes);
                }
            }
            return null;
        }
    }
}
