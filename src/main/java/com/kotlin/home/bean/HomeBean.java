package com.kotlin.home.bean;

/**
 * The home list's rows. HomeAdapter picks each row's kind from its item type: 0 the banner,
 * 1 the menu and profit card, anything else the hot products.
 */
public final class HomeBean {

    public static final class Item {
        private final int type;

        public Item(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
